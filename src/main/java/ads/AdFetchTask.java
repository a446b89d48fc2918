package ads;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import network.HttpRequests;
import util.AppSettings;
import util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app's remote config, stores the keys BaseActivity reads and broadcasts
 * a4u_config_updated; one fetch runs at a time.
 */
public class AdFetchTask extends AsyncTask<Context, Void, Context> {

    /**
     * Set on the UI thread before the fetch and cleared after it, so isRunning() lets callers skip
     * starting a second fetch.
     */
    private static volatile boolean running;

    private final byte consentState;

    public AdFetchTask(byte consentState) {
        this.consentState = consentState;
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    protected void onPreExecute() {
        running = true;
    }

    @Override
    protected Context doInBackground(Context... params) {
        // The application context, so the background work holds no activity.
        Context context = params[0].getApplicationContext();
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("package", context.getPackageName());
        form.put("consent", String.valueOf(consentState));
        try {
            InputStream is = HttpRequests.post(AppSettings.getInstance(context).getServerUrl() + "/mobile/config.php",
                    "APPLIB", form);
            // The \A delimiter makes next() return the whole reply as one token.
            JSONObject config = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            is.close();
            // A missing or non-numeric key throws before commit(), so either all three keys are
            // stored or none is.
            AppUtils.getPreferences(context).edit()
                    .putInt("Feat", config.getInt("Feat"))
                    .putLong("UpdateDelay", config.getLong("UpdateDelay"))
                    .putLong("AutoRecomTimeout", config.getLong("AutoRecomTimeout"))
                    .commit();
            return context;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Null tells onPostExecute that nothing was stored, so no broadcast is sent.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Context context) {
        running = false;
        if (context != null) {
            // setPackage keeps the broadcast inside this app.
            context.sendBroadcast(new Intent("a4u_config_updated").setPackage(context.getPackageName()));
        }
    }
}
