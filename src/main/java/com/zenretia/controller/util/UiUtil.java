package com.zenretia.controller.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * The loader helpers of UIUtilHelper (showProgressDialog, dismissDialog, ...) under the name the
 * screens use, plus the buy-paper page loader.
 */
public class UiUtil extends UIUtilHelper {

    /**
     * Loader shown while the buy-paper web page loads. Unlike showProgressDialog, back closes it.
     * Dismiss it with dismissDialog (null when it could not be shown).
     */
    public static Dialog BuyPaperProgressDialog(Activity activity) {
        Dialog dialog = showProgressDialog(activity);
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        return dialog;
    }
}
