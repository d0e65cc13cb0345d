/*
 * Backs a ListView of video folders, one row per FolderItem, showing its name and how many videos
 * it holds. getView reuses recycled rows through a ViewHolder stored in the row's tag, so
 * findViewById runs only when a row is first inflated. The list is held by reference, so changes
 * made to it by the caller show after notifyDataSetChanged.
 */
package com.hk.welvarel.maxplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.R;

import java.util.ArrayList;

public class FolderListViewAdapter extends BaseAdapter {

    ArrayList<FolderItem> arrayList = new ArrayList<>();
    Context context ;

    public FolderListViewAdapter(Activity activity,ArrayList<FolderItem> arrayList) {
        this.arrayList = arrayList;
        this.context = activity;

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
        // A null view means there is no recycled row to reuse, so the holder is built once here
        // and tagged onto the new row.
        if(view==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.folder_listview_adapter_items,viewGroup,false);
            viewHolder.txt_folder_name = view.findViewById(R.id.txt_folder_name);
            viewHolder.txt_video_count = view.findViewById(R.id.txt_videos_count);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }

        FolderItem folderItem = arrayList.get(i);
        viewHolder.txt_folder_name.setText(folderItem.getname());
        // The count is the size of the folder's videoList, which must be non-null. For example, a
        // folder holding 3 videos shows "3  Videos" with two spaces.
        viewHolder.txt_video_count.setText(folderItem.videoList.size()+"  "+"Videos");
        return view;
    }

    private class ViewHolder{
        TextView txt_folder_name, txt_video_count;
    }
}
