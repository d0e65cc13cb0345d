/*
 * Launches PlayerActivity under Robolectric with intents for three actions and checks which path
 * reached the VideoView's shadow, the title shown and the rows DatabaseHelper returns as recents.
 * The main-list test puts its videos in the static Main2Activity.videoList before launch, while
 * the folder test sends them in a Bundle and the single test sends one url. Firing the VideoView's
 * completion listener by hand stands in for a video ending, so the tests can check what plays next
 * and what recents hold afterwards.
 */
package com.hk.welvarel.maxplayer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Each title is the text after the last '/', so "/x/City.mp4" gives "City.mp4"; a path with no
     * slash keeps its whole text, since lastIndexOf returns -1.
     */
    private static ArrayList<Video> videos(String... paths) {
        ArrayList<Video> list = new ArrayList<>();
        for (String path : paths) {
            Video video = new Video();
            video.setPath(path);
            video.setTitle(path.substring(path.lastIndexOf('/') + 1));
            video.setDuration("1000");
            list.add(video);
        }
        return list;
    }

    /**
     * setup() runs create, start and resume, so playback has already been set up when a test reads
     * the view.
     */
    private static PlayerActivity play(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static ShadowVideoView videoView(PlayerActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.videoView));
    }

    private static ArrayList<Video> recents(PlayerActivity activity) {
        return new DatabaseHelper(activity).getAllRecent();
    }

    @Test
    public void videoListActionPlaysMainListAtPositionAndAddsRecent() {
        // The list is assigned before launch so that it is in place when the activity is created.
        Main2Activity.videoList = videos(Fixtures.BEACH, Fixtures.CITY);
        PlayerActivity activity = play(new Intent(Main2Activity.ACTION).putExtra("position", 1));

        assertEquals(Fixtures.CITY, videoView(activity).getVideoPath());
        assertEquals("City.mp4", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(Fixtures.CITY, recents(activity).get(0).getPath());
    }

    @Test
    public void folderActionPlaysBundledListAndThenTheNextOne() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", videos(Fixtures.INTRO, Fixtures.OUTRO));
        PlayerActivity activity = play(new Intent(Main2Activity.ACTION_FOLDER).putExtra("position", 0).putExtra("BUNDLE", bundle));
        assertEquals(Fixtures.INTRO, videoView(activity).getVideoPath());

        // Passing null as the player is enough here; the test expects the listener to move on to
        // the next bundled video.
        videoView(activity).getOnCompletionListener().onCompletion(null);

        assertEquals(Fixtures.OUTRO, videoView(activity).getVideoPath());
        // One recent row per video played: the first at launch, the second after completion.
        assertEquals(2, recents(activity).size());
        assertEquals(Fixtures.OUTRO, recents(activity).get(1).getPath());
    }

    @Test
    public void singleActionPlaysTheUrlAlone() {
        PlayerActivity activity = play(new Intent(Main2Activity.ACTION_SINGLE).putExtra("url", "file:///sdcard/Download/clip.mp4"));

        assertEquals("file:///sdcard/Download/clip.mp4", videoView(activity).getVideoPath());
        assertEquals("clip.mp4", recents(activity).get(0).getTitle());
        videoView(activity).getOnCompletionListener().onCompletion(null);
        // After completion of a lone url the count stays at one, so nothing further was added.
        assertEquals(1, recents(activity).size());
    }
}
