// Stand-in for the maker's servers (remote app config for ads.AdFetchTask, recommendation data for
// recom.RecomTask, recommendation reports from ReportSender): a small HTTP server on 127.0.0.1 that
// answers from the data it holds and records what it is sent.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakerServer {

    /** Each request received: its form fields plus "path" and "agent" (the User-Agent). */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new LinkedList<Map<String, String>>());

    private final HttpServer http;
    private final Map<String, JSONObject> configs = new HashMap<String, JSONObject>();
    private final Map<Integer, String> apps = new TreeMap<Integer, String>();
    private final Map<Integer, Map<String, Double>> appConcepts = new HashMap<Integer, Map<String, Double>>();
    private final Map<String, Map<String, Double>> userConcepts = new TreeMap<String, Map<String, Double>>();
    private final BlockingQueue<JSONObject> reports = new LinkedBlockingQueue<JSONObject>();

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public MakerServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/mobile/", this::handle);
        http.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setConfig(String appPackage, int feat, long updateDelay, long autoRecomTimeout) throws JSONException {
        configs.put(appPackage, new JSONObject().put("Feat", feat).put("UpdateDelay", updateDelay)
                .put("AutoRecomTimeout", autoRecomTimeout));
    }

    /** One of the maker's apps, recommended to other apps' users. */
    public synchronized void addApp(int appId, String appPackage, Map<String, Double> concepts) {
        apps.put(appId, appPackage);
        appConcepts.put(appId, concepts);
    }

    /** The concepts of an app a user may have installed. */
    public synchronized void addUserApp(String appPackage, Map<String, Double> concepts) {
        userConcepts.put(appPackage, concepts);
    }

    /** The next report received (the object under "report"), or null after the timeout. */
    public JSONObject takeReport(long timeoutMs) throws InterruptedException {
        return reports.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        form.put("path", path);
        form.put("agent", exchange.getRequestHeaders().getFirst("User-Agent"));
        requests.add(form);

        String reply = null;
        try {
            if (path.equals("/mobile/config.php")) {
                JSONObject config = configs.get(form.get("package"));
                reply = config == null ? null : config.toString();
            } else if (path.equals("/mobile/recom_data.php")) {
                reply = recomData(form.get("package"), Arrays.asList(String.valueOf(form.get("installed")).split(","))).toString();
            } else if (path.equals("/mobile/recom_report.php")) {
                reports.add(new JSONObject(String.valueOf(form.get("report"))).getJSONObject("report"));
                reply = "OK";
            }
        } catch (JSONException e) {
            reply = null; // a malformed request is answered as not found
        }
        byte[] bytes = reply == null ? "not found".getBytes("UTF-8") : reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The maker's apps other than the asking one, and the concepts of the installed apps it knows. */
    private JSONObject recomData(String appPackage, List<String> installed) throws JSONException {
        JSONArray packages = new JSONArray();
        JSONArray concepts = new JSONArray();
        for (Map.Entry<Integer, String> app : apps.entrySet()) {
            if (!app.getValue().equals(appPackage)) {
                packages.put(new JSONObject().put("AppId", app.getKey()).put("AppPackage", app.getValue()));
                for (Map.Entry<String, Double> c : appConcepts.get(app.getKey()).entrySet()) {
                    concepts.put(new JSONObject().put("AppId", app.getKey()).put("Phrase", c.getKey()).put("Relevance", c.getValue()));
                }
            }
        }
        JSONArray user = new JSONArray();
        for (Map.Entry<String, Map<String, Double>> app : userConcepts.entrySet()) {
            if (installed.contains(app.getKey())) {
                for (Map.Entry<String, Double> c : app.getValue().entrySet()) {
                    user.put(new JSONObject().put("AppPackage", app.getKey()).put("Phrase", c.getKey()).put("Relevance", c.getValue()));
                }
            }
        }
        return new JSONObject().put("ExaAppPackages", packages).put("ExaAppConcepts", concepts).put("UserConcepts", user);
    }
}
