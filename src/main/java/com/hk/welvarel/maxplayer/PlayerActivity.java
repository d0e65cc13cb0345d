/*
 * Plays a list of videos in a VideoView, starting at the intent's position. The intent action
 * picks the list: the static list held by Main2Activity, a list serialized in the intent's bundle,
 * or a one-item list built from the "url" extra. play shows the title, starts playback and writes
 * the video to the recents database. When a video completes, the listener moves position forward
 * and plays the next entry, stopping at the last one.
 */
package com.hk.welvarel.maxplayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * Plays the video picked in a list, then the next ones of that list, and records each one it
 * starts in the recents. Takes Main2Activity's ACTION, ACTION_FOLDER and ACTION_SINGLE.
 */
public class PlayerActivity extends AppCompatActivity {

    VideoView videoView;
    TextView title;
    ArrayList<Video> videoList = new ArrayList<>();
    int position;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.videoView);
        title = findViewById(R.id.title);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new CompletionListener());
        db = new DatabaseHelper(this);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which is what the single-video case relies on.
        position = intent.getIntExtra("position", 0);
        if (Main2Activity.ACTION.equals(intent.getAction())) {
            videoList = Main2Activity.videoList;
        } else if (Main2Activity.ACTION_FOLDER.equals(intent.getAction())) {
            videoList = (ArrayList<Video>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        } else if (Main2Activity.ACTION_SINGLE.equals(intent.getAction())) {
            Video video = new Video();
            video.setPath(intent.getStringExtra("url"));
            video.setTitle(Uri.parse(video.getPath()).getLastPathSegment());
            videoList.add(video);
        }
        // An unknown action leaves the list empty, and an index past the end plays nothing rather
        // than throwing.
        if (position < videoList.size()) {
            play(videoList.get(position));
        }
    }

    private void play(Video video) {
        title.setText(video.getTitle());
        videoView.setVideoPath(video.getPath());
        videoView.start();
        // Recorded when playback starts, so each video the player starts, including those reached
        // by advancing, lands in the recents.
        db.addRecent(video.getPath(), video.getTitle(), video.getDuration());
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Plays the next video of the list, if there is one.
            if (position + 1 < videoList.size()) {
                position++;
                play(videoList.get(position));
            }
        }
    }
}
