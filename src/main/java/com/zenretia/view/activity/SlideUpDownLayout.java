/*
 * Runs a delayed slide animation on a ConstraintLayout. onCreate inflates the layout and copies
 * its constraints into two ConstraintSets. It then starts a single-thread executor that waits one
 * second and posts a runnable to the main thread. That runnable rewrites the splash views'
 * constraints in one set and animates the layout into them. onApplyClick and onResetClick animate
 * between that changed set and the untouched copy, and onDestroy shuts the executor down.
 */
package com.zenretia.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.zenretia.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
Activity will be used to show two animation SlideUp and SlideDown.
 */
public class SlideUpDownLayout extends AppCompatActivity {

    private Button buttonReset, buttonApply;

    ConstraintLayout constraintLayout;

    /**
     * Starts as a copy of the inflated layout. The delayed runnable changes it in place, so from
     * then on it holds the slid positions.
     */
    ConstraintSet applyConstraintSet = new ConstraintSet();
    /**
     * Never changed after cloning, so it always holds the layout as it was inflated and is used to
     * restore it.
     */
    private ConstraintSet resetConstraintSet = new ConstraintSet();

    private Button button2;

    /**
     * Kept as a field so that onDestroy can shut the executor down.
     */
    private ExecutorService executorsBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_up_down_layout);

        constraintLayout = findViewById(R.id.constraint_upword);
        // clone reads constraints from the layout's children, so both copies must be taken after
        // setContentView and findViewById.
        applyConstraintSet.clone(constraintLayout);
        resetConstraintSet.clone(constraintLayout);
        // Started last so the layout and both sets exist before the posted runnable uses them.
        BackgroundSplashTaskExecutors();
    }

    private void BackgroundSplashTaskExecutors() {
        executorsBack = Executors.newSingleThreadExecutor();
        // Bound to the main looper so the view and constraint work runs on the UI thread, not on
        // the executor's thread.
        Handler handler = new Handler(Looper.getMainLooper());

        executorsBack.execute(() -> {

            //Background work here
            try {
                // If the sleep is interrupted, the stack trace is printed and the runnable is
                // still posted.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    //UI Thread work here

                    TransitionManager.beginDelayedTransition(constraintLayout);
                    // Drops every constraint the full-screen view had, so only the four
                    // connections below apply to it.
                    applyConstraintSet.clear(R.id.ll_splash_full_screen_view);
                    applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.LEFT, R.id.constraint_upword, ConstraintSet.LEFT, 0);
                    applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.RIGHT, R.id.constraint_upword, ConstraintSet.RIGHT, 0);
                    applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.TOP, R.id.constraint_upword, ConstraintSet.TOP, -40000);
                    applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.BOTTOM, R.id.constraint_upword, ConstraintSet.BOTTOM, 0);
                    // Only the bottom view's top edge moves, to 400 below the parent's top; its
                    // other cloned constraints stay as they were.
                    applyConstraintSet.connect(R.id.ll_splash_bottom_view, ConstraintSet.TOP, R.id.constraint_upword, ConstraintSet.TOP, 400);
                    // Because beginDelayedTransition was called first, the change animates from
                    // the current positions to the new ones.
                    applyConstraintSet.applyTo(constraintLayout);
                }
            });
        });

    }

    /**
     * Does the same one-second wait and constraint change, with the sleep in doInBackground and
     * the view work in onPostExecute on the UI thread.
     */
    private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            TransitionManager.beginDelayedTransition(constraintLayout);
            applyConstraintSet.clear(R.id.ll_splash_full_screen_view);
            applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.LEFT, R.id.constraint_upword, ConstraintSet.LEFT, 0);
            applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.RIGHT, R.id.constraint_upword, ConstraintSet.RIGHT, 0);
            applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.TOP, R.id.constraint_upword, ConstraintSet.TOP, -40000);
            applyConstraintSet.connect(R.id.ll_splash_full_screen_view, ConstraintSet.BOTTOM, R.id.constraint_upword, ConstraintSet.BOTTOM, 0);
            applyConstraintSet.connect(R.id.ll_splash_bottom_view, ConstraintSet.TOP, R.id.constraint_upword, ConstraintSet.TOP, 400);
            applyConstraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * Before the posted runnable has run, this set still equals the reset copy, so applying it
     * moves nothing.
     */
    public void onApplyClick() {
        TransitionManager.beginDelayedTransition(constraintLayout);
        applyConstraintSet.applyTo(constraintLayout);
    }

    public void onResetClick() {

        TransitionManager.beginDelayedTransition(constraintLayout);
        resetConstraintSet.applyTo(constraintLayout);
    }

    @Override
    protected void onDestroy() {
        // shutdown stops the executor from taking new tasks and lets its thread end once any
        // running task finishes.
        if (executorsBack != null && !executorsBack.isShutdown()) {
            executorsBack.shutdown();
        }
        super.onDestroy();
    }
}
