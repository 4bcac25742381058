/*
 * Shows a connectivity quick-tip page by reusing the onboarding welcome layout and reshaping it in
 * code. onCreateView inflates the layout, then initializeView fills the view fields and retitles
 * the page, registerEvent wires clicks, and setTypeface applies fonts. initializeView must run
 * first because the other two read the fields it sets. onAttach requires the host activity to
 * implement OnItemSelectedListener and keeps it, so back taps are forwarded to the host. A skip
 * tap instead opens MainActivity and finishes the host.
 */
package com.zenretia.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenretia.R;
import com.zenretia.view.activity.MainActivity;

public class QuickTipsConnectivityFirstFragment extends Fragment implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView backImageView;
    private TextView  userNameTextView, welcomeTextView, connectTextView, onBluetoothTextView, SettingTurnOnTextView, skipTextView;
    private int page;
    private String title;
    private LinearLayout backLinearLayout;

    /**
     * The arguments Bundle attached here is empty, and this class never reads arguments.
     */
    public static QuickTipsConnectivityFirstFragment newInstance() {
        QuickTipsConnectivityFirstFragment fragmentFirst = new QuickTipsConnectivityFirstFragment();
        Bundle args = new Bundle();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.on_board_welcome_fragment, container, false);
        initializeView(view);
        registerEvent();
        setTypeface(view);
        return view;
    }

    /**
     * The host activity implements this to handle back taps; onAttach rejects any host that does
     * not.
     */
    public interface OnItemSelectedListener {
        public void onBackImageSelected();
    }

    /**
     * Set only in onAttach, so onBackImageClick before attachment would throw a
     * NullPointerException.
     */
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
        onBluetoothTextView = (TextView) view.findViewById(R.id.onBluetoothTextView);
        SettingTurnOnTextView = (TextView) view.findViewById(R.id.SettingTurnOnTextView);
        skipTextView = (TextView) view.findViewById(R.id.skipTextView);
        backImageView = (ImageView) view.findViewById(R.id.backImageView);
        backLinearLayout = (LinearLayout) view.findViewById(R.id.backLinearLayout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Showing the toolbar and back arrow and hiding the user name and skip text turns the
        // welcome layout into a page the user can leave with back.
        toolbar.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        userNameTextView.setVisibility(View.GONE);
        skipTextView.setVisibility(View.GONE);



        welcomeTextView.setText(getString(R.string.str_have_trouble));
        connectTextView.setText(getString(R.string.str_got_covered));
        // One LayoutParams instance serves both views; full width is what lets CENTER_HORIZONTAL
        // centre the text across the screen rather than within a wrap-content box.
        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        welcomeTextView.setLayoutParams(layoutParms);
        connectTextView.setLayoutParams(layoutParms);
        // The unit is scaled pixels, so the size follows the user's font-scale setting.
        welcomeTextView.setTextSize(25);
        welcomeTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        connectTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    /**
     * This method is to register the click event to buttons
     */
    private void registerEvent() {
        backImageView.setOnClickListener(this);
        backLinearLayout.setOnClickListener(this);
        // Skip gets a listener even though initializeView hid it, so making it visible again is
        // enough to enable skipping.
        skipTextView.setOnClickListener(this);

    }

    /**
     * This method is to set the fonts
     */
    private void setTypeface(View view) {
        // getActivity() is non-null here because onCreateView runs after onAttach; the four
        // typefaces are loaded from assets again each time the view is created.
        Typeface montserratMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface sfProDisplayRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF-Pro-Display-Regular.otf");
        Typeface graphikSemibold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Semibold.otf");
        Typeface graphikRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");


        welcomeTextView.setTypeface(sfProDisplayRegular);
        userNameTextView.setTypeface(montserratMedium);
        connectTextView.setTypeface(graphikRegular);
        onBluetoothTextView.setTypeface(graphikSemibold);
        SettingTurnOnTextView.setTypeface(graphikRegular);
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and its surrounding layout map to the same handler, so the whole
        // back area responds to taps.
        switch (v.getId()) {
            case R.id.skipTextView:
                hadleSkip();
                break;
            case R.id.backImageView:
            case R.id.backLinearLayout:
                onBackImageClick();
                break;
            default:
                break;
        }
    }

    private void hadleSkip() {
        // Finishing the host after starting MainActivity keeps the quick tips off the back stack.
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing at attach time surfaces a wrong host immediately rather than on the first back
        // tap.
        if (!(activity instanceof OnItemSelectedListener)) {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
        listener = (OnItemSelectedListener) activity;
    }

    public void onBackImageClick() {
        listener.onBackImageSelected();
    }
}
