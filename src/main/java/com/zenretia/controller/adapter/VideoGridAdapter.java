package com.zenretia.controller.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenretia.Model.Videos;
import com.zenretia.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of one day's video thumbnails (a frame of each file). Every tap is passed on: the section
 * adapter (VideoGalleryAdapter) rejects corrupt files and lets only one accepted tap through.
 */
public class VideoGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Videos> videoList;
    private VideoGridListener videoGridListener;

    public interface VideoGridListener {
        void onVideoClick(Videos data);
    }

    public VideoGridAdapter(Context context, ArrayList<Videos> videoList, VideoGridListener videoGridListener) {
        this.mContext = context;
        this.videoList = videoList;
        this.videoGridListener = videoGridListener;
    }

    /**
     * Nothing to re-enable here: taps are never blocked in the grid, so a tap on a corrupt file
     * does not lock the other cells.
     */
    public void setVideoClickEnable() {
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.photo_grid_item, parent, false);
        final Videos video = videoList.get(position);
        ImageView imageView = gridView.findViewById(R.id.imageViewPhoto);
        gridView.findViewById(R.id.viewSelected).setVisibility(View.GONE);
        gridView.findViewById(R.id.imageViewSelected).setVisibility(View.GONE);
        Glide.with(mContext)
                .load(Uri.fromFile(new File(video.getFullURL())))
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoGridListener.onVideoClick(video);
            }
        });
        return gridView;
    }
}
