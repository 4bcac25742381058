/*
 * Shows a text label that cycles through the loading string followed by zero, one, two and then
 * three dots, changing about once per second, driven by a background thread. The thread starts
 * when the view is built. It is stopped by interrupt when the view is detached and started anew
 * when the view is attached again. Each text change is posted to the UI thread.
 */
package com.obrara.socialmedia.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrara.socialmedia.R;

/**
 * This view shows an animation with text "Loading"
 */
public class LoadingView extends LinearLayout {

    /**
     * Body shared by every animation thread; kept so that a new thread can be started after the
     * previous one has been interrupted.
     */
    private Runnable mDotsAnimation;
    /**
     * Current animation thread, or null after detaching; onAttachedToWindow starts a new thread
     * only when this is null.
     */
    private Thread mAnimationThread;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this);

        final TextView loadingText = (TextView) findViewById(R.id.video_item_label);

        // start dots animation
        mDotsAnimation = new Runnable() {
            @Override
            public void run() {
                // Loop until the thread is interrupted
                for (int i = 0; i < 4000; i += 100) {
                    try {
                        Thread.sleep(100);
                        // Each pass sleeps 100 ms, so each band of 1000 in i holds one text for
                        // about ten ticks; for example, i = 1500 falls in the second band and
                        // shows one dot.
                        if (i < 1000) {
                            // Now set the text
                            String loadingMessage = context.getString(R.string.loading);
                            setText(context, loadingMessage, loadingText);

                        } else if (i >= 1000 && i < 2000) {
                            String message = context.getString(R.string.loading) + " .";
                            setText(context, message, loadingText);

                        } else if (i >= 2000 && i < 3000) {
                            String message = context.getString(R.string.loading) + " ..";
                            setText(context, message, loadingText);

                        } else if (i >= 3000) {
                            String message = context.getString(R.string.loading) + " ...";
                            setText(context, message, loadingText);
                            // This reset keeps i from reaching 4000; the loop's increment then
                            // makes i 100, so the cycle repeats until the thread is interrupted.
                            i = 0;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from onDetachedFromWindow usually arrives during sleep and
                        // lands here, ending the thread.
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        mAnimationThread = new Thread(mDotsAnimation);
        mAnimationThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimationThread == null && mDotsAnimation != null) {
            mAnimationThread = new Thread(mDotsAnimation);
            mAnimationThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimationThread != null) {
            mAnimationThread.interrupt();
            mAnimationThread = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Posts the change because run executes off the UI thread; context must be an Activity, since
     * it is cast to one.
     */
    private void setText(Context context, final CharSequence text, final TextView textView) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

}
