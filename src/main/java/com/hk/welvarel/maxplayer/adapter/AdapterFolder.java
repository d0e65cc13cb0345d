/*
 * RecyclerView adapter over a folder list that it shares with its caller. Tapping a row publishes
 * that list and the row index through the statics FolderFragment.folderList and Glob.pos before
 * starting ListActivity, which is how the next screen finds the chosen folder. filter refills the
 * shared list from a snapshot taken at construction, so a later filter can restore folders an
 * earlier one removed.
 */
package com.hk.welvarel.maxplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.Glob;
import com.hk.welvarel.maxplayer.ListActivity;
import com.hk.welvarel.maxplayer.R;
import com.hk.welvarel.maxplayer.fragments.FolderFragment;

import java.util.ArrayList;

/**
 * Shows each folder's name and how many videos it holds; a tap opens ListActivity on that folder.
 * filter narrows the list handed in, in place, and "" brings all back.
 */
public class AdapterFolder extends RecyclerView.Adapter<AdapterFolder.MyViewHolder> {

    private Context context;
    /**
     * The caller's own list; filter clears and refills it, so the caller sees the filtered
     * contents too.
     */
    private ArrayList<FolderItem> folderList;
    /**
     * Copied once in the constructor; folders added to the caller's list afterwards are not in it
     * and drop out at the first filter.
     */
    private ArrayList<FolderItem> allFolders;

    public AdapterFolder(Context context, ArrayList<FolderItem> folderList) {
        this.context = context;
        this.folderList = folderList;
        this.allFolders = new ArrayList<>(folderList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.folder_listview_adapter_items, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        FolderItem folderItem = folderList.get(i);
        myViewHolder.txt_folder_name.setText(folderItem.getname());
        // Two spaces sit between count and word, e.g. "2  Videos".
        myViewHolder.txt_video_count.setText(folderItem.videoList.size() + "  " + "Videos");
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ListFragment reads the tapped folder from FolderFragment.folderList at Glob.pos.
                FolderFragment.folderList = folderList;
                // i indexes the currently filtered list, and folderList is that same list, so the
                // index and list published together point at the tapped folder.
                Glob.pos = i;
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("position", i);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    public void filter(String text) {
        folderList.clear();
        for (FolderItem folderItem : allFolders) {
            // Case-insensitive substring match on the name, e.g. "mov" keeps "Movies".
            if (folderItem.getname().toLowerCase().contains(text.toLowerCase())) {
                folderList.add(folderItem);
            }
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_folder_name, txt_video_count;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_folder_name = itemView.findViewById(R.id.txt_folder_name);
            txt_video_count = itemView.findViewById(R.id.txt_videos_count);
        }
    }
}
