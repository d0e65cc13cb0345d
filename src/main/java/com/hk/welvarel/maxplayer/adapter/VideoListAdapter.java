package com.hk.welvarel.maxplayer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.R;

import java.util.ArrayList;

/**
 * A RecentAdapter row per video that also shows the size, as VideosFragment formatted it.
 */
public class VideoListAdapter extends RecentAdapter {

    public VideoListAdapter(Activity activity, ArrayList<Video> arrayList) {
        super(activity, arrayList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Builds or reuses the row through RecentAdapter first, then adds the size; the row layout
        // must hold txt_video_size.
        view = super.getView(i, view, viewGroup);
        ((TextView) view.findViewById(R.id.txt_video_size)).setText(arrayList.get(i).getSize());
        return view;
    }
}
