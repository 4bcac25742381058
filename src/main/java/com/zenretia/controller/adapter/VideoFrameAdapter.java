/*
 * Shows a strip of video frame bitmaps and draws a border around the selected one. The video's
 * dimensions are read once in the constructor, and landscape videos get fixed-size thumbnails. The
 * selection lives in selectedPosition, and a tap changes it and rebinds everything. Binding the
 * selected row reports its bitmap to Framelistner.onFrameClick, so the listener fires on the first
 * display and on every rebind of that row.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;

import java.io.IOException;
import java.util.ArrayList;

public class VideoFrameAdapter extends RecyclerView.Adapter<VideoFrameAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private Framelistner memberListListener;
    private ArrayList<Bitmap> frameList;
    /**
     * Defaults to 0, so the first frame starts selected.
     */
    private int selectedPosition;
    private Uri selectedUri;
    private int width;
    private int height;


    public VideoFrameAdapter(Context context1, ArrayList<Bitmap> frameList, Uri selectedUri, Framelistner framelistner) {
        inflater = LayoutInflater.from(context1);
        this.frameList = frameList;
        this.memberListListener = framelistner;
        this.context = context1;
        this.selectedUri = selectedUri;
        getHeightWidthOfVideo();


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.frame_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Only landscape videos get the fixed 50 by 40 sdp size. Portrait and square videos keep
        // the layout's own size.
        if (width > height) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen._50sdp),
                    context.getResources().getDimensionPixelOffset(R.dimen._40sdp));
            holder.iv.setLayoutParams(params);
        }

        holder.iv.setImageBitmap(frameList.get(position));

        if (selectedPosition == position) {
            holder.linearLayoutFrame.setBackground(context.getResources().getDrawable(R.drawable.border));
            // The selected frame gets 5px padding on all sides, while the others get vertical
            // padding only.
            holder.linearLayoutFrame.setPadding(5, 5, 5, 5);
            if (frameList.get(position) != null) {
                memberListListener.onFrameClick(frameList.get(selectedPosition));
            }


        } else {
            holder.linearLayoutFrame.setBackground(null);
            holder.linearLayoutFrame.setPadding(0, 5, 0, 5);
        }
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the tapped position and rebinds all rows, which moves the border and
                // reports the new frame during bind.
                selectedPosition = position;
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {

        return frameList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        LinearLayout llImage;
        LinearLayout linearLayoutFrame;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_frame);

            llImage = itemView.findViewById(R.id.ll_image);
            linearLayoutFrame = itemView.findViewById(R.id.linearLayoutFrame);

        }
    }

    // Callback for the selected frame
    public interface Framelistner {
        void onFrameClick(Bitmap frame);


    }

    /**
     * Prepares a MediaPlayer synchronously on the calling thread to read the video size. After an
     * IOException the width and height are still read, and the player is released in either case.
     */
    private void getHeightWidthOfVideo() {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(String.valueOf(selectedUri));
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        width = mp.getVideoWidth();
        height = mp.getVideoHeight();
        mp.release();
    }
}
