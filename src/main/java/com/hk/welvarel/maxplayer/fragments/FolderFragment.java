/*
 * Lists the device's videos grouped by the folder that holds them, and opens ListActivity for the
 * chosen folder. onCreateView binds the views and starts LoadVideoAsync. That task fetches the
 * video list off the UI thread and hands it to getFolders on the UI thread, which builds
 * folderList and binds it to the ListView. videoList and folderList are static, so ListFragment
 * reads this same folderList at the index the click handler stores in Glob.pos.
 */
package com.hk.welvarel.maxplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.welvarel.maxplayer.Glob;
import com.hk.welvarel.maxplayer.ListActivity;
import com.hk.welvarel.maxplayer.R;
import com.hk.welvarel.maxplayer.adapter.AdapterFolder;
import com.hk.welvarel.maxplayer.adapter.FolderItem;
import com.hk.welvarel.maxplayer.adapter.FolderListViewAdapter;
import com.hk.welvarel.maxplayer.adapter.SystemMediaQuery;
import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.utils.SpacesItemDecoration;

import java.util.ArrayList;

public class FolderFragment extends Fragment {

    ListView listview_folders;
    Context context;
    View view;
    FolderListViewAdapter folderListViewAdapter;
    private final String TAG = getTag();
    /**
     * Static, so each load replaces the list for every instance, and other screens see the latest
     * one.
     */
    public static ArrayList<Video> videoList;
    /**
     * Holds one entry per distinct parent folder, in the order each folder is first seen; ListView
     * positions index this list.
     */
    public static ArrayList<FolderItem> folderList;
    private AdapterFolder adapter;
    RecyclerView rList;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        context = viewGroup.getContext();
        view = layoutInflater.inflate(R.layout.folders_fragment, viewGroup, false);
        initView(view);
        // The adapter is bound only when the task finishes, so until then the ListView has no rows
        // and no click can reach the handler below.
        new LoadVideoAsync().execute();
        listview_folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Glob.pos must be written before ListActivity starts, because ListFragment reads
                // it to pick folderList.get(pos); the same index also travels as the "position"
                // extra.
                Glob.pos = position;
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        return view;
    }

    protected void initView(View view) {
        rList = view.findViewById(R.id.rvList);
        listview_folders = view.findViewById(R.id.listview_folders);
    }

    /**
     * Groups list by parent path in a single pass and binds the result to the ListView; list must
     * be non-null, since its size is read directly.
     */
    protected void getFolders(ArrayList<Video> list) {
        videoList = list;
        folderList = new ArrayList<>();
        FolderItem folderItem, storedFolder;
        Video video;
        for (int i = 0; i < videoList.size(); i++) {
            video = videoList.get(i);
            // This probe carries only the path, and contains and indexOf compare it through
            // FolderItem.equals, so whether two videos share an entry depends on that equality. If
            // it matches on path, videos under /a, /a and /b give two entries, the first holding
            // two videos.
            folderItem = new FolderItem();
            folderItem.setPath(video.getParentPath());
            if (folderList.contains(folderItem)) {
                storedFolder = folderList.get(folderList.indexOf(folderItem));
                // Creates the video list on demand when the stored entry has none.
                if (storedFolder.videoList == null) {
                    storedFolder.videoList = new ArrayList<>();
                }
                storedFolder.videoList.add(video);
            } else {
                // A new entry gets its name, its path and a list seeded with this video, so folder
                // order follows the first video seen in each folder.
                folderItem = new FolderItem();
                folderItem.setName(video.getParentFolder());
                folderItem.setPath(video.getParentPath());
                folderItem.videoList = new ArrayList<>();
                folderItem.videoList.add(video);
                folderList.add(folderItem);
            }
        }
        folderListViewAdapter = new FolderListViewAdapter(getActivity(),folderList);
        listview_folders.setAdapter(folderListViewAdapter);
    }

    /**
     * Builds the same grouping as getFolders but binds it to the RecyclerView, using a one-column
     * GridLayoutManager and SpacesItemDecoration(5).
     */
    private void updateUI(ArrayList<Video> list) {
        videoList = list;
        folderList = new ArrayList<>();
        FolderItem folderItem, storedFolder;

        Video video;

        for (int i = 0; i < videoList.size(); i++) {
            video = videoList.get(i);
            folderItem = new FolderItem();
            folderItem.setPath(video.getParentPath());
            if (folderList.contains(folderItem)) {
                storedFolder = folderList.get(folderList.indexOf(folderItem));
                if (storedFolder.videoList == null) {
                    storedFolder.videoList = new ArrayList<>();
                }
                storedFolder.videoList.add(video);
            } else {
                folderItem = new FolderItem();
                folderItem.setName(video.getParentFolder());
                folderItem.setPath(video.getParentPath());
                folderItem.videoList = new ArrayList<>();
                folderItem.videoList.add(video);
                folderList.add(folderItem);
            }
        }

        adapter = new AdapterFolder(getActivity(), folderList);
        rList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        rList.addItemDecoration(new SpacesItemDecoration(5));
        rList.setAdapter(adapter);
    }

    /**
     * Runs the media query on a worker thread and the grouping and binding on the UI thread.
     */
    private class LoadVideoAsync extends AsyncTask<Void, Void, ArrayList<Video>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Video> doInBackground(Void... voids) {
            // This runs on a worker thread, where getActivity() is null once the fragment is
            // detached, so the context kept in onCreateView is used.
            return SystemMediaQuery.getTrackList(context);
        }

        /**
         * Runs on the UI thread, which is why getFolders may touch listview_folders from here.
         */
        @Override
        protected void onPostExecute(ArrayList<Video> videoList) {
            getFolders(videoList);
            super.onPostExecute(videoList);
        }
    }
}
