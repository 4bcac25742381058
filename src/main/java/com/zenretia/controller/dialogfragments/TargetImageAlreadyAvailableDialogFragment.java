/*
 * Shows a notice that the chosen target image is already attached, with one action button and a
 * close icon. It reports the user's choice to a listener given at creation. getInstance stores the
 * metadata, a status flag, the target id and the listener in fields. The status flag chooses the
 * subtitle and button wording, while the title is the same either way. The action button and the
 * close icon each dismiss the dialog and then call their own listener method; the back key and
 * pausing dismiss it without calling the listener.
 */
package com.zenretia.controller.dialogfragments;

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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenretia.Model.ar.SimilarTargetImageMetaData;
import com.zenretia.R;

public class TargetImageAlreadyAvailableDialogFragment extends DialogFragment implements View.OnClickListener
{
    private ImageView imageViewClose;
    private TextView textViewTitle;
    private TextView textViewSubTitle;
    private Button buttonSelectAnotherPhotoOk;
    private SimilarTargetImageMetaData metaData;
    private Boolean usersTargetImageStatus;
    private String targetId;

    private TargetImageAlreadyAvailableClickListener clickListener;

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * where a plain commit would throw. Any IllegalStateException is swallowed, so the dialog then
     * simply does not appear.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        try
        {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
        catch (IllegalStateException ex)
        {
        }
    }

    public interface TargetImageAlreadyAvailableClickListener
    {
        void targetImageAlreadyAvailableOkClick(SimilarTargetImageMetaData metaData, boolean usersTargetImageStatus, String targetId);
        void targetImageAlreadyAvailableCancelClick();
    }

    /**
     * The values are kept only in fields, not in arguments. metaData and targetId are passed back
     * unchanged through the OK callback.
     */
    public static TargetImageAlreadyAvailableDialogFragment getInstance
            (SimilarTargetImageMetaData metaData, Boolean usersTargetImageStatus, TargetImageAlreadyAvailableClickListener clickListener,String targetId)
    {
        TargetImageAlreadyAvailableDialogFragment targetImageAlreadyAvailableDialogFragment = new TargetImageAlreadyAvailableDialogFragment();
        targetImageAlreadyAvailableDialogFragment.clickListener = clickListener;
        targetImageAlreadyAvailableDialogFragment.usersTargetImageStatus = usersTargetImageStatus;
        targetImageAlreadyAvailableDialogFragment.metaData = metaData;
        targetImageAlreadyAvailableDialogFragment.targetId = targetId;
        return targetImageAlreadyAvailableDialogFragment;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The listener is reinstalled on every resume. It acts on key-up, so one press dismisses
        // once, and it returns false so the dialog's own back handling still runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    handleDismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The width fills the screen and the height wraps the content. This is done in onStart,
        // once the dialog's window exists.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause()
    {
        // Any pause, such as leaving the screen, closes the dialog, so it is not shown again on
        // return; the listener is not told.
        super.onPause();
        handleDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The no-title feature must be requested before the dialog gets content, which
        // DialogFragment sets later from the view returned here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_target_image_already_available, container, false);
        initializeView(view);
        fontStyle();
        registerEvent();
        return view;
    }

    private void initializeView(View view)
    {
        imageViewClose = (ImageView) view.findViewById(R.id.imageViewClose);
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewSubTitle = (TextView) view.findViewById(R.id.textViewSubTitle);
        buttonSelectAnotherPhotoOk = (Button) view.findViewById(R.id.buttonSelectAnotherPhotoOk);

        // The Boolean is unboxed here, so getInstance must receive a non-null status. True selects
        // the update wording; false selects the select-another-photo wording.
        if(usersTargetImageStatus)
        {
            textViewTitle.setText(getResources().getString(R.string.str_ar_element_already_attached_title));
            textViewSubTitle.setText(getResources().getString(R.string.str_ar_element_already_attached_update));
            buttonSelectAnotherPhotoOk.setText(getResources().getString(R.string.action_update_another_photo));
        }
        else
        {
            textViewTitle.setText(getResources().getString(R.string.str_ar_element_already_attached_title));
            textViewSubTitle.setText(getResources().getString(R.string.str_ar_element_already_attached));
            buttonSelectAnotherPhotoOk.setText(getResources().getString(R.string.action_select_another_photo));
        }
    }

    private void fontStyle()
    {
        // All three faces are loaded from assets again each time the view is created.
        Typeface typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Medium.otf");
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Graphik-Bold.otf");
        Typeface typefaceRegularText = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        textViewTitle.setTypeface(typefaceMedium);
        textViewSubTitle.setTypeface(typefaceRegularText);
        buttonSelectAnotherPhotoOk.setTypeface(typefaceRegular);
    }

    private void registerEvent()
    {
        imageViewClose.setOnClickListener(this);
        buttonSelectAnotherPhotoOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imageViewClose:
                handleClose();
                break;

            case R.id.buttonSelectAnotherPhotoOk:
                handleSelectOtherImage();
                break;

        }
    }

    /**
     * Dismisses first, then calls the listener with the metadata, status and target id given to
     * getInstance.
     */
    private void handleSelectOtherImage()
    {
        dismiss();
        clickListener.targetImageAlreadyAvailableOkClick(metaData,usersTargetImageStatus,targetId);
    }

    /**
     * Dismisses first, then tells the listener the user cancelled; no data is passed.
     */
    private void handleClose()
    {
        dismiss();
        clickListener.targetImageAlreadyAvailableCancelClick();
     }

    private void handleDismiss()
    {
        dismiss();
    }

}
