package com.zenretia.controller.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;

/**
 * Tips shown before the first AR scan (until "IS_AR_SCAN_TIPS" is set). The button stores the
 * flag, closes the dialog and calls the host's onPositiveButtonClick, which opens the AR scan
 * screen after its network check. The close icon only closes it, so the tips come back next time.
 */
public class ARScanTipsDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.error_popup_layout, container, false);
        setCancelable(false);
        ((ImageView) view.findViewById(R.id.imageViewErrorImage)).setImageResource(R.drawable.ar_image);
        ((TextView) view.findViewById(R.id.textViewErrorTitle)).setText(R.string.ar_scan_tips_title);
        ((TextView) view.findViewById(R.id.textViewErrorDesc)).setText(R.string.ar_scan_tips_desc);
        Button buttonOk = view.findViewById(R.id.buttonErrorOk);
        buttonOk.setText(R.string.ar_scan_tips_ok);
        buttonOk.setOnClickListener(this);
        view.findViewById(R.id.imageViewClose).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonErrorOk) {
            SharePreference.putBoolean(getActivity(), "IS_AR_SCAN_TIPS", true);
            if (getActivity() instanceof ApplicationAlertDialog.AlertDialogActionListener) {
                ((ApplicationAlertDialog.AlertDialogActionListener) getActivity()).onPositiveButtonClick(0);
            }
        }
        dismiss();
    }
}
