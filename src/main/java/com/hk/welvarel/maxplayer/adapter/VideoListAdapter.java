package com.hk.welvarel.maxplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.R;

import java.util.ArrayList;

/**
 * Shows each video's title, size and duration as VideosFragment formatted them, one row per Video.
 */
public class VideoListAdapter extends BaseAdapter {

    ArrayList<Video> arrayList;
    Activity activity;

    public VideoListAdapter(Activity activity, ArrayList<Video> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.recent_videolist_adapter_item, viewGroup, false);
            viewHolder.txt_video_title = (TextView) view.findViewById(R.id.txt_video_title);
            viewHolder.txt_video_size = (TextView) view.findViewById(R.id.txt_video_size);
            viewHolder.txt_video_duration = (TextView) view.findViewById(R.id.txt_video_duration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Video video = arrayList.get(i);
        viewHolder.txt_video_title.setText(video.getTitle());
        viewHolder.txt_video_size.setText(video.getSize());
        viewHolder.txt_video_duration.setText(video.getDuration());
        return view;
    }

    private class ViewHolder {
        TextView txt_video_title, txt_video_size, txt_video_duration;
    }
}
