/*
 * Fills a grid with photo cells from a shared list of Photo objects, loading each full-size image
 * through Glide while a progress bar shows, and drawing a selection overlay from each photo's
 * selected flag. Behaviour depends on static state held by NewPhotoGalleryActivity. In its
 * select-click mode every drawn cell has its selection cleared, and a tap hands the photo's URL
 * and file name to the listener. Otherwise a tap toggles selection, capped by the activity's
 * selected count and a stored click-status preference, then reports the photo through
 * onMultiPhotoClick and plays a bounce. Limit toasts are throttled through a timestamp the
 * activity also holds.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenretia.R;
import com.zenretia.controller.animation.MyBounceInterpolator;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.view.activity.NewPhotoGalleryActivity;
import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PhotoFbGridAdapter extends BaseAdapter {

    private String TAG = PhotoFbGridAdapter.class.getSimpleName();
    private Context mContext;
    private PhotoGridListener photoGridListener;
    /**
     * The caller's list object itself is kept, so selected flags written here land in the caller's
     * Photo objects.
     */
    private ArrayList<Photo> finalfbPhotoList;
    /**
     * Re-read from the CollageClickStatus preference on each selecting tap, so a changed
     * preference applies without rebuilding the adapter.
     */
    private String clickStatus;

    public PhotoFbGridAdapter(Context context, ArrayList<Photo> finalfbPhotoList, PhotoGridListener photoGridListener) {
        this.mContext = context;
        this.finalfbPhotoList = finalfbPhotoList;
        this.photoGridListener = photoGridListener;
    }

    @Override
    public int getCount() {
        return finalfbPhotoList.size();
    }

    @Override
    public Object getItem(int position) {
        return finalfbPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only inflating happens in the convertView == null branch; image loading, selection display
     * and the click listener are applied on every call, including for recycled views.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        final ImageView imageView;
        View viewSelected;
        ImageView imageViewSelected;
        final FrameLayout imageFrame;
        ProgressBar progressBar;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Photo phonePhoto = finalfbPhotoList.get(position);

        Log.e(TAG, "getView: position" + position);

        // Recycled cells skip inflation, so everything below must reset each view it touches, or a
        // recycled cell would keep the previous photo's overlay or progress state.
        if (convertView == null) {

            grid = new View(mContext);
            grid = inflater.inflate(R.layout.photo_grid_item, null);
        }
        {
            imageView = grid.findViewById(R.id.imageViewPhoto);
            viewSelected = grid.findViewById(R.id.viewSelected);
            imageViewSelected = grid.findViewById(R.id.imageViewSelected);
            imageFrame = grid.findViewById(R.id.imageFrame);
            progressBar = grid.findViewById(R.id.progressBarLoader);

            // A photo without a full URL gets no Glide request; its cell is cleared and the
            // progress bar hidden.
            if (phonePhoto.getFullURL() != null) {

                progressBar.setVisibility(View.VISIBLE);

                // The placeholder shows until the image arrives, centerCrop fills the cell, and
                // DATA caches the downloaded original on disk so a scrolled-back cell reloads
                // without the network.
                Glide.with(mContext).load(phonePhoto.getFullURL())
                        .listener(new RequestListener<Drawable>() {
                            // Returning false from both callbacks lets Glide still apply the image
                            // or error to the target; the listener only hides the progress bar.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).placeholder(R.drawable.ic_social_media_placeholder)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(imageView);

            } else {
                // Clearing cancels any request a recycled ImageView still has for its earlier
                // photo, so that image cannot land in this cell.
                Glide.with(mContext).clear(imageView);
                progressBar.setVisibility(View.GONE);
            }

            imageView.setTag(finalfbPhotoList.get(position));

            // In select-click mode drawing a cell also clears its photo's selected flag, so
            // entering that mode wipes selections cell by cell as they are drawn.
            if (NewPhotoGalleryActivity.getIsSelectClick()) {
                viewSelected.setVisibility(View.GONE);
                imageViewSelected.setVisibility(View.GONE);
                finalfbPhotoList.get(position).setSelected(false);
            } else {

                if (finalfbPhotoList.get(position).isSelected()) {
                    viewSelected.setVisibility(View.VISIBLE);
                    imageViewSelected.setVisibility(View.VISIBLE);
                    finalfbPhotoList.get(position).setSelected(true);
                } else {
                    viewSelected.setVisibility(View.GONE);
                    imageViewSelected.setVisibility(View.GONE);
                    finalfbPhotoList.get(position).setSelected(false);
                }
            }

            // A new listener is set on every bind and captures this call's position, photo and
            // views, so a recycled cell acts on the photo it currently shows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (NewPhotoGalleryActivity.getIsSelectClick()) {
                        photoGridListener.onPhotoClick(phonePhoto.getFullURL(), phonePhoto.getFileName());
                    } else {
                        if (finalfbPhotoList.get(position).isSelected()) {
                            viewSelected.setVisibility(View.GONE);
                            imageViewSelected.setVisibility(View.GONE);
                            finalfbPhotoList.get(position).setSelected(false);
                        } else {

                            //check save option to check whether click is multiphoto or collage
                            clickStatus = SharePreference.getdata(mContext, "CollageClickStatus");
                            // isPhotoSelected is read but not changed here. With Normal status: at
                            // 9 selected the tap selects; at exactly 10 it reaches the throttled
                            // ten-photo toast; at 11 or more nothing happens.
                            if (clickStatus.equals("Normal") && NewPhotoGalleryActivity.isPhotoSelected < 10) {
                                viewSelected.setVisibility(View.VISIBLE);
                                imageViewSelected.setVisibility(View.VISIBLE);
                                finalfbPhotoList.get(position).setSelected(true);
                            } else if (clickStatus.equals("Normal") && NewPhotoGalleryActivity.isPhotoSelected < 11) {
                                checkTimeAndShowToast();

                            }
                            // With CollageClick: up to 3 selected allows another pick, exactly 4
                            // shows an unthrottled toast, and 5 or more does nothing.
                            if (clickStatus.equals("CollageClick") && NewPhotoGalleryActivity.isPhotoSelected < 4) {
                                viewSelected.setVisibility(View.VISIBLE);
                                imageViewSelected.setVisibility(View.VISIBLE);
                                finalfbPhotoList.get(position).setSelected(true);
                            } else if (clickStatus.equals("CollageClick") && NewPhotoGalleryActivity.isPhotoSelected < 5) {
                                Toast.makeText(mContext, mContext.getString(R.string.str_cannot_select_image), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached on every tap outside select-click mode, including deselects and
                        // taps a limit refused, so the listener sees the photo whether or not its
                        // flag changed.
                        photoGridListener.onMultiPhotoClick(finalfbPhotoList.get(position));
                        animateOnClick(imageFrame);
                    }
                }
            });
        }
        return grid;
    }

    public interface PhotoGridListener {
        void onPhotoClick(String fullUrl, String fileName);

        void onMultiPhotoClick(Photo selectedPhoto);
    }

    /**
     * The bounce animation is reloaded from resources on each tap and played on the tapped cell's
     * frame over 5000 ms.
     */
    private void animateOnClick(FrameLayout imageFrameLayout) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        animation.setDuration(5000);
        double amplitude = 0.05;
        double frequency = 21.5;
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        animation.setInterpolator(interpolator);
        imageFrameLayout.startAnimation(animation);
    }

    /**
     * Seconds are truncated: a gap of 5,999 ms gives 5, not above 5, so no toast; 6,000 ms gives 6
     * and it shows. A null time or an exact 0 ms gap also shows it; a negative gap shows nothing.
     */
    private void checkTimeAndShowToast() {
        Date date = Calendar.getInstance().getTime();
        if (NewPhotoGalleryActivity.mPreviousTime != null) {
            long milliseconds = date.getTime() - NewPhotoGalleryActivity.mPreviousTime.getTime();
            if (milliseconds != 0) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
                if (seconds > 5) {
                    showToast();
                }
            } else {
                showToast();
            }
        } else {
            showToast();
        }
    }

    /**
     * Stamping mPreviousTime here gives checkTimeAndShowToast its reference point for the next
     * limit tap.
     */
    private void showToast() {
        NewPhotoGalleryActivity.mToastMaxTen = Toast.makeText(mContext, mContext.getString(R.string.str_can_select_ten_image), Toast.LENGTH_SHORT);
        NewPhotoGalleryActivity.mToastMaxTen.show();
        NewPhotoGalleryActivity.mPreviousTime = Calendar.getInstance().getTime();
    }

}
