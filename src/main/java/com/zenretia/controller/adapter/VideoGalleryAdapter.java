/*
 * Lists gallery videos grouped by date. Each row shows a formatted date and a MyGridView backed by
 * a new VideoGridAdapter for that date's videos. Grid clicks are filtered here: files under 2 KB
 * show a corrupt-video toast, and otherwise only the first click reaches VideoGalleryListener
 * until setVideoClickEnable re-arms it. videoGridAdapter and finalPhotoList hold only the most
 * recently bound row's values.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.Model.GalleryVideo;
import com.zenretia.Model.Videos;
import com.zenretia.R;
import com.zenretia.controller.customview.MyGridView;
import com.zenretia.controller.util.AppUtil;

import java.io.File;
import java.util.ArrayList;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.PhotoGalleryViewHolder> {
    private Context mContext;
    private ArrayList<GalleryVideo> galleryPhotoArrayList;
    private VideoGalleryListener photoGalleryListener;
    private VideoGridAdapter videoGridAdapter;
    private ArrayList<Videos> finalPhotoList;
    /**
     * Set by the first accepted click. Further clicks are ignored until setVideoClickEnable clears
     * it.
     */
    private boolean isVideoClick = false;

    /**
     * Acts on the grid adapter of the most recently bound row, and requires at least one bind to
     * have happened, since videoGridAdapter is null before that.
     */
    public void setVideoClickEnable() {
        videoGridAdapter.setVideoClickEnable();
        isVideoClick = false;
    }

    public interface VideoGalleryListener {
        void onGalleryVideoClick(Videos data);
    }

    public VideoGalleryAdapter(Context context, ArrayList<GalleryVideo> galleryPhotoArrayList, VideoGalleryListener photoGalleryListener) {
        this.mContext = context;
        this.galleryPhotoArrayList = galleryPhotoArrayList;
        this.photoGalleryListener = photoGalleryListener;
    }

    @NonNull
    @Override
    public VideoGalleryAdapter.PhotoGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_gallery_list_item, parent, false);
        return new PhotoGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoGalleryViewHolder holder, int position) {

        final GalleryVideo model = galleryPhotoArrayList.get(position);
        holder.textViewDate.setText(AppUtil.convertDateFormatToWeekDays(model.getDate()));
        setTypeFace(holder);


        // Each bind builds a fresh grid adapter, so recycled rows never show another date's
        // videos.
        finalPhotoList = model.getVideos();
        videoGridAdapter = new VideoGridAdapter(mContext, finalPhotoList, new VideoGridAdapter.VideoGridListener() {
            @Override
            public void onVideoClick(Videos data) {
                // Integer division gives whole kilobytes. For example, 1500 bytes becomes 1 and
                // 900 bytes becomes 0, and a missing file has length 0, so all three count as
                // corrupt.
                int videoSize = Integer.parseInt(String.valueOf(new File(data.getFullURL()).length() / 1024));
                if (videoSize == 0 || videoSize == 1) {

                    Toast.makeText(mContext, mContext.getResources().getString(R.string.currupt_video), Toast.LENGTH_SHORT).show();
                } else {

                    // Dropping repeat taps means one grid click yields at most one
                    // onGalleryVideoClick until the flag is reset.
                    if (!isVideoClick) {
                        isVideoClick = true;
                        photoGalleryListener.onGalleryVideoClick(data);
                    }
                }

            }
        });
        holder.photoGrid.setAdapter(videoGridAdapter);

    }

    private void setTypeFace(PhotoGalleryViewHolder holder) {
        // The font is loaded from assets/fonts/MuseoSans.otf on every bind and applied to the date
        // label.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans.otf");
        holder.textViewDate.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return galleryPhotoArrayList.size();
    }

    public class PhotoGalleryViewHolder extends RecyclerView.ViewHolder {
        private MyGridView photoGrid;
        private TextView textViewDate;


        public PhotoGalleryViewHolder(View itemView) {

            super(itemView);
            photoGrid = itemView.findViewById(R.id.photoGrid);
            textViewDate = itemView.findViewById(R.id.textViewDate);
        }
    }

}
