package com.zenretia.controller.dialogfragments;

import android.app.Activity;

import com.zenretia.R;

/**
 * Tells that the connection is missing or too slow to go on. Its OK button only closes it.
 */
public class InternetConnectionDialogFragment extends ApplicationAlertDialog {

    /**
     * Marks the host of this dialog; no callback is made.
     */
    public interface ClickListener {
    }

    public static InternetConnectionDialogFragment getInstance(Activity activity) {
        return setTexts(new InternetConnectionDialogFragment(), activity.getString(R.string.new_no_network),
                activity.getString(R.string.new_no_network_desc), activity.getString(R.string.str_ok), 0);
    }

    @Override
    void onButtonClick(Activity host, boolean positive, int type) {
    }
}
