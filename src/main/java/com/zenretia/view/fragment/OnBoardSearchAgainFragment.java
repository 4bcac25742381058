/*
 * Shows an onboarding screen for when no printer was found, with the actions back, search again
 * and skip. onAttach takes the host activity as an OnItemSelectedListener; back and search-again
 * taps are handed to it. Skip starts MainActivity and closes the host itself. onCreateView binds
 * the views, attaches click handlers and sets fonts from assets, in that order, because the last
 * two steps use the fields the first one fills.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenretia.R;
import com.zenretia.view.activity.MainActivity;

public class OnBoardSearchAgainFragment extends Fragment implements View.OnClickListener {

    /**
     * These are bound in initializeView and are null until onCreateView has run.
     */
    private TextView couldntfindPrinterTextView, countFirstTextView, firstTitleeTextView, countSecondTextView,
            secondTitleTextview, countThirdTextView, thirdTitleTextView, contactSupportTextView, skipTextView;
    private Button searchAgainButton;
    private ImageView backImageView;
    /**
     * Set in onAttach, so it is present before any view exists; the back and search-again handlers
     * call it without a null check.
     */
    private OnItemSelectedListener listener;


    /**
     * Static new Instance.
     */
    public static OnBoardSearchAgainFragment newInstance() {
        OnBoardSearchAgainFragment fragment = new OnBoardSearchAgainFragment();
        // The bundle is empty, but attaching it means getArguments() returns non-null for this
        // fragment.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.on_board_search_again_fragment, container, false);
        // Must run first: registerEvent and setTypeface dereference the fields it assigns, so a
        // view id missing from the layout would fail in those calls.
        initializeView(view);
        registerEvent();
        setTypeface();
        return view;

    }

    private void initializeView(View view) {
        couldntfindPrinterTextView = (TextView) view.findViewById(R.id.couldntfindPrinterTextView);
        countFirstTextView = (TextView) view.findViewById(R.id.countFirstTextView);
        firstTitleeTextView = (TextView) view.findViewById(R.id.firstTitleeTextView);
        countSecondTextView = (TextView) view.findViewById(R.id.countSecondTextView);
        secondTitleTextview = (TextView) view.findViewById(R.id.secondTitleTextview);
        countThirdTextView = (TextView) view.findViewById(R.id.countThirdTextView);
        thirdTitleTextView = (TextView) view.findViewById(R.id.thirdTitleTextView);
        contactSupportTextView = (TextView) view.findViewById(R.id.contactSupportTextView);
        skipTextView = (TextView) view.findViewById(R.id.skipTextView);
        searchAgainButton = (Button) view.findViewById(R.id.searchAgainButton);
        backImageView = (ImageView) view.findViewById(R.id.backImageView);
    }


    private void registerEvent() {
        backImageView.setOnClickListener(this);
        searchAgainButton.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    private void setTypeface() {
        // Fonts are loaded from the host's assets on every view creation; getActivity() must be
        // non-null here, which holds while the fragment is attached.
        Typeface fontRobotoMedium = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Montserrat-Medium.ttf");
        Typeface fontRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Montserrat-Regular.ttf");
        Typeface fontRoboto = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");

        // skipTextView gets no font here and keeps the one from the layout.
        thirdTitleTextView.setTypeface(fontRoboto);
        secondTitleTextview.setTypeface(fontRoboto);
        firstTitleeTextView.setTypeface(fontRoboto);

        contactSupportTextView.setTypeface(fontRobotoRegular);
        countFirstTextView.setTypeface(fontRobotoRegular);
        countSecondTextView.setTypeface(fontRobotoRegular);
        countThirdTextView.setTypeface(fontRobotoRegular);
        couldntfindPrinterTextView.setTypeface(fontRobotoMedium);
        searchAgainButton.setTypeface(fontRobotoRegular);
    }

    /**
     * The host activity must implement this; onAttach rejects any other host.
     */
    public interface OnItemSelectedListener {
        void onBackImageSelected();

        void searchAgainClick();
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in registerEvent reach this switch; any other id is
        // ignored.
        switch (v.getId()) {

            case R.id.backImageView:
                onBackImageClick();
                break;
            case R.id.searchAgainButton:
                onSearchAgainClick();
                break;

            case R.id.skipTextView:
                hadleSkip();
                break;


        }
    }

    private void hadleSkip() {
        // Finishing the host after starting MainActivity removes the onboarding screen from the
        // back stack.
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time instead of at the
        // first tap.
        if (activity instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    public void onBackImageClick() {
        listener.onBackImageSelected();
    }

    private void onSearchAgainClick() {
        listener.searchAgainClick();
    }
}
