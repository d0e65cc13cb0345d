/*
 * Backs a ListView of recently played videos. Each row shows a Glide thumbnail taken from the
 * video's path, its title and its duration string. Rows are recycled through a ViewHolder kept in
 * the view tag, so inflation and view lookup happen once per row. Every getView call rebinds all
 * three views from the list the caller passed in, which is held by reference.
 */
package com.hk.welvarel.maxplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hk.welvarel.maxplayer.R;

import java.util.ArrayList;

public class RecentAdapter extends BaseAdapter {

    ArrayList<Video> arrayList = new ArrayList<>();
    Context context;
    private int height;
    private int width;

    public RecentAdapter(Activity activity, ArrayList<Video> arrayList) {
        this.context = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder ;
        // Only a fresh row is inflated and has its views looked up. A recycled row brings its
        // holder back through the tag.
        if(view==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.recent_videolist_adapter_item,viewGroup,false);
            viewHolder.imageView_video_thumb = view.findViewById(R.id.imageview_thumn);
            viewHolder.txt_video_title = view.findViewById(R.id.txt_video_title);
            viewHolder.txt_video_duration = view.findViewById(R.id.txt_video_duration);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // Glide loads a preview from the video path, and ic_preview shows until it is ready.
        // Binding a recycled row starts a new request on the same ImageView, which replaces the
        // row's earlier one.
        Glide.with(context).load(arrayList.get(i).getPath())
                .placeholder(R.drawable.ic_preview)
                .into(viewHolder.imageView_video_thumb);

        viewHolder.txt_video_title.setText(arrayList.get(i).getTitle());
        // The duration string is set as it is, with no formatting here.
        viewHolder.txt_video_duration.setText(arrayList.get(i).getDuration());
        return view;
    }

    private  class ViewHolder {
        private ImageView imageView_video_thumb;
        private TextView txt_video_title,txt_video_duration;
        private TextView txt_video_size;
        public ProgressBar progressBar;
    }
}
