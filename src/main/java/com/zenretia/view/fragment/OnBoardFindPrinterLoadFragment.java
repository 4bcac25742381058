/*
 * Onboarding loading screen that greets the user by the stored login name and offers skip and
 * back. Skip opens MainActivity and finishes the host activity without writing any onboarding
 * preferences. Back is passed to the host through OnItemSelectedListener, which onAttach requires
 * the activity to implement.
 */
package com.zenretia.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.MainActivity;

public
class OnBoardFindPrinterLoadFragment
        extends Fragment
        implements View.OnClickListener {
    private TextView userNameTextView;
    private TextView welcomeTextView;
    private TextView connectTextView;
    private TextView skipTextView;
    private OnItemSelectedListener listener;
    private ImageView onProgressImageview;
    private ImageView backImageView;

    public static
    OnBoardFindPrinterLoadFragment newInstance() {
        OnBoardFindPrinterLoadFragment onBoardFindPrinterLoadFragment = new OnBoardFindPrinterLoadFragment();
        Bundle bundle = new Bundle();
        // The bundle is left empty; this fragment reads no arguments.
        onBoardFindPrinterLoadFragment.setArguments(bundle);
        return onBoardFindPrinterLoadFragment;
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.on_board_findprinter_load_fragment, container, false);
        // initializeView must run first, since registerEvent and setTypeface use the views it
        // binds.
        initializeView(view);
        registerEvent();
        setTypeface(view);
        return view;
    }

    private
    void initializeView(View view) {
        welcomeTextView = view.findViewById(R.id.welcomeTextView);
        userNameTextView = view.findViewById(R.id.userNameTextView);
        connectTextView = view.findViewById(R.id.connectTextView);
        skipTextView = view.findViewById(R.id.skipTextView);
        backImageView = view.findViewById(R.id.backImageView);
    }

    private
    void registerEvent() {
        backImageView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        // Reads the saved login name once at view creation and appends "!", so a name saved later
        // shows only after the view is re-created.
        userNameTextView.setText(SharePreference.getdata(getActivity(), "LOGIN_USER_NAME") + "!");
    }

    private
    void setTypeface(View view) {
        Typeface tfOtf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface tfOtfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        // Only these three views get a custom face; the skip and back views keep the layout's
        // font.
        welcomeTextView.setTypeface(tfOtf);
        userNameTextView.setTypeface(tfOtf);
        connectTextView.setTypeface(tf);
    }

    @Override
    public
    void onClick(View v) {
        // Taps on any other view are ignored; only skip and back have this listener.
        switch (v.getId()) {
            case R.id.skipTextView:
                hadleSkip();
                break;
            case R.id.backImageView:
                onBackImageClick();
                break;
        }
    }

    private
    void hadleSkip() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public
    void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the callback fails here at attach, rather than on the first back tap.
        if (!(activity instanceof OnBoardFindPrinterLoadFragment.OnItemSelectedListener)) {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
        listener = (OnBoardFindPrinterLoadFragment.OnItemSelectedListener) activity;
    }

    public
    void onBackImageClick() {
        listener.onBackImageSelected();
    }

    public
    interface OnItemSelectedListener {
        void onBackImageSelected();
    }
}
