/*
 * Shows a bottom-anchored dialog offering share, save to camera roll and cancel, reporting the
 * user's choice to an AlertDialogActionListener. getInstance stores the listener and flags
 * straight into fields. onCreateView builds the content, onStart sizes and anchors the window, and
 * onResume installs a back-key handler. Back presses and onPause both go through handleCancel,
 * which clears ConstraintActivity.isCheckShare before dismissing.
 */
package com.zenretia.view.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.manager.CachingManager;
import com.zenretia.customevents.TapSharePhotoEvent;
import com.zenretia.view.activity.ConstraintActivity;

public class SharePopupDialog extends DialogFragment implements View.OnClickListener {


    private TextView textViewShare , textViewSaveToCamera , textViewCancel , textViewRemoveAr;
    private Typeface fontregular;
    private AlertDialogActionListener alertDialogActionListener;
    private boolean isToShowSaveToCamRoll = false;
    private LinearLayout linearlayoutCameraRoll,linearlayoutRemoveAr;
    private boolean isArElementAttach = false;

    /**
     * isBorderApplied is accepted but not stored; a null isArElementAttach would throw a
     * NullPointerException when unboxed into the boolean field.
     */
    public static SharePopupDialog getInstance(AlertDialogActionListener alertDialogActionListener, boolean isToShowSaveToCamRoll,boolean isBorderApplied,Boolean isArElementAttach){

        SharePopupDialog sharePopupDialog=new SharePopupDialog();
        sharePopupDialog.alertDialogActionListener=alertDialogActionListener;
        sharePopupDialog.isToShowSaveToCamRoll=isToShowSaveToCamRoll;
        sharePopupDialog.isArElementAttach=isArElementAttach;
        return sharePopupDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Installed in onResume, once the dialog exists, and installed again on every resume.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acting only on ACTION_UP means one back press, which sends both a down and
                    // an up event, triggers handleCancel once.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleCancel();
                    }
                }
                // Returning false leaves the event unconsumed, but because the dialog is not
                // cancelable, back does not cancel it on its own.
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Full width with content height plus bottom gravity makes the dialog sit at the bottom
        // edge like a sheet.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setGravity(Gravity.BOTTOM);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always cancels the dialog, so it never stays open across a pause.
        handleCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the XML root's layout params; the window size is set in
        // onStart instead.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.share_popup_layout, null);

        // Outside taps and back presses no longer cancel the dialog, so back is handled only by
        // the key listener.
        setCancelable(false);

        textViewShare=(TextView)contentView.findViewById(R.id.textViewShare);
        textViewSaveToCamera=(TextView)contentView.findViewById(R.id.textViewSaveToCamera);
        textViewCancel=(TextView)contentView.findViewById(R.id.textViewCancel);
        linearlayoutCameraRoll=(LinearLayout)contentView.findViewById(R.id.linearlayoutCameraRoll);

        setTypeface();
        // Must follow the findViewById calls because it reads linearlayoutCameraRoll.
        setVisibilityOfSaveToCamRoll();

        textViewShare.setOnClickListener(this);
        textViewSaveToCamera.setOnClickListener(this);
        textViewCancel.setOnClickListener(this);

        return contentView;
    }

    private void setVisibilityOfSaveToCamRoll() {
        // The camera-roll row is visible only when getInstance received true; otherwise GONE
        // removes its space.
        if(isToShowSaveToCamRoll){
            linearlayoutCameraRoll.setVisibility(View.VISIBLE);
        }else{
            linearlayoutCameraRoll.setVisibility(View.GONE);
        }
    }

    private void setTypeface() {
        // The font is loaded through the application context from CachingManager rather than the
        // fragment's activity.
        fontregular=Typeface.createFromAsset(CachingManager.getAppContext().getAssets(),
                "fonts/MuseoSans.otf");
        textViewShare.setTypeface(fontregular);
        textViewSaveToCamera.setTypeface(fontregular);
        textViewCancel.setTypeface(fontregular);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewShare:
                handleShare();
                break;
            case R.id.textViewSaveToCamera:
                handleSaveToCamera();
                break;

            case R.id.textViewCancel:
                // The cancel button only dismisses; unlike handleCancel, it does not reset
                // ConstraintActivity.isCheckShare.
                dismiss();
                break;
        }
    }

    private void handleShare() {
        // The listener is notified before the analytics event is logged and the dialog closes; it
        // must have been passed non-null to getInstance.
        alertDialogActionListener.onShareButtonClick();
        Copilot.getInstance().Report.logEvent(new TapSharePhotoEvent());
        dismiss();
    }

    private void handleSaveToCamera() {
        alertDialogActionListener.onSaveToCameraRoll();
        dismiss();
    }

    public interface AlertDialogActionListener {
        /**
         * This class never calls onErrorOkClick; only the share and save callbacks are triggered
         * here.
         */
        public void onErrorOkClick(int requestCode);
        public void onShareButtonClick();
        public void onSaveToCameraRoll();

    }

    private void handleCancel(){
        // The shared static flag is cleared before dismissing, so ConstraintActivity sees the
        // share as cancelled.
        ConstraintActivity.isCheckShare = false;
        dismiss();
    }

}
