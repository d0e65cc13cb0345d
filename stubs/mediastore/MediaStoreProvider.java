/*
 * Stand-in for the device's media store (a host's provider, not part of this app): tests and the
 * start register it for authority "media". It keeps the external and internal video tables in an
 * in-memory SQLite database with the columns the app reads. A URI is <volume>/video/media, with an
 * optional row id at its end.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String volume : new String[]{"external", "internal"}) {
                    db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                            + " _data TEXT, title TEXT, mini_thumb_magic INTEGER, duration INTEGER, _size INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    /**
     * Answers MediaStore.scanFile, which the framework calls for a file:// output of a capture
     * intent: the file at arg joins the external table and its content URI comes back.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The method name and extras are ignored, so every call counts as a scan; the real media
        // provider dispatches on method.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, arg);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(arg).getName());
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    private static String table(Uri uri) {
        return "internal".equals(uri.getPathSegments().get(0)) ? "internal" : "external";
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, unlike the real media store.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
