/*
 * Shows the videos of one folder chosen on the folders screen, with a search box that filters
 * them. onCreateView first makes sure a local database holds the maxplayer table. It then uses
 * Glob.pos as an index into FolderFragment.folderList, so that list must already be loaded and the
 * index must be in range. The adapter, title and search listeners are set up only when the guard
 * passes; otherwise the view comes back with nothing bound. onResume makes the root view consume
 * the release of the back key.
 */
package com.hk.welvarel.maxplayer.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.welvarel.maxplayer.Glob;
import com.hk.welvarel.maxplayer.R;
import com.hk.welvarel.maxplayer.adapter.AdapterList;
import com.hk.welvarel.maxplayer.adapter.Video;
import com.hk.welvarel.maxplayer.utils.SpacesItemDecoration;

import java.util.ArrayList;

public class ListFragment extends Fragment {

    RecyclerView rList;
    private AdapterList adapter;
    public static ArrayList<Video> videoList;
    Context context;
    View view;
    SQLiteDatabase sqLiteDatabase;
    TextView title;
    SearchView searchView;
    /**
     * Copy of Glob.pos taken when the view is created; it indexes FolderFragment.folderList.
     */
    int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.activity_list, viewGroup, false);
        context = viewGroup.getContext();
        // Opens the "max player" database, creating it on first use, only to make sure the table
        // exists, then closes it at once; this fragment does no other database work.
        sqLiteDatabase = context.openOrCreateDatabase("max player", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        sqLiteDatabase.execSQL("create table if not exists maxplayer(id text ,time integer)");
        sqLiteDatabase.close();
        rList = view.findViewById(R.id.rvList);
        title = view.findViewById(R.id.title);
        searchView = view.findViewById(R.id.search);
        currentIndex = Glob.pos;
        // A negative pos or a list not yet loaded skips all setup, which leaves the list, the
        // title and the search box unwired.
        if (currentIndex >= 0 && FolderFragment.folderList != null) {
            videoList = FolderFragment.folderList.get(currentIndex).videoList;
            // videoList now refers to the same list object the folder entry holds; no copy is made
            // here.
            adapter = new AdapterList(context, videoList,currentIndex);
            rList.setLayoutManager(new LinearLayoutManager(context));
            rList.addItemDecoration(new SpacesItemDecoration(0));
            rList.setAdapter(adapter);
            title.setText(FolderFragment.folderList.get(currentIndex).getname());
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // The title is hidden while the search field is open and shown again in
                    // onClose.
                    title.setVisibility(View.GONE);
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                @SuppressLint("WrongConstant")
                public boolean onClose() {
                    title.setVisibility(View.VISIBLE);
                    // Passing the empty string resets the filter when the search box closes.
                    adapter.filter("");
                    // Returning false lets SearchView run its default close behaviour, clearing
                    // the query and collapsing.
                    return false;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView's default handling; filtering
                    // already happens on each text change below.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Both branches call filter; cleared text passes the same empty string that
                    // onClose uses.
                    if (newText.length() != 0) {
                        adapter.filter(newText);
                    } else {
                        adapter.filter("");
                    }
                    return false;
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume because getView() returns the view only after onCreateView; it is set
        // again on each resume.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of BACK is consumed, while the press (ACTION_DOWN) still
                // returns false; the listener only receives keys while the root view has focus.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    return true;
                }
                return false;
            }
        });
    }
}
