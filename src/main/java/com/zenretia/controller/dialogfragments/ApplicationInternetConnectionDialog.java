package com.zenretia.controller.dialogfragments;

import android.app.Activity;

/**
 * No-connection message with a single OK button; the host activity must implement
 * AlertDialogActionListener and gets the caller's type back.
 */
public class ApplicationInternetConnectionDialog extends ApplicationAlertDialog {

    public interface AlertDialogActionListener {
        void onOkButtonClick(int type);
    }

    public static ApplicationInternetConnectionDialog getInstance(Activity activity, String title, String message, String okButtonTitle, int type) {
        return setTexts(new ApplicationInternetConnectionDialog(), title, message, okButtonTitle, type);
    }

    @Override
    void onButtonClick(Activity host, boolean positive, int type) {
        ((AlertDialogActionListener) host).onOkButtonClick(type);
    }
}
