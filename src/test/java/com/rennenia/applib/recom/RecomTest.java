/*
 * Runs the app-recommendation flow against a local MakerServer: the config fetch, the
 * recommendation fetch, ranking in RecomUpdater and the report sent back, along with direct
 * RecomDatabase queries. setUp stores the server's address as the ServerUrl preference and makes
 * AsyncTasks run on the calling thread. It seeds the server with four maker apps, one of which has
 * this app's own package, and three user apps. Two of the user apps and one maker app are
 * installed. Tests move the main looper forward with idleFor so delayed work runs in order, and
 * check what the server got through its requests list and takeReport.
 */
package com.rennenia.applib.recom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ads.AdFetchTask;
import app.base.BaseActivity;
import config.ConsentManagerConfig;
import recom.RecomTask;
import server.MakerServer;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RecomTest {

    private Application app;
    private MakerServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MakerServer(0);
        // commit writes synchronously, so the URL is stored before any task reads it.
        AppUtils.getPreferences(app).edit().putString("ServerUrl", server.getUrl()).commit();
        // AsyncTasks run inline; their onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The last value, 1000, is what the first test later finds stored as AutoRecomTimeout.
        server.setConfig(app.getPackageName(), 1, 3600000L, 1000L);
        server.addApp(1, "com.maker.puzzle", Map.of("puzzle", 0.8, "logic", 0.5));
        server.addApp(2, "com.maker.racer", Map.of("cars", 0.9));
        // App 3 has this app's own package; the ranking test expects it to be left out of what is
        // served.
        server.addApp(3, app.getPackageName(), Map.of("puzzle", 1.0));
        server.addApp(4, "com.maker.chess", Map.of("logic", 1.0, "board", 0.4));
        server.addUserApp("com.other.sudoku", Map.of("puzzle", 0.5, "logic", 0.25));
        server.addUserApp("com.other.cards", Map.of("logic", 0.5, "cards", 1.0));
        // com.other.absent is not added to the package manager below, so its cars concept never
        // counts as a user concept.
        server.addUserApp("com.other.absent", Map.of("cars", 1.0));
        // Installing com.maker.chess makes app 4 count as installed in the report, while app 1
        // does not.
        for (String pkg : new String[] { "com.other.sudoku", "com.other.cards", "com.maker.chess" }) {
            shadowOf(app.getPackageManager()).addPackage(pkg);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app's path: a BaseActivity with features 64 and 128. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setupActivity(savedInstanceState, 64 | 128);
        }

        @Override
        protected ConsentManagerConfig getConsentConfig() {
            return null;
        }

        /**
         * Package-private wrapper so the test can read the protected flag.
         */
        boolean recomEnabled() {
            return isAppRecomEnabled();
        }
    }

    @Test
    public void fetchesConfigThenRanksAndReports() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Host first = Robolectric.buildActivity(Host.class).setup().get();
        // No config has been fetched yet, so recommendations start disabled.
        assertFalse(first.recomEnabled());
        looper.idleFor(Duration.ofMillis(600));
        // The config was fetched and its broadcast made the activity re-read Feat.
        assertTrue(first.recomEnabled());
        assertEquals(1000L, AppUtils.getPreferences(app).getLong("AutoRecomTimeout", 0));
        // The first start only fetches the config; no updater service is started.
        assertNull(shadowOf(app).getNextStartedService());

        // Next start: recommendations fetched on start, the updater started 500 ms after, no new
        // config fetch before UpdateDelay.
        Robolectric.buildActivity(Host.class).setup();
        looper.idleFor(Duration.ofMillis(600));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RecomUpdater.class.getName(), service.getComponent().getClassName());
        // The two requests are the config fetch from the first start and the recommendation fetch
        // from the second.
        assertEquals(2, server.requests.size());
        // Running the updater's command produces the report taken below.
        Robolectric.buildService(RecomUpdater.class, service).create().startCommand(0, 1);

        // Served: apps 1, 2, 4 (not the asking app); user concepts of the installed apps only:
        // puzzle 0.5, logic 0.25 + 0.5, cards 1. App 1: 0.8*0.5 + 0.5*0.75 = 0.775 (2 matches, not
        // installed), app 4: 1*0.75 = 0.75 (1 match, installed), app 2 matches nothing.
        JSONObject report = server.takeReport(10000);
        assertEquals(1, report.getInt("Method"));
        assertEquals(2, report.getInt("Matching"));
        assertEquals(1, report.getInt("NotInstalled"));
        assertEquals(0.775, report.getDouble("MaxRelev"), 1e-5);
        // The average of the two matching ranks: (0.775 + 0.75) / 2 = 0.7625.
        assertEquals(0.7625, report.getDouble("AvgRelev"), 1e-5);
        assertEquals(0.75, report.getDouble("MinRelev"), 1e-5);
        assertTrue(report.getLong("Duration") >= 0);
        JSONArray ranks = report.getJSONArray("AppsRanks");
        assertEquals(2, ranks.length());
        assertEquals("1 0.775 2", rank(ranks.getJSONObject(0)));
        assertEquals("4 0.75 1", rank(ranks.getJSONObject(1)));
        // The third request is the report, and the server recorded the agent it was sent with.
        assertEquals("APPLIB/APPS 4 YOU", server.requests.get(2).get("agent"));
    }

    /**
     * Renders an AppsRanks entry as "AppId Rank MatchCnt", with Rank narrowed to float before
     * printing so it compares as text such as 0.775.
     */
    private static String rank(JSONObject app) throws Exception {
        return app.getInt("AppId") + " " + (float) app.getDouble("Rank") + " " + app.getInt("MatchCnt");
    }

    @Test
    public void failedConfigFetchWritesNothing() {
        final int[] received = new int[1];
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("a4u_config_updated"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // With the server stopped, the config fetch fails.
        server.stop();

        // Tasks run inline, but isRunning stays true until onPostExecute runs on the main looper,
        // which the idle below lets happen.
        new AdFetchTask((byte) 0).execute(app);
        assertTrue(AdFetchTask.isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdFetchTask.isRunning());
        // A failed fetch sends no a4u_config_updated broadcast and leaves the Feat preference
        // unset.
        assertEquals(0, received[0]);
        assertFalse(AppUtils.getPreferences(app).contains("Feat"));
    }

    @Test
    public void refetchReplacesRowsAndEmptyDataSendsNoReport() throws Exception {
        // Nothing has been fetched yet, so the updater has nothing to rank and no report arrives
        // within 500 ms.
        Robolectric.buildService(RecomUpdater.class).create().startCommand(0, 1);
        assertNull(server.takeReport(500));

        // Fetching twice around the addition of app 5 checks that the second fetch replaces the
        // stored rows instead of adding to them.
        new RecomTask(app).start();
        server.addApp(5, "com.maker.new", Map.of("cards", 0.1));
        new RecomTask(app).start();
        // The second fetch replaced the rows: app 5 is in, no concept is counted twice.
        assertEquals(Arrays.asList(1, 2, 4, 5), ids(RecomDatabase.loadAppConcepts(app)));
        // Only installed user apps count: sudoku and cards give puzzle 0.5, logic 0.25 + 0.5 =
        // 0.75 and cards 1, and absent's cars is left out.
        assertEquals(Map.of("puzzle", 0.5f, "logic", 0.75f, "cards", 1f),
                RecomDatabase.loadUserConcepts(app, RecomDatabase.getUserPackages(app)));
    }

    private static List<Integer> ids(List apps) {
        // The list is raw, so each element is cast to AppRank to read its appId, keeping the list
        // order.
        Integer[] ids = new Integer[apps.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((AppRank) apps.get(i)).appId;
        }
        return Arrays.asList(ids);
    }

    @Test
    public void databaseQueries() {
        // An empty database reports 0 as its highest app id.
        assertEquals(0, RecomDatabase.getMaxAppId(app));
        // A null row array must not throw.
        RecomDatabase.insertRows(app, "ExaAppPackages", null);
        RecomDatabase.insertRows(app, "ExaAppPackages", new ContentValues[] { row("AppId", 7, "AppPackage", "a.seven"),
                row("AppId", 3, "AppPackage", "a.three") });
        RecomDatabase.insertRows(app, "ExaAppConcepts", new ContentValues[] { row("AppId", 7, "Phrase", "x", "Relevance", 0.5f),
                row("AppId", 7, "Phrase", "y", "Relevance", 0.25f) });
        RecomDatabase.insertRows(app, "UserConcepts", new ContentValues[] { row("AppPackage", "u.one", "Phrase", "x", "Relevance", 0.5f),
                row("AppPackage", "u.two", "Phrase", "x", "Relevance", 0.25f), row("AppPackage", "u.two", "Phrase", "z", "Relevance", 1f),
                row("AppPackage", "u.three", "Phrase", "y", "Relevance", 2f) });

        assertEquals(7, RecomDatabase.getMaxAppId(app));
        assertEquals("a.three", RecomDatabase.getAppPackage(app, 3));
        List apps = RecomDatabase.loadAppConcepts(app);
        // Apps come back ordered by id, 3 before 7, and app 3 still appears with an empty phrase
        // map although it has no concept rows.
        assertEquals(Arrays.asList(3, 7), ids(apps));
        assertEquals(Map.of("x", 0.5f, "y", 0.25f), ((AppRank) apps.get(1)).phrases);
        assertTrue(((AppRank) apps.get(0)).phrases.isEmpty());
        // Each package is listed once, in name order, although u.two has two rows.
        assertEquals(Arrays.asList("u.one", "u.three", "u.two"), RecomDatabase.getUserPackages(app));
        // Relevance is summed per phrase over the given packages only: x = 0.5 + 0.25 = 0.75, z =
        // 1 from u.two, and u.three's y is excluded.
        assertEquals(Map.of("x", 0.75f, "z", 1f), RecomDatabase.loadUserConcepts(app, Arrays.asList("u.one", "u.two")));
        // Looking up an id that has no package row must throw; any RuntimeException passes.
        try {
            RecomDatabase.getAppPackage(app, 5);
            throw new AssertionError("missing id must throw");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Builds ContentValues from alternating key and value arguments; any value that is not a
     * String or an Integer must be a Float.
     */
    private static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof String) {
                values.put((String) pairs[i], (String) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Integer) {
                values.put((String) pairs[i], (Integer) pairs[i + 1]);
            } else {
                values.put((String) pairs[i], (Float) pairs[i + 1]);
            }
        }
        return values;
    }
}
