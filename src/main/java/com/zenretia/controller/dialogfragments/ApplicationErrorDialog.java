package com.zenretia.controller.dialogfragments;

import android.app.Activity;

/**
 * Error message with a single OK button; the host activity must implement
 * AlertDialogActionListener and gets the caller's type back.
 */
public class ApplicationErrorDialog extends ApplicationAlertDialog {

    public interface AlertDialogActionListener {
        void onErrorOkButtonClick(int type);
    }

    public static ApplicationErrorDialog getInstance(Activity activity, String title, String message, String okButtonTitle, int type) {
        return setTexts(new ApplicationErrorDialog(), title, message, okButtonTitle, type);
    }

    @Override
    void onButtonClick(Activity host, boolean positive, int type) {
        ((AlertDialogActionListener) host).onErrorOkButtonClick(type);
    }
}
