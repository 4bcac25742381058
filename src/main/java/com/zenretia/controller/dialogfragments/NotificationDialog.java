/*
 * Displays a message given through setMessage and hands the user's choice to the host activity. OK
 * dismisses the dialog and calls onVideoChange, and the close icon dismisses it and calls
 * onFinish. The host must implement NotificationListner, since each handler casts getActivity() to
 * it.
 */
package com.zenretia.controller.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenretia.R;

public class NotificationDialog extends DialogFragment {
    public String id;
    public String massage;

    private TextView tvMassage;
    private Button btnOk;
    private ImageView ivCross;

    /**
     * Must be called before the view is created, because the text is read only once, in
     * onCreateView.
     */
    public void setMessage(String masg) {
        massage = masg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_dialog, container);
        tvMassage = view.findViewById(R.id.tv_str_msg);
        btnOk = view.findViewById(R.id.tv_ok);
        ivCross = view.findViewById(R.id.imageViewClose);
        // A message that was never set leaves the text view with null, which shows as empty.
        tvMassage.setText(massage);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationListner activity = (NotificationListner) getActivity();
                dismiss();
                activity.onVideoChange();

            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationListner activity = (NotificationListner) getActivity();
                dismiss();
                activity.onFinish();
            }
        });
        return view;
    }

    /**
     * Implemented by the host activity; a host without it makes either tap throw a
     * ClassCastException.
     */
    public interface NotificationListner {
        public void onVideoChange();

        public void onFinish();
    }
}
