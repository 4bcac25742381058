package com.zenretia.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenretia.R;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.BuyPaperActivity;
import com.zenretia.view.activity.MainActivity;

/**
 * Second quick-tips page. Find-printer and back clicks go to the host activity, which must
 * implement OnItemSelectedListener. The no-printer link opens the buy-paper screen.
 */
public class QuickTipsConnectivitySecondFragment extends Fragment implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView backImageView;
    private TextView clickHereTextView, userNameTextView, welcomeTextView, connectTextView,
            dontHavePrinterTextView, skipTextView;
    private Button findPrinterButton;
    private LinearLayout backLinearLayout;
    private LinearLayout findPrinterLinearlayout;
    private ProgressBar findPrinterProgressBar;
    public static QuickTipsConnectivitySecondFragment newInstance() {
        QuickTipsConnectivitySecondFragment fragmentSecond = new QuickTipsConnectivitySecondFragment();
        Bundle args = new Bundle();
        fragmentSecond.setArguments(args);
        return fragmentSecond;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.on_board_find_myprinter_fragment, container, false);
        initializeView(view);
        registerEvent();
        setTypeface();

        return view;
    }

    /**
     * onFindMyPrinterSelected receives the view that was clicked.
     */
    public interface OnItemSelectedListener {
        public void onFindMyPrinterSelected(View v);

        public void onBackSecondImageSelected();

    }

    private OnItemSelectedListener listener;

    /**
     * This method is to initialize the view
     *
     * @param view This method has one parameter and it contain reference of current view
     */
    private void initializeView(View view) {
        welcomeTextView = (TextView) view.findViewById(R.id.welcomeTextView);
        userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        connectTextView = (TextView) view.findViewById(R.id.connectTextView);
        dontHavePrinterTextView = (TextView) view.findViewById(R.id.dontHavePrinterTextView);
        clickHereTextView = (TextView) view.findViewById(R.id.clickHereTextView);
        skipTextView = (TextView) view.findViewById(R.id.skipTextView);
        findPrinterButton = (Button) view.findViewById(R.id.findPrinterButton);
        findPrinterProgressBar = (ProgressBar) view.findViewById(R.id.findPrinterProgressBar);
        findPrinterLinearlayout = (LinearLayout) view.findViewById(R.id.findPrinterLinearlayout);

        backImageView = (ImageView) view.findViewById(R.id.backImageView);
        backLinearLayout = (LinearLayout) view.findViewById(R.id.backLinearLayout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // These toggles give the shared welcome layout the quick-tips look: toolbar and back arrow
        // shown, user name and skip hidden.
        toolbar.setVisibility(View.VISIBLE);
        userNameTextView.setVisibility(View.GONE);
        skipTextView.setVisibility(View.GONE);
        backImageView.setVisibility(View.VISIBLE);


        welcomeTextView.setText(getString(R.string.str_have_trouble));
        connectTextView.setText(getString(R.string.str_got_covered));
        // Both views share one params object. The MATCH_PARENT width lets CENTER_HORIZONTAL center
        // the text across the whole row. With a wrapped width the gravity would have no visible
        // effect.
        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        welcomeTextView.setLayoutParams(layoutParms);
        connectTextView.setLayoutParams(layoutParms);
        // setTextSize without a unit uses scaled pixels, so this is 25sp.
        welcomeTextView.setTextSize(25);
        welcomeTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        connectTextView.setGravity(Gravity.CENTER_HORIZONTAL);


    }


    /**
     * This method is to register the click event to buttons
     */
    private void registerEvent() {
        findPrinterButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        dontHavePrinterTextView.setOnClickListener(this);
        clickHereTextView.setOnClickListener(this);
    }

    /**
     * This method is to set the fonts
     */
    private void setTypeface() {
        // Uses getActivity(), so the fragment must be attached. It is called only from
        // onCreateView.
        Typeface montserratMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface graphikBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface sfProDisplayRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Display-Regular.otf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface graphikRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");
        Typeface robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");


        welcomeTextView.setTypeface(sfProDisplayRegular);
        userNameTextView.setTypeface(montserratMedium);
        connectTextView.setTypeface(graphikRegular);
        findPrinterButton.setTypeface(graphikBold);
        dontHavePrinterTextView.setTypeface(robotoRegular);
        clickHereTextView.setTypeface(robotoBold);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skipTextView:
                hadleSkip();
                break;
            case R.id.backImageView:
            // The arrow and its surrounding layout both trigger back.
            case R.id.backLinearLayout:
                onBackImageClick();
                break;
            case R.id.findPrinterButton:
                handleFindBluetooth(v);
                break;
            case R.id.clickHereTextView:
                handleDontHavePinter();
                break;
            default:
                break;
        }
    }

    private boolean isFindPrinterClick = true;
    private long mLastClickTime = 0;
    private long calcTime;

    private boolean isClickedLately(final long millisToWait) {
        final long currentTime = System.currentTimeMillis();
        return currentTime - calcTime < millisToWait;
    }

    /**
     * This method is to handle the dont have printer click
     */
    private void handleDontHavePinter() {

        // Connectivity is checked first because the link is opened in BuyPaperActivity. Without a
        // network only an error popup is shown and no activity is started.
        boolean isNetworkAvailable = DeviceManager.isNetworkAvailable();
        if (isNetworkAvailable) {
            Intent intent = new Intent(getActivity(), BuyPaperActivity.class);
            // These extra keys must match the keys the receiving activity reads.
            intent.putExtra("BUY_PAPER_LINK", AppUrl.DONT_HAVE_PRINTER_URL);
            intent.putExtra("BUY_PAPER_TITLE", "");
            startActivity(intent);
            // overridePendingTransition applies to the transition just started, so it has to
            // follow startActivity directly.
            getActivity().overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        } else {
            AppUtil.showErrorMsgPopUP(getActivity(), R.drawable.no_network, getString(R.string.new_no_network),
                    getString(R.string.new_no_network_desc), Global.errorCode);
        }

    }

    /**
     * The host is finished after MainActivity starts, so Back from the main screen does not return
     * to this page.
     */
    private void hadleSkip() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }


    /**
     * Runs before onCreateView, so listener is set before any click reaches handleFindBluetooth or
     * onBackImageClick. A host without OnItemSelectedListener fails here with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof OnItemSelectedListener)) {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
        listener = (OnItemSelectedListener) activity;
    }

    /**
     * The clicked button view is passed to the host unchanged.
     */
    private void handleFindBluetooth(View v) {
        listener.onFindMyPrinterSelected(v);
    }

    public void onBackImageClick() {
        listener.onBackSecondImageSelected();
    }
}
