/*
 * Shows a grid of Photo items in a RecyclerView and tracks which ones are selected. Each cell
 * loads either a remote full URL or a local photo URI with Glide, and its overlay follows the
 * Photo's selected flag. What a tap does depends on static state in NewPhotoGalleryActivity. When
 * getIsSelectClick() is true, a tap reports one photo through onPhotoClick. Otherwise the tap
 * toggles selection up to a limit set by the "CollageClickStatus" preference and reports through
 * onMultiPhotoClick, and limit toasts are throttled by timestamps kept on that activity.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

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

public class AlbumPhotosAdapter extends RecyclerView.Adapter<AlbumPhotosAdapter.ItemViewHolder> {

/*
* Here PhotoAlbumGridListener has two functions. onPhotoClick : Will be invoked on click while in select mode.
* onMultiPhotoClick: Will be invoked on click while not in select mode.
* */
    public interface PhotoAlbumGridListener{
        void onPhotoClick(int position, String imageUri, String imageName);
        void onMultiPhotoClick(int position, Photo imageUri);
    }

    /**
     * The caller's list. The adapter writes selected flags straight into these Photo objects.
     */
    ArrayList<Photo> albumPhotoArrayList;
    PhotoAlbumGridListener photoAlbumGridListener;
    Context mContext;
    /**
     * Read again from preferences on every tap that tries to select a photo.
     */
    private String clickStatus;

    public AlbumPhotosAdapter(Context context, ArrayList<Photo> albumPhotoArrayList, PhotoAlbumGridListener photoAlbumGridListener) {
        this.mContext=context;
        this.albumPhotoArrayList=albumPhotoArrayList;
        this.photoAlbumGridListener=photoAlbumGridListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // fullURL takes precedence over photoUri. If both are null, no load is started and the
        // ImageView is left as it was.
        final Photo phonePhoto = albumPhotoArrayList.get(position);
        if(phonePhoto.getFullURL()!=null) {
            // The spinner is shown only for remote loads. Both listener callbacks hide it and
            // return false, so Glide still sets the image or the fallback itself.
            holder.progressBarLoader.setVisibility(View.VISIBLE);
            Glide
                .with(mContext)
                .load(phonePhoto.getFullURL())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBarLoader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBarLoader.setVisibility(View.GONE);
                        return false;
                    }
                })
                .placeholder(R.drawable.ic_social_media_placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(holder.imageViewPhoto);
        }else if(phonePhoto.getPhotoUri()!=null) {
            // Local images are downsized to 200x200, and a 20% thumbnail is shown first.
            holder.progressBarLoader.setVisibility(View.GONE);
            Glide.with(mContext)
                .load(phonePhoto.getPhotoUri())
                .placeholder(R.drawable.ic_placeholder)
                .fitCenter()
                .override(200, 200)
                .thumbnail(0.2f)
                .into(holder.imageViewPhoto);
        }



        // In single-pick mode, binding clears the selected flag of every item that gets bound.
        // Items that have not been bound since the mode changed keep their old flags.
        if(NewPhotoGalleryActivity.getIsSelectClick()){
            holder.viewSelected.setVisibility(View.GONE);
            holder.imageViewSelected.setVisibility(View.GONE);
            albumPhotoArrayList.get(position).setSelected(false);
        }else{
            // The setSelected calls in these branches write back the same value; only the overlay
            // visibility actually changes.
            if (albumPhotoArrayList.get(position).isSelected()){
                holder.viewSelected.setVisibility(View.VISIBLE);
                holder.imageViewSelected.setVisibility(View.VISIBLE);
                albumPhotoArrayList.get(position).setSelected(true);
            } else {
                holder.viewSelected.setVisibility(View.GONE);
                holder.imageViewSelected.setVisibility(View.GONE);
                albumPhotoArrayList.get(position).setSelected(false);
            }

        }



        // position is captured when the item is bound, so the listener uses the index from the
        // last bind.
        holder.imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NewPhotoGalleryActivity.getIsSelectClick()){

                    if(phonePhoto.getFullURL()!=null) {
                        photoAlbumGridListener.onPhotoClick(position,phonePhoto.getFullURL(), phonePhoto.getFileName());
                    }else if(phonePhoto.getPhotoUri()!=null) {
                        photoAlbumGridListener.onPhotoClick(position,phonePhoto.getPhotoUri(), phonePhoto.getFileName());
                    }


                }else{
                    // Deselecting is allowed no matter what the limits are.
                    if (albumPhotoArrayList.get(position).isSelected()){
                        holder.viewSelected.setVisibility(View.GONE);
                        holder.imageViewSelected.setVisibility(View.GONE);
                        albumPhotoArrayList.get(position).setSelected(false);
                    }else{
                        clickStatus = SharePreference.getdata(mContext, "CollageClickStatus");
                        // In "Normal" mode a photo is selected while
                        // NewPhotoGalleryActivity.isPhotoSelected is below 10; that count is not
                        // updated in this adapter. With exactly 10 selected, the tap does not
                        // select, and because 10 < 11 the toast check runs. At 11 or more, nothing
                        // happens.
                        if(clickStatus.equals("Normal") && NewPhotoGalleryActivity.isPhotoSelected < 10){

                            holder.viewSelected.setVisibility(View.VISIBLE);
                            holder.imageViewSelected.setVisibility(View.VISIBLE);
                            albumPhotoArrayList.get(position).setSelected(true);
                        }else{
                            if (clickStatus.equals("Normal") && NewPhotoGalleryActivity.isPhotoSelected < 11){
                                checkTimeAndShowToast(NewPhotoGalleryActivity.mPreviousTime, clickStatus);
                            }

                        }
                        // Collage mode follows the same pattern with a limit of 4: below 4 the
                        // photo is selected, and at exactly 4 the toast check runs.
                        if (clickStatus.equals("CollageClick") && NewPhotoGalleryActivity.isPhotoSelected < 4){


                            holder.viewSelected.setVisibility(View.VISIBLE);
                            holder.imageViewSelected.setVisibility(View.VISIBLE);
                            albumPhotoArrayList.get(position).setSelected(true);
                        }else{
                            if (clickStatus.equals("CollageClick") && NewPhotoGalleryActivity.isPhotoSelected < 5){
                                checkTimeAndShowToast(NewPhotoGalleryActivity.mPreviousClickTimeCollage, clickStatus);
                            }

                        }

                    }
                    // Called after selecting, after deselecting, and also when a limit blocked the
                    // tap, so the listener always sees the item's current flag.
                    photoAlbumGridListener.onMultiPhotoClick(position, albumPhotoArrayList.get(position));
                    animateOnClick(holder.imageFrame);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return albumPhotoArrayList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewPhoto,imageViewSelected;
        View viewSelected;
        ProgressBar progressBarLoader;
        FrameLayout imageFrame;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageViewPhoto=itemView.findViewById(R.id.imageViewPhoto);
            viewSelected=itemView.findViewById(R.id.viewSelected);
            imageViewSelected=itemView.findViewById(R.id.imageViewSelected);
            imageFrame=itemView.findViewById(R.id.imageFrame);
            progressBarLoader=itemView.findViewById(R.id.progressBarLoader);
        }
    }

    private void animateOnClick(FrameLayout imageFrameLayout){
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);

        // Runs the bounce animation for 5 seconds, using MyBounceInterpolator with 0.05 and 21.50.
        myAnim.setDuration((long) 5000.00);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.05, 21.50);
        myAnim.setInterpolator(interpolator);

        imageFrameLayout.startAnimation(myAnim);

    }
    /**
     * Shows the toast if there is no previous time, if the gap is exactly 0 ms, or if more than 5
     * whole seconds have passed. toSeconds truncates, so a 5999 ms gap gives 5 (no toast) and a
     * 6000 ms gap gives 6 (toast).
     */
    private void checkTimeAndShowToast(Date mPreviousClickTime, String clickStaus){
        Date clickTime= Calendar.getInstance().getTime();
        if (mPreviousClickTime != null){
            long diff = clickTime.getTime() - mPreviousClickTime.getTime();
            if (diff != 0){
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                if (seconds > 5){
                    showToast(clickStaus);
                }
            }else{
                showToast(clickStaus);
            }
        }else{
            showToast(clickStaus);
        }
    }
    /**
     * Any status other than "Normal" gets the collage message. The toast and the current time are
     * stored on the activity, where checkTimeAndShowToast reads the time on the next blocked tap.
     */
    private void showToast(String clickStatus){
        if (clickStatus.equals("Normal")){
            NewPhotoGalleryActivity.mToastMaxTen = Toast.makeText(mContext,mContext.getString(R.string.str_can_select_ten_image),Toast.LENGTH_SHORT);
            NewPhotoGalleryActivity.mToastMaxTen.show();
            NewPhotoGalleryActivity.mPreviousTime = Calendar.getInstance().getTime();
        }else {
            NewPhotoGalleryActivity.mToastCollage= Toast.makeText(mContext,mContext.getString(R.string.str_cannot_select_image),Toast.LENGTH_SHORT);
            NewPhotoGalleryActivity.mToastCollage.show();
            NewPhotoGalleryActivity.mPreviousClickTimeCollage = Calendar.getInstance().getTime();
        }

    }
}
