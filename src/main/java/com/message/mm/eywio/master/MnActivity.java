/*
 * Starts the load of position 8 and builds a tab pager whose titles come from a string array:
 * index 0 is statistics, 1 is free apps, and every other index is settings. Pressing back opens an
 * exit dialog instead of closing the screen.
 */
package com.message.mm.eywio.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.braralia.ghki.adkit.BaseActivity;
import com.braralia.ghki.dc.ikjiskdfnal.service.AdService;
import com.message.mm.eywio.master.Fragment.FeApFragment;
import com.message.mm.eywio.master.Fragment.SetgFragment;
import com.message.mm.eywio.master.Fragment.StticFragment;

/**
 * The main screen: the statistics, free apps and settings tabs.
 */
public class MnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // the statistics and free apps tabs both show the ad of position 8 after a tap
        AdService.loadAd(8);

        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter keeps each fragment it creates in the fragment manager, so getItem
        // makes a new instance only when a page is first needed.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new StticFragment();
                } else if (position == 1) {
                    return new FeApFragment();
                }
                // Any index above 1 returns settings, so extra titles in the array would repeat
                // the settings page.
                return new SetgFragment();
            }

            @Override
            public int getCount() {
                // The number of pages equals the number of titles, so the array's length decides
                // how many tabs there are.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; leaving depends on the dialog.
        new ExitDialogFragment().show(getSupportFragmentManager(), "exit");
    }
}
