/*
 * Stand-in for LitePal (an SQLite ORM, not served by the registries here): a small working replacement over
 * Android's SQLite with the members the app calls. initialize(Context) opens the database; tables are made
 * from the model classes as they are first used.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static Context context;

    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == context) {
            return;
        }
        context = app;
        // Fixed name and version, empty onCreate and onUpgrade; LitePal reads both from
        // litepal.xml and builds the mapped tables.
        helper = new SQLiteOpenHelper(app, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
