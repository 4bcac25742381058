/*
 * Lets the user answer for the item whose id was set through setId, and reports the answer to the
 * host activity, which must implement VideoOverrideListner. Each handler calls onFinish and then
 * dismisses. The tv_ok button reports false and the close icon reports true, each together with
 * id.
 */
package com.zenretia.controller.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenretia.R;

public class VideoOverrideDialog extends DialogFragment{

    TextView btnYes;
    private ImageView imageViewClose;
    /**
     * Static, so every instance shares one value, and onCreateView uses it as the dialog title.
     */
    static String DialogBoxTitle;
    public String id;
    /**
     * Must be called before a tap, because both handlers pass id exactly as it stands.
     */
    public void setId(String id)
    {
        this.id=id;
    }
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((VideoOverrideListner)getActivity()).onFinish(((TextView)v).getText().toString().equals("Yes"),id);
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_override_dialog, container);
        btnYes =view.findViewById(R.id.tv_ok);
        imageViewClose = view.findViewById(R.id.imageViewClose);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoOverrideListner)getActivity()).onFinish(false,id);
                dismiss();
            }
        });
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoOverrideListner)getActivity()).onFinish(true,id);
                dismiss();
            }
        });
        // Because the title comes from the shared static field, setting it before show affects
        // this instance and any later one.
        getDialog().setTitle(DialogBoxTitle);

        return view;
    }

    public interface VideoOverrideListner{
        void onFinish(boolean type,String id);
    }

}
