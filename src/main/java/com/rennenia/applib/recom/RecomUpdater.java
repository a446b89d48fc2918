package com.rennenia.applib.recom;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;

import util.AppSettings;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Ranks the maker's apps against the user's concepts and reports the result; stops itself when
 * done. An app's rank is the sum, over the phrases it shares with the user, of its relevance times
 * the user's; its phrases are cut down to the shared ones, so their count is its match count.
 */
public class RecomUpdater extends IntentService {

    // Ranking method reported to the server: weighted phrase overlap.
    private static final int METHOD = 1;

    public RecomUpdater() {
        super("RecomUpdater");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // No recommendation data fetched yet.
        if (RecomDatabase.getMaxAppId(this) == 0) {
            return;
        }
        long start = System.currentTimeMillis();
        // Phrase to the user's relevance, taken from the concepts of the user's packages.
        HashMap userConcepts = RecomDatabase.loadUserConcepts(this, RecomDatabase.getUserPackages(this));

        LinkedList<AppRank> matching = new LinkedList<AppRank>();
        int notInstalled = 0;
        float sum = 0f;
        for (Object o : RecomDatabase.loadAppConcepts(this)) {
            AppRank app = (AppRank) o;
            // retainAll on keySet removes the user's missing phrases from the map itself.
            app.phrases.keySet().retainAll(userConcepts.keySet());
            if (app.phrases.isEmpty()) {
                continue;
            }
            for (Map.Entry<String, Float> phrase : app.phrases.entrySet()) {
                // For example, app relevances 0.5 and 0.8 against user relevances 2 and 1 give
                // 0.5*2 + 0.8*1 = 1.8.
                app.rank += phrase.getValue() * (Float) userConcepts.get(phrase.getKey());
            }
            matching.add(app);
            sum += app.rank;
            try {
                // This only counts the app as not installed. It is still ranked and reported.
                getPackageManager().getPackageInfo(RecomDatabase.getAppPackage(this, app.appId), 0);
            } catch (PackageManager.NameNotFoundException e) {
                notInstalled++;
            }
        }
        Collections.sort(matching, new Comparator<AppRank>() {
            @Override
            public int compare(AppRank a, AppRank b) {
                // b before a, so ranks are highest first: getFirst() is the maximum and getLast()
                // the minimum.
                return Float.compare(b.rank, a.rank);
            }
        });

        // With no matching app, max, min and average are all reported as 0.
        float max = matching.isEmpty() ? 0f : matching.getFirst().rank;
        float min = matching.isEmpty() ? 0f : matching.getLast().rank;
        float avg = matching.isEmpty() ? 0f : sum / matching.size();
        ReportSender sender = new ReportSender(METHOD, matching.size(), notInstalled,
                System.currentTimeMillis() - start, max, avg, min, matching);
        sender.reportUrl = AppSettings.getInstance(this).getServerUrl() + "/mobile/recom_report.php";
        sender.start();
    }
}
