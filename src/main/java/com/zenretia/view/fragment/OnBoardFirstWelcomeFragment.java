/*
 * Shows the first onboarding welcome screen and words it for either a camera or a printer,
 * depending on the device chosen earlier. onAttach must bind the host activity as
 * OnItemSelectedListener before any click, because the find and back taps are only passed on to
 * it. Skip ends onboarding and opens MainActivity, unless the screen was opened with the key
 * "quick_tips", in which case it only closes the host. The "click here" link opens
 * BuyPaperActivity when the network is up, and shows an error popup when it is not.
 */
package com.zenretia.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.util.AppUrl;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.customevents.TutorialSkipEvent;
import com.zenretia.view.activity.BuyPaperActivity;
import com.zenretia.view.activity.MainActivity;

public class OnBoardFirstWelcomeFragment extends Fragment implements View.OnClickListener {


    private ImageView backImageView;
    private LinearLayout backLinearLayout;
    private TextView subtitleTextView, dontHavePrinterTextView, skipTextView, clickHereTextView, deviceTextView, titleTextView;
    private Button findPrinterButton;
    private ProgressBar findPrinterProgressBar;
    private LinearLayout findPrinterLinearlayout;
    private long calcTime;
    /**
     * Static, so every instance of this fragment reads the key from the latest newInstance call.
     * The key stays set until newInstance is called again, and hadleSkip reads it.
     */
    public static String mKey = "";
    private LinearLayout ll_printer, ll_camera;

    /**
     * The key goes into the static mKey and not into the argument Bundle, which stays empty. The
     * key is therefore not restored from the arguments if the system recreates the fragment.
     */
    public static OnBoardFindMyPrinterFragment newInstance(String key) {
        OnBoardFindMyPrinterFragment fragment = new OnBoardFindMyPrinterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        mKey = key;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound first, because registerEvent, setTypeface and setData all use the
        // fields that initializeView fills.
        View view = inflater.inflate(R.layout.on_board_first_welcome_fragment, container, false);
        initializeView(view);
        registerEvent();
        setTypeface();
        setData();
        return view;
    }

    private void initializeView(View view) {
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        deviceTextView = (TextView) view.findViewById(R.id.deviceTextView);
        subtitleTextView = (TextView) view.findViewById(R.id.subtitleTextView);
        dontHavePrinterTextView = (TextView) view.findViewById(R.id.dontHavePrinterTextView);
        clickHereTextView = (TextView) view.findViewById(R.id.clickHereTextView);
        skipTextView = (TextView) view.findViewById(R.id.skipTextView);
        findPrinterButton = (Button) view.findViewById(R.id.findPrinterButton);
        findPrinterProgressBar = (ProgressBar) view.findViewById(R.id.findPrinterProgressBar);
        findPrinterLinearlayout = (LinearLayout) view.findViewById(R.id.findPrinterLinearlayout);
        ll_printer = view.findViewById(R.id.ll_printer);
        ll_camera = view.findViewById(R.id.ll_camera);
        backImageView = (ImageView) view.findViewById(R.id.backImageView);
        backLinearLayout = (LinearLayout) view.findViewById(R.id.backLinearLayout);
    }


    private void registerEvent() {
        findPrinterButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        clickHereTextView.setOnClickListener(this);
    }


    private void setTypeface() {
        // Fonts are loaded from assets again on every view creation, which needs an attached
        // activity. skipTextView is not given a font here, so it keeps the one from its layout.
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface typefaceRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface typefaceRobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");


        titleTextView.setTypeface(typefaceRegular);
        subtitleTextView.setTypeface(typefaceRegular);
        deviceTextView.setTypeface(typefaceBold);
        findPrinterButton.setTypeface(typefaceBold);
        dontHavePrinterTextView.setTypeface(typefaceRobotoRegular);
        clickHereTextView.setTypeface(typefaceRobotoBold);
    }

    private void setData() {
        // If the selected device equals KODAK_SMILE_PLUS, the screen gets camera wording and only
        // ll_camera is shown. Any other value, including an unset one, falls through to printer
        // wording and ll_printer.
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            deviceTextView.setText(getString(R.string.str_your_camera));
            dontHavePrinterTextView.setText(getString(R.string.str_dont_have_a_camera));
            findPrinterButton.setText(getString(R.string.str_find_my_camera));
            ll_camera.setVisibility(View.VISIBLE);
            ll_printer.setVisibility(View.GONE);
        } else {
            deviceTextView.setText(getString(R.string.str_your_printer));
            dontHavePrinterTextView.setText(getString(R.string.str_dont_have_a_printer));
            findPrinterButton.setText(getString(R.string.str_find_my_printer));
            ll_camera.setVisibility(View.GONE);
            ll_printer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The back arrow and its surrounding layout go to the same handler, so a tap on either one
        // reaches the host. The find button hands the tapped view itself to the host.
        switch (v.getId()) {
            case R.id.findPrinterButton:
                handleFindBluetooth(v);
                break;
            case R.id.backImageView:
                onBackImageClick();
                break;

            case R.id.backLinearLayout:
                onBackImageClick();
                break;

            case R.id.skipTextView:
                hadleSkip();
                break;

            case R.id.clickHereTextView:
                handleDontHavePinter();
                break;

        }
    }

    private boolean isClickedLately(final long millisToWait) {
        if ((System.currentTimeMillis() - calcTime) < millisToWait) {
            return true;
        }
        return false;
    }

    private void handleDontHavePinter() {
        // Checks the network before leaving, so BuyPaperActivity is never opened offline. Offline,
        // the user stays here and sees the no-network popup instead.
        if (DeviceManager.isNetworkAvailable()) {
            Intent intent = new Intent(getActivity(), BuyPaperActivity.class);
            // BuyPaperActivity reads these two extras. The title is passed as an empty string.
            intent.putExtra("BUY_PAPER_LINK", AppUrl.DONT_HAVE_PRINTER_URL);
            intent.putExtra("BUY_PAPER_TITLE", "");
            startActivity(intent);
            // Must run after startActivity so that the slide-forward animation replaces the
            // default transition.
            getActivity().overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        } else {
            // Shows the no-network icon, title and description together with whatever
            // Global.errorCode holds at the moment.
            AppUtil.showErrorMsgPopUP(getActivity(), R.drawable.no_network,
                    getString(R.string.new_no_network),
                    getString(R.string.new_no_network_desc),
                    Global.errorCode);
        }
    }


    /*******Event for skip screen*************/
    private void hadleSkip() {
            // With the "quick_tips" key, none of the onboarding flags change. Only the host
            // finishes, which returns the user to the screen below it. mKey must be non-null here,
            // or equals throws.
            if (!mKey.equals("quick_tips"))
            {
                // Logs the skip event tagged as step "2". It then marks onboarding as seen and
                // first launch as over, so these prefs show onboarding is done.
                Copilot.getInstance().Report.logEvent(new TutorialSkipEvent("2"));
                SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME_ONBOARDING", true);
                SharePreference.putBoolean(getActivity(), "KEY_PREF_FIRST_TIME", false);
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            // Runs on both paths, so the onboarding host never stays on the back stack after a
            // skip.
            getActivity().finish();
    }


    /*********Attaching view to the parent activity**************/
    private OnItemSelectedListener listener;


    /**
     * If the host does not implement OnItemSelectedListener, this throws ClassCastException.
     * Because of that, listener is non-null whenever a click handler runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }


    /*###################### Interface for perform items selected  ###########################################*/
    public interface OnItemSelectedListener {

        /**
         * Receives the find button view that was tapped, so the host can use it as an anchor or
         * for a transition.
         */
        void onFindMyPrinterSelected(View imageView);

        void onBackImageSelected();

    }


    /*####################### For finding bluetooth #####################*/

    private void handleFindBluetooth(View v) {
        listener.onFindMyPrinterSelected(v);
    }



    /**
     * Public, so the host can trigger the same back callback without a click.
     */
    public void onBackImageClick() {
        listener.onBackImageSelected();
    }


}
