/*
 * Opens an SQLite database under a fixed file name and version, and on first creation makes one
 * table keyed by an autoincrement id, with a unique APK path and two text columns for last update
 * and package info. The public columns array lists those four names in table order for use in
 * queries.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper{

    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "LargeAppDatabase.db";
    private static final String TABLE_NAME = "simplifiedapp";

    public AppDatabaseHelper(Context context)
    {
        this(context, DATABASE_NAME, null, VERSION);
    }

    // The name and version arguments are ignored; the fixed name and version are always used.
    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, DATABASE_NAME, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+AppDatabaseHelper.TABLE_NAME+" ( " +
        "_id"+
        " INTEGER PRIMARY KEY AUTOINCREMENT, "+
        "apk_path"+" TEXT UNIQUE, "+
                "last_updated"+" TEXT, "+
        "pkginfo" + " TEXT" +")";

        // IF NOT EXISTS lets the statement run even when the table is already present, and the
        // UNIQUE constraint makes a second row with the same apk_path fail to insert.
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public static final String[] columns =
            {"_id", "apk_path", "last_updated", "pkginfo"};
}
