package com.zenretia.controller.dialogfragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenretia.R;

/**
 * Alert with a title, a message, a positive button with the caller's text and a cancel button.
 * The host activity must implement AlertDialogActionListener; both buttons hand the caller's type
 * back. The texts and the type are kept in the arguments, so a re-created dialog still has them.
 * The other application dialogs of this package extend it: they show only the positive button
 * and report it through their own listener (onButtonClick).
 */
public class ApplicationAlertDialog extends DialogFragment implements View.OnClickListener {

    public interface AlertDialogActionListener {
        void onPositiveButtonClick(int type);

        void onNegativeButtonClick(int type);
    }

    /**
     * @param activity the host; it must implement AlertDialogActionListener.
     */
    public static ApplicationAlertDialog getInstance(Activity activity, String title, String message, String positiveButtonTitle, int type) {
        return setTexts(new ApplicationAlertDialog(), title, message, positiveButtonTitle, type);
    }

    static <T extends ApplicationAlertDialog> T setTexts(T dialog, String title, String message, String buttonTitle, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("buttonTitle", buttonTitle);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only the buttons close it, so the host always gets its callback.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_application_alert, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.textViewMessage)).setText(bundle.getString("message"));
        TextView textViewOk = view.findViewById(R.id.textViewOk);
        textViewOk.setText(bundle.getString("buttonTitle"));
        textViewOk.setOnClickListener(this);
        View textViewCancel = view.findViewById(R.id.textViewCancel);
        textViewCancel.setOnClickListener(this);
        textViewCancel.setVisibility(getClass() == ApplicationAlertDialog.class ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The host is taken before dismiss, then told after the dialog is closed.
        Activity host = getActivity();
        dismiss();
        onButtonClick(host, v.getId() == R.id.textViewOk, getArguments().getInt("type"));
    }

    /**
     * Tells the host which button was pressed.
     */
    void onButtonClick(Activity host, boolean positive, int type) {
        AlertDialogActionListener listener = (AlertDialogActionListener) host;
        if (positive) {
            listener.onPositiveButtonClick(type);
        } else {
            listener.onNegativeButtonClick(type);
        }
    }
}
