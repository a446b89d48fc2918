package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recommendation tables RecomDatabase queries: the maker's apps, their concepts, and the
 * concepts of the user's apps.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1. onUpgrade does nothing, so raising the version would keep the old tables as
        // they are.
        super(context, "recom.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ExaAppPackages (AppId INTEGER PRIMARY KEY, AppPackage TEXT)");
        // No key, so duplicate rows are kept. RecomTask empties the tables before refilling them.
        db.execSQL("CREATE TABLE ExaAppConcepts (AppId INTEGER, Phrase TEXT, Relevance REAL)");
        db.execSQL("CREATE TABLE UserConcepts (AppPackage TEXT, Phrase TEXT, Relevance REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
