/*
 * Robolectric tests of Main2Activity's folder list, search, refresh, incoming VIEW intents and
 * video capture. Each test starts from the Fixtures videos, builds the activity with or without
 * storage permission, idles the main looper so queued work completes, then checks the
 * RecyclerView, the started intents or the latest toast. Some tests follow the chain further: a
 * folder tap's intent is fed into a fresh ListActivity, and a VIEW intent is checked for the
 * single PlayerActivity start it produces.
 */
package com.hk.welvarel.maxplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.adapter.AdapterFolder;
import com.hk.welvarel.maxplayer.adapter.AdapterList;
import com.hk.welvarel.maxplayer.fragments.ListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * Both are requested together in this order, and assertArrayEquals compares by position.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        Fixtures.setUp();
    }

    private static Main2Activity start(Intent intent) {
        // setup() takes the activity through create and resume and makes it visible; idling
        // afterwards drains work posted during those steps.
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Main2Activity startGranted(Intent intent) {
        // Granted before the build, so the grant is already in place when onCreate runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return start(intent);
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rvList);
    }

    @Test
    public void showsTitleAndOneRowPerFolderOnce() {
        Main2Activity activity = startGranted(new Intent());

        assertEquals("MaxPlayer", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Four videos in two folders give two rows, one per folder.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals(1, list(activity).getItemDecorationCount());
    }

    @Test
    public void withoutPermissionAsksForBothAndLoadsWhenGranted() {
        Main2Activity activity = start(new Intent());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the one the test later hands back to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // No adapter is set yet: nothing loads until permission arrives.
        assertNull(list(activity).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Invokes the callback directly with both results granted, as the system would after its
        // dialog.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void tappingAFolderOpensItsVideosAndSearchFiltersThem() {
        Main2Activity activity = startGranted(new Intent());
        // Row 1 is the internal video folder, as the expected title "video" and first path INTRO
        // show below.
        Fixtures.clickRow(list(activity), 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        ListActivity listActivity = Robolectric.buildActivity(ListActivity.class, started).setup().get();
        assertEquals("video", ((TextView) listActivity.findViewById(R.id.title)).getText().toString());
        RecyclerView videos = list(listActivity);
        assertEquals(2, videos.getAdapter().getItemCount());
        // ListFragment.videoList is static, so the test reads the shown list from it.
        assertEquals(Fixtures.INTRO, ListFragment.videoList.get(0).getPath());

        SearchView search = (SearchView) listActivity.findViewById(R.id.search);
        search.setIconified(false);
        // "OUT" differs in case from "Outro", so this shows the filter ignores case; one of the
        // two rows stays.
        search.setQuery("OUT", false);
        assertEquals(1, videos.getAdapter().getItemCount());
        // Iconifying clears the query text, and the empty text brings back both rows.
        search.setIconified(true);
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    @Test
    public void searchShowsMatchingExternalVideosAndBackClosesIt() {
        Main2Activity activity = startGranted(new Intent());
        SearchView search = (SearchView) activity.findViewById(R.id.search);
        search.setIconified(false);

        // City matches; Intro matches too but lies on the internal volume, which getvideo skips.
        search.setQuery("I", false);
        // A non-empty query swaps in an AdapterList of matching videos, and an empty one swaps the
        // folder adapter back.
        assertTrue(list(activity).getAdapter() instanceof AdapterList);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        search.setQuery("", false);
        assertTrue(list(activity).getAdapter() instanceof AdapterFolder);

        // With search open, back collapses the search and keeps the activity running, with the
        // title shown and the folder rows back.
        activity.onBackPressed();
        assertTrue(search.isIconified());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void swipeRefreshRereadsVideosAndStopsSpinner() {
        Main2Activity activity = startGranted(new Intent());
        // Inserted after startup, so only a re-query can see it; with Beach and City that makes
        // three external videos.
        Fixtures.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Movies/New.mp4", 1000, 1);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh);
        refresh.setRefreshing(true);

        // SwipeRefreshLayout offers no public way to fire a refresh, so the registered listener is
        // read from its private field and called.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();

        assertFalse(refresh.isRefreshing());
        assertEquals(3, activity.searchvideoList.size());
        // Each cursor from any query in this test, the startup load included, must be closed.
        for (Cursor cursor : Fixtures.TrackingMediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /**
     * Starts Main2Activity with a VIEW intent for data and checks that it launches PlayerActivity
     * exactly once.
     */
    private static Intent played(String data) {
        Main2Activity activity = startGranted(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        return started;
    }

    @Test
    public void viewIntentOpensThePlayerOnceAtTheVideoOrAlone() {
        // A file URI of a stored path opens the whole list at that video; CITY sits at index 1.
        Intent listed = played("file://" + Fixtures.CITY);
        assertEquals(Main2Activity.ACTION, listed.getAction());
        assertEquals(1, listed.getIntExtra("position", -1));

        // The content URI of the second external row lands on the same index 1.
        Intent media = played("content://media/external/video/media/2");
        assertEquals(Main2Activity.ACTION, media.getAction());
        assertEquals(1, media.getIntExtra("position", -1));

        // A path the store lacks falls back to ACTION_SINGLE, with the URI text passed on
        // unchanged.
        Intent single = played("file:///storage/emulated/0/Other/x.mp4");
        assertEquals(Main2Activity.ACTION_SINGLE, single.getAction());
        assertEquals("file:///storage/emulated/0/Other/x.mp4", single.getStringExtra("url"));
    }

    @Test
    public void mailAttachmentIsCopiedToDownloadAndPlayed() throws Exception {
        // Registers a provider under the mail authority, so the attachment URI resolves to a row
        // with a display name.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "gmail-ls");
        Uri attachment = Fixtures.add(Uri.parse("content://gmail-ls/external/video/media"), "/mail/clip.mp4", 1, 3);
        // These three bytes are the attachment's content, compared below with the copied file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(attachment, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();

        Intent single = played(attachment.toString());

        assertEquals(Main2Activity.ACTION_SINGLE, single.getAction());
        // The copy keeps the attachment's display name and goes into Download on external storage.
        assertEquals(new File(download, "clip.mp4").getPath(), single.getStringExtra("url"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(download, "clip.mp4").toPath()));
    }

    @Test
    public void recordStartsCaptureIntoDownloadAndReportsResults() {
        Main2Activity activity = startGranted(new Intent());
        // The floating button starts video capture for a result.
        activity.findViewById(R.id.fab).performClick();

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The framework hands the camera the output file as scanned into the media store.
        Cursor cursor = activity.getContentResolver().query(output, null, null, null, null);
        cursor.moveToFirst();
        // The output file sits under Download with a VIDEO_ name prefix.
        assertTrue(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)).startsWith(Environment.getExternalStorageDirectory() + "/Download/VIDEO_"));

        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled the video capture.", ShadowToast.getTextOfLatestToast());
        // Any code other than RESULT_OK or RESULT_CANCELED, here 5, counts as failure.
        shadowOf(activity).receiveResult(capture, 5, null);
        assertEquals("Video capture failed.", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(output));
        assertEquals("Video saved to:\n" + output, ShadowToast.getTextOfLatestToast());
        // On success the activity starts a new Main2Activity and finishes itself.
        assertEquals(Main2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A camera app may answer RESULT_OK with no data; the toast then names the requested file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video saved to:\nfile://" + Environment.getExternalStorageDirectory() + "/Download/VIDEO_"));
    }
}
