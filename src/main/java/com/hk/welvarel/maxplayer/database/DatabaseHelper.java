/*
 * Keeps a "recent" table of played videos in SQLite, storing each one's title, path and duration
 * as text under an autoincrement id. Before every insert, addRecent reads the whole table through
 * getAllRecent. Once the table holds ten or more rows, it removes rows by path through
 * deleteLastOne to keep the list near ten. A schema version change drops the table and creates it
 * again.
 */
package com.hk.welvarel.maxplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.hk.welvarel.maxplayer.adapter.Video;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "recent_db";
    private static final String KEY_ID = "id";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RECENT = "recent";
    private static final String VIDEO_TITLE = "video_title";
    private static final String VIDEO_PATH = "video_path";
    private static final String VIDEO_DURATION = "video_duration";
    /**
     * Only the branch of addRecent that handles fewer than ten rows sets this field. The other
     * methods open their own handle through the helper.
     */
    private SQLiteDatabase db;

    private static final String CREATE_TABLE_RECENT =
            "CREATE TABLE " + TABLE_RECENT + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + VIDEO_TITLE + " TEXT, "
                    + VIDEO_PATH + " TEXT, "
                    + VIDEO_DURATION + " TEXT "+ ");";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Constructing the helper only logs the statement. The table is created by onCreate the
        // first time the database file is opened.
        Log.d("table", CREATE_TABLE_RECENT);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_RECENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table on upgrade discards every recent entry when DATABASE_VERSION is
        // raised.
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_RECENT+"'");
        onCreate(db);
    }

    public long addRecent(String video_path, String video_title,String video_duration){
        ArrayList<Video> videoArrayList = getAllRecent();
        // At ten rows, the first row returned is deleted before the insert, so the count stays at
        // ten. Deleting by path removes every row with that path, so duplicate paths can bring the
        // count lower.
        if(videoArrayList.size()>=10){
            Log.d("Size", String.valueOf(videoArrayList.size()));
            // The select has no ORDER BY, so "first" follows SQLite's scan order, which for an
            // integer primary key table is normally the lowest id, the oldest insert.
            deleteLastOne(videoArrayList.get(0).getPath());
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(VIDEO_TITLE,video_title);
            values.put(VIDEO_PATH,video_path);
            values.put(VIDEO_DURATION,video_duration);
            // insert returns the new row id, or -1 if the row could not be written.
            return writableDatabase.insert(TABLE_RECENT, null, values);
        }else {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(VIDEO_TITLE, video_title);
            values.put(VIDEO_PATH, video_path);
            values.put(VIDEO_DURATION, video_duration);
            return db.insert(TABLE_RECENT, null, values);
        }
    }
    public ArrayList<Video> getAllRecent(){
        ArrayList<Video> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_RECENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // An empty table makes moveToFirst return false, so an empty list is returned and the
        // cursor is still closed.
        if (c.moveToFirst()) {
            do {
                Video video = new Video();
                video.setTitle(c.getString(c.getColumnIndex(VIDEO_TITLE)));
                video.setPath(c.getString(c.getColumnIndex(VIDEO_PATH)));
                video.setDuration(c.getString(c.getColumnIndex(VIDEO_DURATION)));
                list.add(video);
            }
            while (c.moveToNext());
        }
        c.close();
        return list;
    }
    public void deleteLastOne(String video_path) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = VIDEO_PATH + " = ?";
        // Every row whose path matches exactly is removed. A path with no row changes nothing.
        db.delete(TABLE_RECENT, whereClause, new String[]{video_path});
    }
}
