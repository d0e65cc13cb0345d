/*
 * Shared setup for the activity tests. setUp resets the static folder selection, makes AsyncTasks
 * run on the calling thread, registers a media provider under the "media" authority and inserts
 * four video rows, two on the external volume and two on the internal one. add derives display
 * name and title from the path; clickRow lets the main looper settle before tapping a RecyclerView
 * row; TrackingMediaStore records each cursor it returns so a test can check they were closed.
 */
package com.hk.welvarel.maxplayer;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.hk.welvarel.maxplayer.fragments.FolderFragment;

import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Fills the media-store stand-in with four videos: two in Movies on the external volume, two in
 * the internal volume's video folder; keeps the cursors it hands out, runs AsyncTasks in place,
 * clears the picked folder and taps RecyclerView rows.
 */
final class Fixtures {

    /**
     * Beach and City share the Movies folder and Intro and Outro share the internal video folder,
     * so the videos form two folders.
     */
    static final String BEACH = "/storage/emulated/0/Movies/Beach.mp4";
    static final String CITY = "/storage/emulated/0/Movies/City.mp4";
    static final String INTRO = "/system/media/video/Intro.mp4";
    static final String OUTRO = "/system/media/video/Outro.mp4";

    static void setUp() {
        // The app keeps the folder picked in statics, which outlive a test.
        FolderFragment.folderList = null;
        Glob.pos = -1;
        // Tasks then finish inside the call that starts them, so data is loaded by the time an
        // activity build returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The list is static, so it is cleared here to hold only the current test's cursors.
        TrackingMediaStore.cursors.clear();
        Robolectric.setupContentProvider(TrackingMediaStore.class, "media");
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, BEACH, 65000, 5767168);
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CITY, 3725000, 1048576);
        add(MediaStore.Video.Media.INTERNAL_CONTENT_URI, INTRO, 2000, 2048);
        add(MediaStore.Video.Media.INTERNAL_CONTENT_URI, OUTRO, 3000, 2048);
    }

    static Uri add(Uri table, String path, long duration, long size) {
        ContentValues values = new ContentValues();
        // E.g. BEACH gives "Beach.mp4", and the title column below becomes "Beach".
        String name = path.substring(path.lastIndexOf('/') + 1);
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // substring throws if indexOf finds no dot, so each path passed in needs an extension.
        values.put(MediaStore.Video.Media.TITLE, name.substring(0, name.indexOf('.')));
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.SIZE, size);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    static void clickRow(RecyclerView list, int position) {
        // Runs pending layout so a view holder exists for the position; without it the lookup can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static class TrackingMediaStore extends MediaStoreProvider {
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }
}
