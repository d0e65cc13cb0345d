/*
 * Shows recently played videos read from DatabaseHelper and plays the tapped one in
 * PlayerActivity. The list is read once in each onCreateView and reversed before binding. The
 * tapped row's index is sent together with that same reversed list, so the index matches what the
 * user saw.
 */
package com.hk.welvarel.maxplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.welvarel.maxplayer.PlayerActivity;
import com.hk.welvarel.maxplayer.R;
import com.hk.welvarel.maxplayer.adapter.RecentAdapter;
import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

public class RecentFragments extends Fragment {

    ListView listview_recent;
    Context context;
    View view;
    DatabaseHelper db;
    RecentAdapter recentAdapter;
    private final String TAG = getTag();
    ArrayList<Video> arrayList = new ArrayList<>();

     @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.recent_fragment, viewGroup, false);
        initView(view);
        context = viewGroup.getContext();
        db = new DatabaseHelper(getActivity());
        arrayList = db.getAllRecent();
        // Reverses the order getAllRecent returns, so its last row is shown first.
        Collections.reverse(arrayList);
        recentAdapter = new RecentAdapter(getActivity(),arrayList);
        listview_recent.setAdapter(recentAdapter);
         listview_recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                 // Uses the same launch contract as VideosFragment: action "video_folder", the row
                 // index as "position", and the list serialized under "ARRAYLIST" inside the
                 // "BUNDLE" extra.
                 Intent intent = new Intent(getActivity(), PlayerActivity.class);
                 intent.setAction("video_folder");
                 intent.putExtra("position", i);
                 Bundle bundle = new Bundle();
                 bundle.putSerializable("ARRAYLIST", arrayList);
                 intent.putExtra("BUNDLE", bundle);
                 getActivity().startActivity(intent);
             }
         });
        return view;
    }

    protected void initView(View view) {
        listview_recent = view.findViewById(R.id.listview_recent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
