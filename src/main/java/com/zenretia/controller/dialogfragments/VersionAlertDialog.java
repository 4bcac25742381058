/*
 * Shows a non-cancelable, full-width alert with an optional heading and message and one or two
 * buttons, and reports the tap to a listener. getInstance puts every setting both into fields and
 * into the arguments Bundle. onCreate reads the settings back from the Bundle, so a fragment
 * rebuilt by the system keeps its texts, and it takes the listener from the host activity when the
 * field is empty. onCreateView applies the settings to the inflated views. A tap on either button
 * dismisses the dialog and then calls the listener, which gets type back on the positive side.
 */
package com.zenretia.controller.dialogfragments;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenretia.R;

public class VersionAlertDialog extends DialogFragment implements View.OnClickListener {
    private TextView textViewOk;
    private TextView textViewCancel, textViewTitle, textViewTitle1;
    /**
     * Set by getInstance or, in onCreate, taken from the host activity when the activity
     * implements the interface; both button handlers call it.
     */
    private VersionAlertDialogActionListener alertDialogActionListener;
    private String title, mainTitle;
    /**
     * A code chosen by the caller and returned unchanged through onPositiveButtonClick, so one
     * listener can tell several alerts apart.
     */
    private int type;
    private String okButtonTitle, cancelButtonTitle;
    private boolean neutralButton;
    private static final String ARG_NEUTRAL = "neutral_button";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MAIN_TITLE = "main_title";
    private static final String ARG_OK_TITLE = "ok_button_title";
    private static final String ARG_CANCEL_TITLE = "cancel_button_title";
    private static final String ARG_TYPE = "type";

    /**
     * Used to get the instance of the class
     */
    public static VersionAlertDialog getInstance(VersionAlertDialogActionListener alertDialogActionListener, boolean isNeturalButton, String mainTitle, String title,
                                                 String okButtonTitle,
                                                 String cancelButtonTitle, int type) {
        // Values are also kept in the arguments Bundle so they survive recreation; the listener is not.
        VersionAlertDialog alertFragmentDialog = new VersionAlertDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NEUTRAL, isNeturalButton);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MAIN_TITLE, mainTitle);
        args.putString(ARG_OK_TITLE, okButtonTitle);
        args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
        args.putInt(ARG_TYPE, type);
        alertFragmentDialog.setArguments(args);
        alertFragmentDialog.alertDialogActionListener = alertDialogActionListener;
        alertFragmentDialog.neutralButton = isNeturalButton;
        alertFragmentDialog.title = title;
        alertFragmentDialog.mainTitle = mainTitle;
        alertFragmentDialog.okButtonTitle = okButtonTitle;
        alertFragmentDialog.cancelButtonTitle = cancelButtonTitle;
        alertFragmentDialog.type = type;
        return alertFragmentDialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // For a fresh instance the Bundle holds the same values as the fields. For a recreated one
        // the fields start empty and only the Bundle has them.
        if (args != null) {
            neutralButton = args.getBoolean(ARG_NEUTRAL);
            title = args.getString(ARG_TITLE);
            mainTitle = args.getString(ARG_MAIN_TITLE);
            okButtonTitle = args.getString(ARG_OK_TITLE);
            cancelButtonTitle = args.getString(ARG_CANCEL_TITLE);
            type = args.getInt(ARG_TYPE);
        }
        // A recreated fragment has no listener reference, so the host activity is used if it
        // implements the interface; otherwise the field stays null.
        if (alertDialogActionListener == null && getActivity() instanceof VersionAlertDialogActionListener)
            alertDialogActionListener = (VersionAlertDialogActionListener) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog window exists by then; it stretches the dialog to the
        // screen width and fits its height to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the window gets its content, so this comes
        // before the view is returned; the layout's own title views are used instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches won't close the dialog, so it ends only through a
        // button.
        setCancelable(false);

        View view = inflater.inflate(R.layout.alter_dialog_layout, container, false);

        textViewOk = (TextView) view.findViewById(R.id.textViewOk);

        textViewCancel = (TextView) view.findViewById(R.id.textViewCancel);
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewTitle1 = (TextView) view.findViewById(R.id.textViewTitle1);


        // A null label keeps the layout's text, so callers may pass null for the default wording.
        if (okButtonTitle != null)
            textViewOk.setText(okButtonTitle);
        if (cancelButtonTitle != null)
            textViewCancel.setText(cancelButtonTitle);

        textViewOk.setOnClickListener(this);
        textViewCancel.setOnClickListener(this);
        // With the neutral flag set, OK is the only visible action.
        if (neutralButton)
            textViewCancel.setVisibility(View.GONE);

        // Null and "" are treated alike and the view is set to GONE, so it takes no space. For
        // example, mainTitle "" with title "Update" shows only textViewTitle.
        if (mainTitle != null && !mainTitle.equals(""))
            textViewTitle1.setText(mainTitle);
        else
            textViewTitle1.setVisibility(View.GONE);
        if (title != null && !title.equals(""))
            textViewTitle.setText(title);
        else
            textViewTitle.setVisibility(View.GONE);
        fontStyle();
        return view;
    }

    private void fontStyle() {
        Typeface boldFontFamily = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface regularFontFamily = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Regular.otf");

        textViewTitle.setTypeface(regularFontFamily);

        textViewOk.setTypeface(boldFontFamily);

        textViewCancel.setTypeface(boldFontFamily);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewOk:
                handleOk();
                break;
            case R.id.textViewCancel:
                handleCancel();
                break;
        }
    }

    /**
     * Dismisses first, then returns type; an alert built with type 2 calls
     * onPositiveButtonClick(2).
     */
    private void handleOk() {

        dismiss();
        alertDialogActionListener.onPositiveButtonClick(type);
    }

    private void handleCancel() {

        dismiss();
        alertDialogActionListener.onNegativeButtonClick();
    }

    public interface VersionAlertDialogActionListener {

        void onPositiveButtonClick(int type);

        void onNegativeButtonClick();
    }
}
