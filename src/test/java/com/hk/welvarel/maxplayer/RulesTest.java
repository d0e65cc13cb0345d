/*
 * Checks one rule per test: splitting a file path into parent path and folder name, formatting
 * milliseconds as a timer, the video count text on a folder row, the cap on recents, and which
 * name a splash row binds. The adapters get an activity that Robolectric built but did not set up,
 * used only as a Context, and a bare FrameLayout as the parent of their rows.
 */
package com.hk.welvarel.maxplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.adapter.AppList_Adapter_splash1;
import com.hk.welvarel.maxplayer.adapter.FolderItem;
import com.hk.welvarel.maxplayer.adapter.FolderListViewAdapter;
import com.hk.welvarel.maxplayer.adapter.SystemMediaQuery;
import com.hk.welvarel.maxplayer.adapter.Utilities;
import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parentPathAndFolder() {
        assertEquals("/sdcard/Movies", SystemMediaQuery.getParentDirPath("/sdcard/Movies/a.mp4"));
        // With a trailing slash the expected parent is "/sdcard", one level above "Movies".
        assertEquals("/sdcard", SystemMediaQuery.getParentDirPath("/sdcard/Movies/"));
        assertEquals("Movies", SystemMediaQuery.getParentDir("/sdcard/Movies/a.mp4"));
    }

    @Test
    public void timerShowsHoursOnlyFromAnHour() {
        Utilities utilities = new Utilities();
        // 65000 ms is 65 s, that is 1 min 5 s, shown as "1:05"; 9999 ms drops the fraction and
        // gives 9 s; 3725000 ms is 1 h 2 min 5 s, so only then does an hour field appear.
        assertEquals("1:05", utilities.milliSecondsToTimer(65000));
        assertEquals("0:09", utilities.milliSecondsToTimer(9999));
        assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
    }

    @Test
    public void folderRowCountsItsVideos() {
        FolderItem folder = new FolderItem();
        folder.setName("Movies");
        folder.videoList = new ArrayList<>(Arrays.asList(new Video(), new Video(), new Video()));
        FolderListViewAdapter adapter = new FolderListViewAdapter(Robolectric.buildActivity(MainActivity.class).get(), new ArrayList<>(Arrays.asList(folder)));

        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The expected text has two spaces between the count and the word.
        assertEquals("3  Videos", ((TextView) row.findViewById(R.id.txt_videos_count)).getText().toString());
    }

    @Test
    public void recentsKeepTheNewestTen() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The bound is inclusive, so eleven rows are added, one more than the cap.
        for (int i = 0; i <= 10; i++) {
            db.addRecent("/v/" + i + ".mp4", "v" + i, "1000");
        }

        ArrayList<Video> recents = db.getAllRecent();
        // Only "/v/0.mp4", the first one added, is gone, and the rest come back oldest first,
        // "/v/1.mp4" to "/v/10.mp4".
        assertEquals(10, recents.size());
        assertEquals("/v/1.mp4", recents.get(0).getPath());
        assertEquals("/v/10.mp4", recents.get(9).getPath());
    }

    @Test
    public void splashRowsShowTheNamesHandedIn() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("Alpha", "Beta"));
        // The second list holds only empty strings, and the row text comes from the names list.
        AppList_Adapter_splash1 adapter = new AppList_Adapter_splash1(Robolectric.buildActivity(MainActivity.class).get(), new ArrayList<>(Arrays.asList("a", "b")), new ArrayList<>(Arrays.asList("", "")), names);
        AppList_Adapter_splash1.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 1 must show the second name, "Beta".
        adapter.onBindViewHolder(holder, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Beta", holder.txtname.getText().toString());
    }
}
