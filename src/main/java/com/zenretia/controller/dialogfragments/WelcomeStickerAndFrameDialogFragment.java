/*
 * Shows a full-width, non-cancelable welcome card for an event, with its message text and
 * thumbnail, and passes the event id to a listener when OK is tapped. getInstance stores the
 * listener and the event in fields. onCreate fills either one back in when it is empty, as after
 * recreation: the event from SharePreference and the listener from the host activity. onCreateView
 * then binds the event to the views. show adds the fragment with a commit that tolerates a saved
 * state.
 */
package com.zenretia.controller.dialogfragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenretia.Model.dynamic_sticker_frame.EventMessage;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppUtil;
import com.squareup.picasso.Picasso;

public class WelcomeStickerAndFrameDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button btnOk;
    private ImageView imageViewClose;
    private CameraStorageClickListener storageClickListener;
    private EventMessage eventMessage;
    private Context activityContext;
    private TextView textViewEventMessage;
    private ImageView imgEvent;
    private Activity mContext;
    private LinearLayout oklayout;
    private LinearLayout cancellayout;

    /**
     * Adds the fragment with commitAllowingStateLoss, so the add can go through even after the
     * host has saved its state. An IllegalStateException raised here is caught and ignored, so the
     * dialog simply does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Used to get the instance of the class
     */
    public static WelcomeStickerAndFrameDialogFragment getInstance(CameraStorageClickListener cameraStorageClickListener, EventMessage eventMessage, Activity context) {

        WelcomeStickerAndFrameDialogFragment dialogFragment = new WelcomeStickerAndFrameDialogFragment();
        dialogFragment.storageClickListener = cameraStorageClickListener;
        dialogFragment.eventMessage = eventMessage;
        dialogFragment.mContext = context;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a rotation: the event comes back from the cache and the host is the listener.
        if (eventMessage == null)
            eventMessage = SharePreference.getWelcomeStickerAndFrameAPIDataPref(getActivity());
        // Taken from the host activity only when no listener was given and the activity implements
        // the interface; otherwise the field stays null.
        if (storageClickListener == null && getActivity() instanceof CameraStorageClickListener)
            storageClickListener = (CameraStorageClickListener) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns false for every key, so each key event goes on to the dialog's normal handling;
        // with setCancelable(false) the back key still does not close it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(event.getAction() == KeyEvent.ACTION_UP){
                    }
                    return false;
                } else
                    return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, when the window exists: the dialog takes the full screen width and
        // wraps its height to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        handleDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the window gets its content, so it precedes inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_fragment_welcome_sticker_frame_screen, container, false);

        setCancelable(false);

        imageViewClose = (ImageView) view.findViewById(R.id.imageViewClose);
        imgEvent = (ImageView) view.findViewById(R.id.imgEvent);
        textViewEventMessage = (TextView) view.findViewById(R.id.textViewEventMessage);
        btnOk = (Button) view.findViewById(R.id.btnOk);
        // eventMessage must be non-null here, either from getInstance or from the cached copy
        // restored in onCreate.
        textViewEventMessage.setText(AppUtil.isStringNull(eventMessage.getMessage()));
        // Picasso shows ic_placeholder while the thumbnail loads and fills imgEvent
        // asynchronously.
        Picasso.get().load(eventMessage.getThumbnail()).placeholder(R.drawable.ic_placeholder).into(imgEvent);
        setTypeface();
        imageViewClose.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        return view;
    }

    /**
     * Puts bold Graphik on the button and regular Roboto on the message, loading both from assets
     * each time the view is created.
     */
    private void setTypeface() {
        Typeface semiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface Regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        textViewEventMessage.setTypeface(Regular);
        btnOk.setTypeface(semiBold);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                handleCameraPermission();
                break;
            case R.id.imageViewClose:
                handleDismiss();
                break;
        }
    }

    /**
     * Dismisses before calling the listener, which gets the event id after it passes through
     * AppUtil.isStringNull.
     */
    private void handleCameraPermission() {
        dismiss();
        storageClickListener.welcomeScreenOkClick(AppUtil.isStringNull(eventMessage.getId()));
    }

    private void handleDismiss() {

    }

    /**
     * Interface for camera and storage click listeners.
     */
    public interface CameraStorageClickListener {

        void welcomeScreenOkClick(String eventId);
    }
}
