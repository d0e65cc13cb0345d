/*
 * Puts a ListFragment in the activity's whole content view, so this screen is that fragment alone.
 */
package com.hk.welvarel.maxplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hk.welvarel.maxplayer.fragments.ListFragment;

/**
 * Shows ListFragment: the videos of the folder at Glob.pos.
 */
public class ListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance gets its fragment back from the saved state, so only a fresh start
        // adds one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ListFragment()).commit();
        }
    }
}
