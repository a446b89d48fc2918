/*
 * Reads and writes the recommendation tables in a local SQLite database. Every method is static
 * and opens its own DatabaseHelper, runs its queries, then closes its cursors and the helper
 * before returning, so no connection or state is kept between calls. App concept profiles come
 * from ExaAppPackages and ExaAppConcepts, and user profiles come from UserConcepts grouped by
 * package. insertRows is the only method that opens a writable database.
 */
package com.rennenia.applib.recom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import data.DatabaseHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class RecomDatabase {

    public static List loadAppConcepts(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Each AppId row becomes one AppRank, and a second query per app fills its
        // phrase-to-relevance map, so n apps cost n+1 queries; if a phrase repeats for one app,
        // only its last relevance is kept.
        List apps = new LinkedList();
        Cursor c = db.rawQuery("SELECT AppId FROM ExaAppPackages;", null);
        while (c.moveToNext()) {
            AppRank appRank = new AppRank(c.getInt(0));

            Cursor c1 = db.rawQuery("SELECT Phrase, Relevance FROM ExaAppConcepts WHERE AppId="
                    + appRank.appId, null);
            while (c1.moveToNext()) {
                appRank.phrases.put(c1.getString(0), c1.getFloat(1));
            }
            c1.close();

            apps.add(appRank);
        }
        c.close();
        dbHelper.close();

        return apps;
    }

    public static int getMaxAppId(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT MAX(AppId) FROM ExaAppPackages;", null);
        c.moveToFirst();

        // The value comes from the single aggregate row; the fallback of 0 applies only if the
        // cursor holds no row at all.
        int res;
        if (c.getCount() > 0) {
            res = c.getInt(0);
        } else {
            res = 0;
        }
        c.close();
        dbHelper.close();
        db.close();

        return res;
    }

    public static String getAppPackage(Context context, int appId) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT AppPackage FROM ExaAppPackages WHERE AppId=" + appId + ";", null);
        // Only the first matching row is read, so if several rows share an AppId, the first one
        // returned wins.
        c.moveToFirst();

        String ret = c.getString(0);
        c.close();
        dbHelper.close();

        return ret;
    }

    public static HashMap loadUserConcepts(Context context, List userPackages) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        HashMap userConcepts = new HashMap();
        for (Iterator appPck = userPackages.iterator(); appPck.hasNext();) {
            String appPackage = (String) appPck.next();
            Cursor c = db.rawQuery("SELECT Phrase, Relevance FROM UserConcepts WHERE AppPackage=?",
                    new String[] { String.valueOf(appPackage) });

            // Relevances of the same phrase are summed across all given packages, so a phrase at
            // 0.5 for one package and 0.25 for another ends at 0.75; an empty list gives an empty
            // map.
            while (c.moveToNext()) {
                Float oldRelev = (Float) userConcepts.get(c.getString(0));
                final float newRelev;
                if (oldRelev == null) {
                    newRelev = c.getFloat(1);
                } else {
                    newRelev = oldRelev.floatValue() + c.getFloat(1);
                }

                userConcepts.put(c.getString(0), newRelev);
            }

            c.close();
        }
        dbHelper.close();

        return userConcepts;
    }

    public static void insertRows(Context context, String table, ContentValues[] rows) {
        // A null array opens no database; each row is inserted on its own without a transaction,
        // so a failing row does not stop the rows after it.
        if (rows != null) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            for (ContentValues row : rows) {
                db.insert(table, null, row);
            }

            dbHelper.close();
        }
    }

    public static List getUserPackages(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // GROUP BY returns each package once, however many phrases it has, so loadUserConcepts
        // never sums a package twice when given this list.
        Cursor c = db.rawQuery("SELECT AppPackage FROM UserConcepts GROUP BY AppPackage", null);
        List userPackages = new LinkedList();
        while (c.moveToNext()) {
            userPackages.add(c.getString(0));
        }
        c.close();
        dbHelper.close();

        return userPackages;
    }
}
