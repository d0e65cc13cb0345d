/*
 * Robolectric tests of the three-tab MainActivity. setUp loads the Fixtures videos, grants
 * storage, stores two recents, Beach then City, and builds the activity, idling the main looper so
 * the folder and video queries finish. Rows come from calling a ListView adapter's getView
 * directly, and tap clicks such a row and returns the intent the activity started next. The last
 * test holds AsyncTasks back to check that a query finishing after the activity is destroyed still
 * fills FolderFragment.folderList.
 */
package com.hk.welvarel.maxplayer;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.database.DatabaseHelper;
import com.hk.welvarel.maxplayer.fragments.FolderFragment;
import com.hk.welvarel.maxplayer.fragments.ListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Fixtures.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addRecent(Fixtures.BEACH, "Beach", "01:05");
        // City is recorded last, so as the newest entry it must head the recent list.
        db.addRecent(Fixtures.CITY, "City", "62:05");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(ListView list, int position) {
        // A freshly built row view is passed so the click has a view, with the position doubling
        // as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsThreeTabsWithFoldersAndVideosAndAsksForStorage() {
        // The grant made in setUp leads the activity to report all permissions granted in a toast.
        assertEquals("All permissions are granted!", ShadowToast.getTextOfLatestToast());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Recent", tabs.getTabAt(2).getText().toString());

        ListView folders = list(R.id.listview_folders);
        // Movies comes first and the internal video folder second, with its two videos.
        assertEquals("Movies", text(folders.getAdapter().getView(0, null, folders), R.id.txt_folder_name));
        assertEquals("2  Videos", text(folders.getAdapter().getView(1, null, folders), R.id.txt_videos_count));

        ListView videos = list(R.id.listview_video);
        // Only the two external videos are listed; the internal ones are left out.
        assertEquals(2, videos.getCount());
        View beach = videos.getAdapter().getView(0, null, videos);
        // 5767168 bytes is 5.5 MiB, shown with two decimals.
        assertEquals("5.50 MB", text(beach, R.id.txt_video_size));
        // 65000 ms formats as 01:05 and 3725000 ms as 62:05, so minutes run past 59 with no hour
        // field.
        assertEquals("01:05", text(beach, R.id.txt_video_duration));
        assertEquals("62:05", text(videos.getAdapter().getView(1, null, videos), R.id.txt_video_duration));
    }

    @Test
    public void tappingAVideoPlaysIt() {
        Intent started = tap(list(R.id.listview_video), 1);

        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Main2Activity.ACTION_FOLDER, started.getAction());
        ArrayList<Video> sent = (ArrayList<Video>) started.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        // The index sent in the intent picks City out of the list sent with it.
        assertEquals(Fixtures.CITY, sent.get(started.getIntExtra("position", -1)).getPath());
    }

    @Test
    public void recentListsNewestFirstAndTappingPlaysIt() {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView recent = list(R.id.listview_recent);
        // Newest first: City was recorded after Beach.
        assertEquals("City", text(recent.getAdapter().getView(0, null, recent), R.id.txt_video_title));

        Intent started = tap(recent, 0);
        ArrayList<Video> sent = (ArrayList<Video>) started.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        assertEquals(Fixtures.CITY, sent.get(started.getIntExtra("position", -1)).getPath());
    }

    @Test
    public void tappingAFolderOpensItsVideos() {
        Intent started = tap(list(R.id.listview_folders), 1);

        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        ListActivity listActivity = Robolectric.buildActivity(ListActivity.class, started).setup().get();
        assertEquals("video", ((TextView) listActivity.findViewById(R.id.title)).getText().toString());
        RecyclerView videos = (RecyclerView) listActivity.findViewById(R.id.rvList);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals(Fixtures.INTRO, ListFragment.videoList.get(0).getPath());
    }

    @Test
    public void leavingBeforeTheFolderQueryEndsStillBuildsTheFolders() {
        List<Runnable> queries = new ArrayList<>();
        // Queued instead of run, so the folder query is still pending when the activity is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared after setup, so a non-null list afterwards can only come from the delayed query.
        FolderFragment.folderList = null;
        controller.pause().stop().destroy();

        // Running the queued tasks after destroy must still publish both folders.
        queries.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FolderFragment.folderList.size());
    }
}
