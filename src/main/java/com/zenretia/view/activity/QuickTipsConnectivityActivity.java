/*
 * Paged walkthrough for connecting a printer. It is built from a ViewPager fed by
 * QuickTipsConnectivityAdapter, with dot tabs bound to the pager. The fragments in the pager
 * report user actions through their OnItemSelectedListener interfaces. This activity answers them
 * by moving the pager to another page or by closing itself. Permission results that reach the
 * activity are passed on to every fragment the support fragment manager holds.
 */
package com.zenretia.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenretia.R;
import com.zenretia.controller.adapter.QuickTipsConnectivityAdapter;
import com.zenretia.controller.helper.MultiClickPreventer;
import com.zenretia.view.fragment.OnBoardPrinterListFragment;
import com.zenretia.view.fragment.QuickTipsConnectivityFirstFragment;
import com.zenretia.view.fragment.QuickTipsConnectivitySecondFragment;
import com.zenretia.view.fragment.QuickTipsConnectivityThirdFragment;

import java.util.List;

public class QuickTipsConnectivityActivity extends BaseActivity implements View.OnClickListener, QuickTipsConnectivityFirstFragment.OnItemSelectedListener, QuickTipsConnectivitySecondFragment.OnItemSelectedListener,
        OnBoardPrinterListFragment.OnItemSelectedListener, QuickTipsConnectivityThirdFragment.OnItemSelectedListener
{
    private ViewPager viewPager;
    private TabLayout circularTablayout;
    private Toolbar toolbar;
    private TextView skipTextView;
    private QuickTipsConnectivityAdapter quickTipsConnectivityAdapter;
    private ImageView backImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_board_layout);
        initializeView();
        setTypeface();
        registerEvent();
    }

    private void initializeView()
    {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewPager);
        backImageView = findViewById(R.id.backImageView);
        skipTextView = findViewById(R.id.skipTextView);
        circularTablayout = findViewById(R.id.circularTablayout);
        // The true flag makes the tabs follow adapter changes on the pager. This fills the dots
        // when setOnBoardFragmentAdapter sets the adapter right after this call.
        circularTablayout.setupWithViewPager(viewPager, true);
        setOnBoardFragmentAdapter();
    }

    private void setTypeface()
    {
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        skipTextView.setTypeface(mediumTypeface);
    }

    private void registerEvent() {
        backImageView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    private void setOnBoardFragmentAdapter() {
        // The adapter's pages are attached through the support fragment manager, the same manager
        // whose fragments onRequestPermissionsResult walks.
        quickTipsConnectivityAdapter = new QuickTipsConnectivityAdapter(getSupportFragmentManager());
        viewPager.setAdapter(quickTipsConnectivityAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                handleBackScreenFragment();
                break;

            case R.id.skipTextView:
                finish();
                break;

        }
    }

    private void handleBackScreenFragment() {
        // On the first page the back arrow closes the screen. On any later page it moves back one
        // page per press, for example from index 2 to index 1.
        if (viewPager.getCurrentItem() == 0) {
            finish();
        }
        else if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onBackImageSelected() {
        // Runs the default back handling and then finish, so the screen closes no matter which
        // page asked.
        super.onBackPressed();
        finish();

    }

    @Override
    public void onBackSecondImageSelected() {
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onFindMyPrinterSelected(View view) {
        // Debounces the tapped view before moving to the second page, index 1.
        MultiClickPreventer.avoidDoubleClicks(view);
        viewPager.setCurrentItem(1);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        // The result goes unchanged to every fragment the manager holds, and the null check covers
        // a missing list.
        List<Fragment> listOfActiveFragments = getSupportFragmentManager().getFragments();
        if (listOfActiveFragments != null) {
            for (Fragment fragment : listOfActiveFragments) {
                fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    @Override
    public void onCOnnectionSelected() {

    }
}
