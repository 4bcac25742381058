package com.zenretia.controller.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenretia.view.fragment.OnBoardFindMyPrinterFragment;
import com.zenretia.view.fragment.OnBoardFindPrinterLoadFragment;
import com.zenretia.view.fragment.OnBoardLoadPrinterFragment;
import com.zenretia.view.fragment.OnBoardPrinterListFragment;
import com.zenretia.view.fragment.OnBoardSearchAgainFragment;
import com.zenretia.view.fragment.OnBoardTakePictureragment;
import com.zenretia.view.fragment.OnBoardWelcomeFragment;

/**
 * Pages of the onboarding flow. OnBoardingActivity jumps to fixed indices: 2 is the printer list
 * (find my printer), 3 follows it once a printer is connected, and search again goes to 4. Back
 * steps one page back only below page 5. The key ("quick_tips" or not) is handed to the pages
 * that decide what skip does.
 */
public class OnBoardingAdapter extends FragmentPagerAdapter {

    private final String mKey;

    public OnBoardingAdapter(FragmentManager fragmentManager, String key) {
        super(fragmentManager);
        mKey = key;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return OnBoardWelcomeFragment.newInstance(mKey);
            case 1:
                return OnBoardFindMyPrinterFragment.newInstance(mKey);
            case 2:
                return OnBoardPrinterListFragment.newInstance(mKey);
            case 3:
                return OnBoardLoadPrinterFragment.newInstance();
            case 4:
                return OnBoardFindPrinterLoadFragment.newInstance();
            case 5:
                return OnBoardTakePictureragment.newInstance(mKey);
            default:
                return OnBoardSearchAgainFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 7;
    }
}
