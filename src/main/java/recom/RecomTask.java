package recom;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.rennenia.applib.recom.RecomDatabase;

import data.DatabaseHelper;
import network.HttpRequests;
import util.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the installed packages to the recommendation server and replaces the recommendation
 * tables with the rows it returns: the maker's apps and their concepts, and the concepts of the
 * installed apps.
 */
public class RecomTask extends AsyncTask<Void, Void, Void> {

    // Table, then its columns.
    private static final String[][] TABLES = {
            { "ExaAppPackages", "AppId", "AppPackage" },
            { "ExaAppConcepts", "AppId", "Phrase", "Relevance" },
            { "UserConcepts", "AppPackage", "Phrase", "Relevance" } };

    private final Context context;

    public RecomTask(Context context) {
        // The application context, so a running task holds no activity.
        this.context = context.getApplicationContext();
    }

    public void start() {
        // An AsyncTask can execute only once, so each run needs a new RecomTask.
        execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        StringBuilder installed = new StringBuilder();
        // For example, two packages give "pkg.one,pkg.two".
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            installed.append(installed.length() > 0 ? "," : "").append(info.packageName);
        }
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("package", context.getPackageName());
        form.put("installed", installed.toString());
        try {
            InputStream is = HttpRequests.post(AppSettings.getInstance(context).getServerUrl() + "/mobile/recom_data.php",
                    "APPLIB/APPS 4 YOU", form);
            JSONObject data = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            is.close();

            // All three tables are parsed before any row is deleted, so a bad reply leaves the old
            // data in place.
            ContentValues[][] rows = new ContentValues[TABLES.length][];
            for (int t = 0; t < TABLES.length; t++) {
                // A table missing from the reply throws JSONException before anything is changed.
                JSONArray array = data.getJSONArray(TABLES[t][0]);
                rows[t] = new ContentValues[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    rows[t][i] = new ContentValues();
                    for (int c = 1; c < TABLES[t].length; c++) {
                        // Stored as text; the columns' INTEGER and REAL types turn numbers back.
                        rows[t][i].put(TABLES[t][c], array.getJSONObject(i).getString(TABLES[t][c]));
                    }
                }
            }

            DatabaseHelper dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Every table is emptied first. The new rows go in after the helper is closed.
            for (String[] table : TABLES) {
                db.delete(table[0], null, null);
            }
            dbHelper.close();
            // Tables are filled in the order of TABLES.
            for (int t = 0; t < TABLES.length; t++) {
                RecomDatabase.insertRows(context, TABLES[t][0], rows[t]);
            }
        } catch (IOException | JSONException e) {
            // After a network or parse error, the tables keep their previous rows.
            e.printStackTrace();
        }
        return null;
    }
}
