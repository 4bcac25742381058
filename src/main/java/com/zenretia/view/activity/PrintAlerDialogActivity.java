/*
 * Shows a full-screen printing animation and, after a fixed count of one-second ticks, reports the
 * print as successful to a listener and closes. A caller uses startPrintDialog to store the bitmap
 * and listener in static fields before launching the activity, so the timer task can reach the
 * listener later. onCreate inflates the layout, starts the GIF, sets the font and starts the
 * timer. The timer increments the shared Global.timeSinceLastPrintSuccess counter each second and,
 * on reaching 42, posts the success callback to the UI thread and resets the shared printing
 * state. onDestroy cancels the timer.
 */
package com.zenretia.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.zenretia.R;
import com.zenretia.controller.util.Global;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PrintAlerDialogActivity extends Activity {

    private GifImageView imageViewPrintingGif;
    private static Bitmap mBitmap;
    private GifDrawable gifDrawable;
    private TextView textViewSendingToPrinter;
    private Timer refreshTimer;
    /**
     * Set by startPrintDialog and read by the timer task, so it must be non-null by the time the
     * counter reaches 42.
     */
    public static ImagePrintListener imagePrintListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.new_print_loader_layout);
            initializeViews();
            setFontStyle();
            startTimerToRefreshUI();
        } catch (Exception e) {
            finish();
        }
    }

    public static void startPrintDialog(Context context, Bitmap bitmap, ImagePrintListener mimagePrintListener) {
        mBitmap = bitmap;
        imagePrintListener = mimagePrintListener;
        context.startActivity(new Intent(context, PrintAlerDialogActivity.class));
    }

    public void snack(String errorCode){
        String error = getString(R.string.printing_error)+ " : "+errorCode;
        View container = findViewById(android.R.id.content);
        if (container != null) {
            Snackbar.make(container, error, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }


    private void initializeViews() {
        imageViewPrintingGif = findViewById(R.id.imageViewPrintingGif);
        textViewSendingToPrinter = findViewById(R.id.textViewSendingToPrinter);
        setGif();
    }

    private void setGif(){
        // Starts playback, allows up to 100 loops and jumps to frame 5. The cast needs the layout
        // to give this view a GifDrawable.
        gifDrawable = (GifDrawable)imageViewPrintingGif.getDrawable();
        gifDrawable.start();
        gifDrawable.setLoopCount(100);
        gifDrawable.seekToFrameAndGet(5);
    }

    private void setFontStyle() {
        Typeface mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        textViewSendingToPrinter.setTypeface(mediumFont);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the window to fill the screen in both directions each time the activity starts.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // Back is ignored while the print dialog is shown
    }

    /**
     * Counts seconds and reports print success once 42 seconds have passed
     *
     */
    public void startTimerToRefreshUI() {
        refreshTimer = new Timer();

        // Delay 0 and period 1000 ms mean the first tick runs at once. A counter starting at 0
        // therefore hits exactly 42 on the tick about 41 seconds later. The counter lives in
        // Global and is not reset when this timer starts.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Global.timeSinceLastPrintSuccess+=1;
                if(Global.timeSinceLastPrintSuccess == 42){
                    try {
                        Log.d("TIME FINISH : ", Global.timeSinceLastPrintSuccess + "");
                        // TimerTask.run executes on the Timer's background thread, so the listener
                        // call and finish are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imagePrintListener.onPrintSuccess();
                                finish();
                            }
                        });
                        // These lines run on the timer thread straight after posting, possibly
                        // before the posted callback runs. Cancelling from inside run stops later
                        // ticks while the current one completes.
                        Global.timeSinceLastPrintSuccess = 0;
                        Global.isDevicePrinting = false;
                        stopRefreshTimer();
                    }
                    catch(Exception x){
                        Global.timeSinceLastPrintSuccess = 0;
                        stopRefreshTimer();
                        finish();
                        imagePrintListener.onPrintFail();
                    }

                }

            }
        }, 0, 1000);
    }

    /**
     * If no timer exists, this leaves a fresh, already cancelled Timer, so refreshTimer is non-null
     * afterwards. A cancelled Timer cannot be rescheduled, which is why startTimerToRefreshUI
     * always builds a new one.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        } else {
            refreshTimer = new Timer();
            refreshTimer.cancel();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
    }
    public interface ImagePrintListener{
        public void onPrintSuccess();
        public void onPrintFailReceive();
        public void onPrintFail();
    }
}
