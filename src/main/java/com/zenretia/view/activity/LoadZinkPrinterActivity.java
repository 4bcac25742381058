/*
 * Shows a loading-instructions screen that plays an animated GIF of either a camera or a printer,
 * depending on the selected device. onCreate inflates the layout and logs a screen-load analytics
 * event. It then runs initializeView, registerEvent, setTypeface and setData in that order,
 * because every later step reads the view fields that initializeView fills. setData picks the
 * camera or printer variant and stores the visible GIF's drawable in a shared field. onClick
 * closes the screen when the close icon is tapped.
 */
package com.zenretia.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadZinkPrinterActivity extends ParentBaseActivity implements View.OnClickListener {


    private TextView titleTextView, subTitleTextView, skipTextView, photoPaperTextView;
    private Button printMyFirstPicButton, takeMeToHomeButton;

    private View toolbar;
    private ImageView backImageView;
    private LinearLayout findPrinterLinearlayout;
    private ImageView loadImageView;
    private TextView withTextView;
    private TextView zinkTextView;
    /**
     * Both GIF views come from the layout, and setData shows exactly one of them while hiding the
     * other with GONE.
     */
    private GifImageView gifImageViewPrinter = null;
    private GifImageView gifImageViewCamera = null;
    /**
     * Holds the drawable of whichever GIF view setData made visible; setGifPrinter and
     * setGifCamera both overwrite it.
     */
    private GifDrawable gifDrawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_board_load_printer_fragment);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("load_printer_with_zink_paper"));
        // Must run first: registerEvent, setTypeface and setData all dereference the fields it
        // assigns and would throw NullPointerException on null views.
        initializeView();
        registerEvent();
        setTypeface();
        setData();
    }

    private void setData() {
        // For the KODAK_SMILE_PLUS device, the default texts are replaced with camera-specific
        // strings and the camera GIF is shown; every other device keeps the layout texts and gets
        // the printer GIF.
        if (Global.getSelectedDevice() == Constants.KODAK_SMILE_PLUS) {
            subTitleTextView.setText(R.string.str_open_top_place_camera);
            titleTextView.setText(R.string.str_load_camera);
            // setTypeface does not touch photoPaperTextView, so this bold face is not overwritten
            // by the earlier setTypeface call and only the camera variant gets it.
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Graphik-Bold.otf");
            photoPaperTextView.setTypeface(typeface);
            setGifCamera();
        } else {
            setGifPrinter();
        }
    }

    private void initializeView() {
        photoPaperTextView = findViewById(R.id.photoPaperTextView);
        titleTextView = findViewById(R.id.titleTextView);
        withTextView = findViewById(R.id.withTextView);
        zinkTextView = findViewById(R.id.zinkTextView);
        subTitleTextView = findViewById(R.id.subTitleTextView);
        skipTextView = findViewById(R.id.skipTextView);
        toolbar = findViewById(R.id.toolbar);
        printMyFirstPicButton = findViewById(R.id.printMyFirstPicButton);
        takeMeToHomeButton = findViewById(R.id.takeMeToHomeButton);
        backImageView = findViewById(R.id.backImageView);
        findPrinterLinearlayout = findViewById(R.id.findPrinterLinearlayout);
        // INVISIBLE keeps the find-printer row's layout space, while the skip text is removed
        // entirely with GONE.
        findPrinterLinearlayout.setVisibility(View.INVISIBLE);
        skipTextView.setVisibility(View.GONE);
        ConstraintActivity.setMargins(toolbar, 16, 0, 0, 0);
        toolbar.setVisibility(View.VISIBLE);
        // The back image is reused as a close "X", and onClick treats a tap on it as leaving the
        // screen.
        backImageView.setImageResource(R.drawable.ic_close_x);
        gifImageViewPrinter = findViewById(R.id.gifImageViewPrinter);
        gifImageViewCamera = findViewById(R.id.gifImageViewCamera);
    }

    private void setGifPrinter() {
        gifImageViewCamera.setVisibility(View.GONE);
        gifImageViewPrinter.setVisibility(View.VISIBLE);
        // The cast assumes the layout gives this view a GifDrawable; any other drawable type would
        // throw ClassCastException here.
        gifDrawable = (GifDrawable) gifImageViewPrinter.getDrawable();
        // The animation repeats 100 times instead of the drawable's own loop setting.
        gifDrawable.setLoopCount(100);
    }

    private void setGifCamera() {
        gifImageViewCamera.setVisibility(View.VISIBLE);
        gifImageViewPrinter.setVisibility(View.GONE);
        gifDrawable = (GifDrawable) gifImageViewCamera.getDrawable();
        gifDrawable.setLoopCount(100);
    }

    private void registerEvent() {
        backImageView.setOnClickListener(this);
        printMyFirstPicButton.setOnClickListener(this);
        takeMeToHomeButton.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    private void setTypeface() {
        Typeface boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Graphik-Bold.otf");
        Typeface graphikRegular = Typeface.createFromAsset(this.getAssets(), "fonts/Graphik-Regular.otf");
        Typeface robotoMedium = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        titleTextView.setTypeface(graphikRegular);
        withTextView.setTypeface(graphikRegular);
        zinkTextView.setTypeface(boldTypeface);
        subTitleTextView.setTypeface(graphikRegular);
        printMyFirstPicButton.setTypeface(robotoMedium);
        takeMeToHomeButton.setTypeface(robotoMedium);
    }

    @Override
    public void onClick(View v) {
        // Only backImageView is matched here, so tapping the close icon finishes the screen
        // through handleFinishActivity.
        switch (v.getId()) {

            case R.id.backImageView:
                handleFinishActivity();
                break;

        }
    }
}
