/*
 * Wraps one SQLite table whose key column is the primary key; open must run before getValue or
 * updateValue, which use the handle it stores.
 */
package ir.telralor.pkgclash.Utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's key/value store: one SQLite table of keys and their values.
 */
public class Database extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public Database(Context context) {
        super(context, "pkgclash.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /** A cursor on the key's row, whose column 0 is the value. */
    public Cursor getValue(String key) {
        // The key is bound as a parameter, not spliced into the SQL.
        Cursor cursor = db.rawQuery("SELECT value FROM data WHERE key = ?", new String[]{key});
        // When the key has no row the cursor is empty and reading column 0 throws; closing the
        // cursor is left to the caller.
        cursor.moveToFirst();
        return cursor;
    }

    public void updateValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // replace removes any row with the same key first, so one key never holds two values.
        db.replace("data", null, values);
    }
}
