package com.zenretia.controller.dialogfragments;

import android.app.Activity;

import com.zenretia.R;

/**
 * Tells that printing a photo with an AR video needs a connection. Its OK button calls the host's
 * ClickListener, which undoes the print attempt.
 */
public class ArInternetConnectionDialogFragment extends ApplicationAlertDialog {

    public interface ClickListener {
        void arInternetConnectionDialogOkCancel();
    }

    /**
     * @param activity the host; it must implement ClickListener.
     */
    public static ArInternetConnectionDialogFragment getInstance(Activity activity) {
        return setTexts(new ArInternetConnectionDialogFragment(), activity.getString(R.string.new_no_network),
                activity.getString(R.string.please_connect_to_internet), activity.getString(R.string.str_ok), 0);
    }

    @Override
    void onButtonClick(Activity host, boolean positive, int type) {
        ((ClickListener) host).arInternetConnectionDialogOkCancel();
    }
}
