/*
 * RecyclerView adapter over a video list shared with its caller. Each row parses the duration
 * string as a long and formats it with Utilities.milliSecondsToTimer. A tap starts PlayerActivity
 * with the ACTION_FOLDER action, the row index and the whole current list in a bundle, so the
 * player can go on to the rows after it. filter refills the shared list from a snapshot taken at
 * construction.
 */
package com.hk.welvarel.maxplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.Main2Activity;
import com.hk.welvarel.maxplayer.PlayerActivity;
import com.hk.welvarel.maxplayer.R;

import java.util.ArrayList;

/**
 * Shows each video's title and duration; a tap plays the list shown from that row. filter narrows
 * the list handed in, in place, and "" brings all back.
 */
public class AdapterList extends RecyclerView.Adapter<AdapterList.MyViewHolder> {

    private Context context;
    private ArrayList<Video> videoList;
    /**
     * Snapshot copied in the constructor; filter always starts from it, so narrowing never loses
     * videos for good.
     */
    private ArrayList<Video> allVideos;

    public AdapterList(Context context, ArrayList<Video> videoList, int folderIndex) {
        this.context = context;
        this.videoList = videoList;
        this.allVideos = new ArrayList<>(videoList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recent_videolist_adapter_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        Video video = videoList.get(i);
        myViewHolder.txt_video_title.setText(video.getTitle());
        // Long.parseLong throws NumberFormatException on null or non-digit text, so each duration
        // must hold a plain whole number.
        myViewHolder.txt_video_duration.setText(new Utilities().milliSecondsToTimer(Long.parseLong(video.getDuration())));
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.setAction(Main2Activity.ACTION_FOLDER);
                // i is the position in the same filtered list sent below, so the player's index
                // lands on the tapped video even while a filter is active.
                intent.putExtra("position", i);
                Bundle bundle = new Bundle();
                // The full current list goes along, not just the tapped video, so PlayerActivity
                // can advance past row i when playback ends.
                bundle.putSerializable("ARRAYLIST", videoList);
                intent.putExtra("BUNDLE", bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public void filter(String text) {
        videoList.clear();
        for (Video video : allVideos) {
            // Matches on the title, ignoring case, e.g. "OUT" keeps "Outro".
            if (video.getTitle().toLowerCase().contains(text.toLowerCase())) {
                videoList.add(video);
            }
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_video_title, txt_video_duration;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_video_title = itemView.findViewById(R.id.txt_video_title);
            txt_video_duration = itemView.findViewById(R.id.txt_video_duration);
        }
    }
}
