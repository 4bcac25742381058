/*
 * Presents a modal camera or storage permission prompt and turns its two taps into listener calls
 * and flags on Global. getInstance sets the listener, the permission string and the act code.
 * onCreateView picks the text and image from the permission string, and the OK and close handlers
 * branch on act. OK reports act to the listener for codes 1, 3 and 4, and for code 2 only on a
 * repeated tap, while close only sets flags. setCancelable(false) keeps touch outside and back
 * from closing it, so the two views are the only way out.
 */
package com.zenretia.controller.dialogfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenretia.R;
import com.zenretia.controller.util.Global;

/**
 * Shows a camera or storage permission prompt. Its text comes from the permission string and its
 * button actions from its act value.
 */
public class CameraStorageDialogFragment extends DialogFragment implements View.OnClickListener {
    private CameraStorageClickListener storageClickListener;
    private Context activityContext;
    private ImageView imageViewClose, imageViewErrorImage;
    private LinearLayout oklayout, cancellayout;
    private TextView textViewErrorTitle, textViewErrorDesc;
    private Button buttonErrorOk;
    /**
     * Chooses the prompt wording: only "storage" gives the storage text, and any other value,
     * including this empty default, gives the camera text.
     */
    private String isFrom = "";
    /**
     * Set per instance by getInstance and kept in the arguments, so other instances keep their own
     * value.
     */
    private int act;
    private LinearLayout ll_holdOnView;

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; an IllegalStateException from the manager is ignored, so the dialog is simply not
        // shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Only act is written to the arguments, while the listener and the permission string are held
     * in fields only.
     */
    public static CameraStorageDialogFragment getInstance(CameraStorageClickListener storageClickListener, String permission, int activity) {
        CameraStorageDialogFragment dialog = new CameraStorageDialogFragment();
        dialog.storageClickListener = storageClickListener;
        dialog.isFrom = permission;
        dialog.act = activity;
        Bundle args = new Bundle();
        args.putInt("act", activity);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a rotation: the host is the listener.
        if (storageClickListener == null && getActivity() instanceof CameraStorageClickListener)
            storageClickListener = (CameraStorageClickListener) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning false leaves the back key to default handling, which does not close the dialog
        // because it is made non-cancelable in onCreateView.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    event.getAction();
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window exists, so the dialog spans the full width and
        // its height fits the content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the window's content is set, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (getArguments() != null) {
            // Reads act back from the arguments and falls back to the current field when the key
            // is absent.
            act = getArguments().getInt("act", act);
        }
        View view = inflater.inflate(R.layout.error_popup_layout, container, false);
        setCancelable(false);
        imageViewClose = view.findViewById(R.id.imageViewClose);
        ll_holdOnView = view.findViewById(R.id.ll_holdOnView);
        imageViewErrorImage = view.findViewById(R.id.imageViewErrorImage);
        textViewErrorTitle = view.findViewById(R.id.textViewErrorTitle);
        textViewErrorDesc = view.findViewById(R.id.textViewErrorDesc);
        buttonErrorOk = view.findViewById(R.id.buttonErrorOk);

        getDialog().setCanceledOnTouchOutside(false);
        setTypeface();
        imageViewErrorImage.setImageResource(R.drawable.popup_camera);
        if (isFrom.equals("storage")) {

            textViewErrorTitle.setText(getString(R.string.str_storage_permission_title));
            textViewErrorDesc.setText(getString(R.string.str_storage_permission_info));
            buttonErrorOk.setText(getString(R.string.str_photo_access_enable));
            imageViewErrorImage.setImageResource(R.drawable.popup_photo_gallery);
        } else {

            textViewErrorTitle.setText(getString(R.string.str_camera_permission_title));
            textViewErrorDesc.setText(getString(R.string.str_camera_permission_info));
            buttonErrorOk.setText(getString(R.string.str_camera_button_info));
            imageViewErrorImage.setImageResource(R.drawable.popup_camera);
        }
        imageViewClose.setOnClickListener(this);
        buttonErrorOk.setOnClickListener(this);
        return view;
    }


    /**
     * Method name: setTypeface
     * Description: method is used for setting fonts
     **/
    private void setTypeface() {

        Typeface face_medium = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Graphik-Medium.otf");

        Typeface face_bold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Graphik-Bold.otf");
        Typeface face_regular = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");

        textViewErrorTitle.setTypeface(face_medium);
        textViewErrorDesc.setTypeface(face_regular);
        buttonErrorOk.setTypeface(face_bold);

    }


    /**
     * Method name: onClick
     * Description: method is used for handling clicks
     **/
    @Override
    public void onClick(View view) {
        // The OK path catches a NullPointerException, for example from a null listener, and logs
        // it; the close path has no such guard.
        switch (view.getId()) {

            case R.id.buttonErrorOk:
                try {
                    handleCameraPermission();
                } catch (NullPointerException ex1) {
                    ex1.printStackTrace();
                    Log.d("NullPointerException", "" + ex1);
                }
                break;

            case R.id.imageViewClose:
                handleDismiss();
                break;
        }
    }

    private void handleCameraPermission() {
        // Each reporting case passes act itself to the listener, so the host can tell which prompt
        // was accepted.
        switch (act) {
            case 1:
                // If this call throws, dismiss is skipped and onClick logs the exception, so the
                // dialog stays open.
                storageClickListener.camerEnableClick(act);
                dismiss();
                break;

            case 2:
                // Code 2 works in two steps. While Global.campermission is false, the first tap
                // only sets it and dismisses. A later tap, with the flag already true, reports 2
                // and sets Global.opensetting.
                if (!Global.campermission) {
                    Global.campermission = true;
                    Log.d("fag", "campermission");
                } else {
                    storageClickListener.camerEnableClick(act);
                    Global.opensetting = true;
                }
                dismiss();
                break;

            case 3:
                storageClickListener.camerEnableClick(act);
                dismiss();
                break;
            case 4:
                storageClickListener.camerEnableClick(act);
                dismiss();
                break;
            // Any other code, for example 0, reports nothing to the listener and only sets both
            // flags before dismissing.
            default:
                Global.campermission1 = true;
                Global.campperdismiss1 = true;
                Log.d("fag", "campermission1");
                dismiss();
                break;
        }
    }

    private void handleDismiss() {
        Log.d("fag", "handleDismiss");
        // Close never calls the listener: code 1 only dismisses, code 2 sets campperdismiss, and
        // every other code, including 3 and 4, sets campperdismiss1.
        switch (act) {
            case 1:

                dismiss();
                break;

            case 2:
                Global.campperdismiss = true;
                dismiss();
                break;
            default:
                Global.campperdismiss1 = true;
                dismiss();
                break;
        }

    }


    /*Click listener*/
    public interface CameraStorageClickListener {
        /**
         * Receives the act value of the dialog whose OK button was tapped.
         */
        public void camerEnableClick(int title);
    }
}
