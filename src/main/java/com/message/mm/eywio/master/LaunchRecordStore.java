/*
 * Keeps launch records in SQLite through SQLiteOpenHelper. Every public method opens the database,
 * runs one query, insert or update, and closes the helper again, so no connection stays open
 * between calls. Rows become LaunchRecord objects in query and go back to rows through toValues.
 */
package com.message.mm.eywio.master;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch records, one row per package, in the "launch_record" table.
 */
public class LaunchRecordStore extends SQLiteOpenHelper {

    private static final String TABLE = "launch_record";

    public LaunchRecordStore(Context context) {
        super(context, "launch_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name is the primary key, so inserting a second record for the same package
        // fails: SQLiteDatabase.insert returns -1 and the row is left unchanged. updateRecord must
        // be used for a package that already has a row.
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, launch_time INTEGER, launch_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Null when the package has no record.
     */
    public LaunchRecord findRecord(String packageName) {
        // Reuses the ordered query. Because package_name is the primary key, at most one row
        // matches.
        List<LaunchRecord> records = query("package_name = ?", new String[]{packageName});
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Most launched first.
     */
    public List<LaunchRecord> getAllRecords() {
        // A null selection and null arguments select every row, sorted by query's launch_count
        // DESC.
        return query(null, null);
    }

    public void insertRecord(LaunchRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, toValues(record));
        // close() closes the helper's shared database, so callers must not hold a database object
        // across calls.
        close();
    }

    public void updateRecord(LaunchRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on package name. Updating a package that has no row changes nothing and adds no
        // row.
        db.update(TABLE, toValues(record), "package_name = ?", new String[]{record.getPackageName()});
        close();
    }

    private List<LaunchRecord> query(String selection, String[] selectionArgs) {
        List<LaunchRecord> records = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"package_name", "launch_time", "launch_count"},
                selection, selectionArgs, null, null, "launch_count DESC");
        // The column indexes follow the projection order above: 0 is the name, 1 the time and 2
        // the count.
        while (cursor.moveToNext()) {
            LaunchRecord record = new LaunchRecord();
            record.setPackageName(cursor.getString(0));
            record.setLaunchTime(cursor.getLong(1));
            record.setLaunchCount(cursor.getInt(2));
            records.add(record);
        }
        cursor.close();
        // Runs after every record is built, since nothing reads the cursor after that point.
        close();
        return records;
    }

    private ContentValues toValues(LaunchRecord record) {
        ContentValues values = new ContentValues();
        values.put("package_name", record.getPackageName());
        values.put("launch_time", record.getLaunchTime());
        values.put("launch_count", record.getLaunchCount());
        return values;
    }
}
