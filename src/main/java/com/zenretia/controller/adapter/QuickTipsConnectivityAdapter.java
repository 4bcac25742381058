/*
 * Feeds a pager with exactly one page, a new QuickTipsConnectivityThirdFragment.
 */
package com.zenretia.controller.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenretia.view.fragment.QuickTipsConnectivityThirdFragment;

public class QuickTipsConnectivityAdapter extends FragmentPagerAdapter {

    public QuickTipsConnectivityAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Only a single quick tips page is shown
        Fragment fragment = null;
        // A new fragment is built on each call; any position other than 0 returns null, and the
        // count of 1 keeps the pager from asking for one.
        switch (position) {
            case 0:
                fragment = QuickTipsConnectivityThirdFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

}
