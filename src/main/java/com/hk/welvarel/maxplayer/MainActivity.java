/*
 * Builds a swipeable three-page screen with a tab strip bound to the pager. The pager adapter
 * creates each page's fragment on demand, and the tabs take their labels from the same TITLES
 * array, so pages and labels stay in step.
 */
package com.hk.welvarel.maxplayer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.hk.welvarel.maxplayer.fragments.FolderFragment;
import com.hk.welvarel.maxplayer.fragments.RecentFragments;
import com.hk.welvarel.maxplayer.fragments.VideosFragment;

/**
 * Hosts FolderFragment, VideosFragment and RecentFragments as three tabs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order fixes each page's index and label, and getItem must map indices the same way.
     */
    private static final String[] TITLES = {"Folders", "Videos", "Recent"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any index past 1 yields RecentFragments, so a fourth title without a matching
                // branch here would show that fragment too.
                return position == 0 ? new FolderFragment() : position == 1 ? new VideosFragment() : new RecentFragments();
            }

            @Override
            public int getCount() {
                // The page count comes from TITLES, so tabs and pages always match in number.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
