package network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequests {

    private HttpRequests() {
    }

    /**
     * Posts the fields URL-encoded and returns the reply body; a status other than 2xx throws
     * IOException.
     */
    public static InputStream post(String url, String userAgent, HashMap<String, String> formFields) throws IOException {
        StringBuilder body = new StringBuilder();
        // Field order follows the HashMap, so it is not fixed. Keys and values must not be null
        // for URLEncoder.
        for (Map.Entry<String, String> field : formFields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // 15 seconds each to connect and to wait on a read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // The caller must close the returned stream.
        return connection.getInputStream();
    }
}
