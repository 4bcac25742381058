/*
 * Shows video thumbnails loaded from local files with Glide. Tapping one opens
 * VideoTrimmerActivity with that video's path, using request code 100, and the result returns to
 * the given activity's onActivityResult.
 */
package com.zenretia.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenretia.R;
import com.zenretia.view.activity.VideoTrimmerActivity;
import com.obrara.socialmedia.common.Video;

import java.util.ArrayList;

public class VideoGallaryAdapter extends RecyclerView.Adapter<VideoGallaryAdapter.ViewHolder> {
    public ArrayList<Video> al_video;
    Context context;
    Activity activity;

    /**
     * The list is accepted as a raw ArrayList, so any element that is not a Video fails with
     * ClassCastException when bound.
     */
    public VideoGallaryAdapter(Context context, ArrayList al_video, Activity activity) {
        this.al_video = al_video;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        Glide.with(context)
                .load("file://" + al_video.get(i).getThumb())
                .skipMemoryCache(false)
                .override(80, 80)
                .fitCenter()
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.iv_video);
        holder.iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, VideoTrimmerActivity.class);
                intent.putExtra("path", al_video.get(i).getPath());
                // Request code 100 lets the activity identify the trimmer result.
                activity.startActivityForResult(intent, 100);

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_videos, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_video;
        RelativeLayout rl_select;

        public ViewHolder(View v) {
            super(v);
            iv_video = (ImageView) v.findViewById(R.id.iv_video);
        }
    }
}
