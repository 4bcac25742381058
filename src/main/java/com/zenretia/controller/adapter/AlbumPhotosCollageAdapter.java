/*
 * Shows album photos in a RecyclerView grid, loading each cell with Glide from the photo's full
 * URL when it has one and otherwise from its local URI. On every bind it compares the row's photo
 * with the entry of selectedImageArrayList at AppConstant.CURRENT_COLLAGE_POSITION. It shows the
 * selection overlay on the match and writes the result into that photo's selected flag. Full URLs
 * are compared when CollageAdjustLayout.folderId is "1", "2" or "3" (ignoring case), and photo ids
 * are compared otherwise. Taps pass the bound position, the photo's source string and its file
 * name to the listener.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenretia.R;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.view.activity.CollageAdjustLayout;
import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

public class AlbumPhotosCollageAdapter extends RecyclerView.Adapter<AlbumPhotosCollageAdapter.ItemViewHolder> {

    Context mContext;
    /**
     * Backing list for the grid, stored as passed in. Each bind calls setSelected on the bound
     * entry, so the caller's Photo objects are changed in place.
     */
    ArrayList<Photo> albumPhotoArrayList;
    /**
     * Typed with AlbumPhotosAdapter's listener interface rather than the PhotoAlbumGridListener
     * nested below, so callers must pass that type.
     */
    AlbumPhotosAdapter.PhotoAlbumGridListener photoAlbumGridListener;
    /**
     * Selected Photo Array List
     */
    private ArrayList<Photo> selectedImageArrayList;
    private String clickStatus;

    /**
     * Both lists are kept by reference, so later changes by the caller show up on the next bind or
     * notify.
     */
    public AlbumPhotosCollageAdapter(Context context, ArrayList<Photo> albumPhotoArrayList, ArrayList<Photo> selectedImageArrayList, AlbumPhotosAdapter.PhotoAlbumGridListener photoAlbumGridListener) {
        this.mContext = context;
        this.albumPhotoArrayList = albumPhotoArrayList;
        this.photoAlbumGridListener = photoAlbumGridListener;
        this.selectedImageArrayList = selectedImageArrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        final Photo phonePhoto = albumPhotoArrayList.get(position);
        // A full URL takes precedence over a local URI; when both are null, this bind starts no
        // image request.
        if (phonePhoto.getFullURL() != null) {

            // The spinner is shown before the request starts. Both onResourceReady and
            // onLoadFailed hide it.
            holder.progressBarLoader.setVisibility(View.VISIBLE);

            // Remote loads use the social placeholder and centerCrop. DiskCacheStrategy.DATA
            // caches the downloaded source bytes rather than the transformed result.
            Glide.with(mContext).load(phonePhoto.getFullURL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressBarLoader.setVisibility(View.GONE);
                    // Returning false lets Glide go on and set the drawable into the ImageView
                    // itself.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.progressBarLoader.setVisibility(View.GONE);
                    // Returning false on failure lets Glide apply its normal error handling to the
                    // target.
                    return false;
                }
            }).placeholder(R.drawable.ic_social_media_placeholder).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(holder.imageViewPhoto);

        } else if (phonePhoto.getPhotoUri() != null) {
            // Local loads are not tracked by a listener, so the spinner is hidden at once. They
            // decode at 200x200 with fitCenter, and thumbnail(.2f) first shows a copy at 20% of
            // that size, about 40x40.
            holder.progressBarLoader.setVisibility(View.GONE);
            Glide.with(mContext).load(phonePhoto.getPhotoUri())
                    .placeholder(R.drawable.ic_placeholder)
                    .fitCenter()
                    .override(200, 200)
                    .thumbnail(.2f)
                    .into(holder.imageViewPhoto);
        }


        // The selected photo is taken from selectedImageArrayList at
        // AppConstant.CURRENT_COLLAGE_POSITION, so that index must be valid for the list whenever
        // rows bind.
        if (CollageAdjustLayout.folderId.equalsIgnoreCase("3") ||
                CollageAdjustLayout.folderId.equalsIgnoreCase("1") || CollageAdjustLayout.folderId.equalsIgnoreCase("2")) {

            // Full URLs are compared ignoring case, so the bound photo needs a non-null full URL
            // for this branch.
            if (albumPhotoArrayList.get(position).getFullURL().equalsIgnoreCase(selectedImageArrayList.get(AppConstant.CURRENT_COLLAGE_POSITION).getFullURL())) {
                holder.viewSelected.setVisibility(View.VISIBLE);
                holder.imageViewSelected.setVisibility(View.VISIBLE);
                // Each bind sets the overlay visibility and the selected flag together, so a
                // recycled holder never keeps the previous row's state.
                albumPhotoArrayList.get(position).setSelected(true);
            } else {
                holder.viewSelected.setVisibility(View.GONE);
                holder.imageViewSelected.setVisibility(View.GONE);
                albumPhotoArrayList.get(position).setSelected(false);
            }

        } else {
            // Outside those folders, matching uses photo ids (ignoring case) instead of URLs.
            if (albumPhotoArrayList.get(position).getId().equalsIgnoreCase(selectedImageArrayList.get(AppConstant.CURRENT_COLLAGE_POSITION).getId())) {
                holder.viewSelected.setVisibility(View.VISIBLE);
                holder.imageViewSelected.setVisibility(View.VISIBLE);
                albumPhotoArrayList.get(position).setSelected(true);
            } else {
                holder.viewSelected.setVisibility(View.GONE);
                holder.imageViewSelected.setVisibility(View.GONE);
                albumPhotoArrayList.get(position).setSelected(false);
            }
        }

        // A new click listener is made on each bind, capturing this bind's photo and position.
        holder.imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phonePhoto.getFullURL() != null) {
                    // The position passed is the one captured at bind time, not a fresh adapter
                    // position.
                    photoAlbumGridListener.onPhotoClick(position, phonePhoto.getFullURL(), phonePhoto.getFileName());

                } else if (phonePhoto.getPhotoUri() != null) {
                    photoAlbumGridListener.onPhotoClick(position, phonePhoto.getPhotoUri(), phonePhoto.getFileName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the backing list directly, so changes to it need a notify call to
        // be shown.
        return albumPhotoArrayList.size();
    }

    /**
     * Declares a multi-photo callback and a single-photo callback; the field above uses
     * AlbumPhotosAdapter's interface instead.
     */
    public interface PhotoAlbumGridListener {
        void onMultiPhotoClick(int position, Photo photo);

        void onPhotoClick(int position, String fullURl, String fileName);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewPhoto, imageViewSelected;
        View viewSelected;
        ProgressBar progressBarLoader;
        FrameLayout imageFrame;

        /**
         * Looks up the child views once per holder, so binds do not repeat findViewById.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            imageViewPhoto = (ImageView) itemView.findViewById(R.id.imageViewPhoto);
            viewSelected = (View) itemView.findViewById(R.id.viewSelected);
            imageViewSelected = (ImageView) itemView.findViewById(R.id.imageViewSelected);
            imageFrame = (FrameLayout) itemView.findViewById(R.id.imageFrame);
            progressBarLoader = (ProgressBar) itemView.findViewById(R.id.progressBarLoader);


        }
    }
}
