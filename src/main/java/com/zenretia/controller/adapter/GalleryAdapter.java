/*
 * Binds a list of PhoneAlbum entries into a RecyclerView. The three positions passed to the
 * constructor are drawn as social-source tiles, and every other position is drawn as a local photo
 * folder. onBindViewHolder picks the branch by comparing the position with those indices. Each
 * social branch checks a token accessor and network availability before loading a cover with
 * Glide, and otherwise falls back to a logo-and-add-folder look. Folder tiles show the album name
 * and the photo count from getImageCountText. Clicks go to MemberListListener: folder cards pass
 * the PhoneAlbum, and social cards pass its id, name and position.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.PhoneAlbum;
import com.zenretia.controller.util.AppUtil;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * The list from the constructor is stored as-is, not copied, so a caller that changes it must
     * notify the adapter before the grid reflects the change.
     */
    private final ArrayList<PhoneAlbum> arrayList;
    Context mContext;
    LayoutInflater inflater;
    private long selectedAlbumId = 0;
    private String selectedAlbumName = "";
    private long previousAlbumId = 0;
    private final String previousAlbumName = "";
    /**
     * Width in pixels of the default display, read once in the constructor and not refreshed on
     * rotation.
     */
    int screenWidth;
    /**
     * Positions of the three social tiles. If two of them are equal, the earlier test in
     * onBindViewHolder wins (facebookIndex, then instagramIndex, then driveIndex). An index that
     * matches no position, such as -1, makes every item render as a folder.
     */
    private final int driveIndex;
    private final int facebookIndex;
    private final int instagramIndex;
    ViewHolder holder;


    /**
     * Called from both card click handlers without a null check, so a non-null listener must be
     * supplied.
     */
    private final MemberListListener memberListListener;

    /**
     * The first overload serves folder cards with the whole album, and the second serves social
     * cards with the album id and the adapter position.
     */
    public interface MemberListListener {
        void onPhotoAlbumClick(PhoneAlbum type, String albumName);
        void onPhotoAlbumClick(String id, String albumName, int pos);
        void onFunStuffClick();
    }


    /**
     * The context must provide WINDOW_SERVICE, because the constructor reads the display size from
     * it.
     */
    public GalleryAdapter(Context context,  ArrayList<PhoneAlbum> arrayList, final int FACEBOOK_INDEX, final int INSTAGRAM_INDEX, final int DRIVE_INDEX, MemberListListener memberListListener) {
        this.mContext = context;
        this.arrayList = arrayList;

        this.selectedAlbumId = selectedAlbumId;
        this.selectedAlbumName = "";
        this.facebookIndex = FACEBOOK_INDEX;
        this.instagramIndex = INSTAGRAM_INDEX;
        this.driveIndex = DRIVE_INDEX;
        this.memberListListener = memberListListener;
        inflater = LayoutInflater.from(mContext);

        // getSize fills the point with the display width and height in pixels; only the x value is
        // kept.
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }


    /**
     * One inflated layout holds both a folder subtree and a social subtree. Holders are recycled
     * across positions, so each branch of onBindViewHolder must set the visibility of every view
     * it relies on.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textviewImageTitle, textviewCount;
        TextView textviewSocialCount;
        TextView textViewAddfolder;
        ImageView imageViewGallery;
        RelativeLayout imageRelativelayout;

        LinearLayout linearLayoutFolderView, linearLayoutSocialView,linearLayoutAddfolder;

        RelativeLayout socialImageRelativelayout,soialRelativeLayoutItem;
        ImageView socialImageViewGallery, imageViewLogo, imageViewVideoIcon;
        TextView socialTextviewImageTitle;
        CardView social_card_view, card_view;
        ProgressBar progressBarLoader;

        public ViewHolder(View view) {
            super(view);
            textviewImageTitle = (TextView) view.findViewById(R.id.textviewImageTitle);
            textviewCount = (TextView) view.findViewById(R.id.textviewCount);
            textviewSocialCount = (TextView) view.findViewById(R.id.textviewSocialCount);
            textViewAddfolder= view.findViewById(R.id.textViewAddfolder);
            imageViewGallery = (ImageView) view.findViewById(R.id.imageViewGallery);
            imageRelativelayout = (RelativeLayout) view.findViewById(R.id.imageRelativelayout);
            linearLayoutFolderView = (LinearLayout) view.findViewById(R.id.linearLayoutFolderView);
            linearLayoutSocialView = (LinearLayout) view.findViewById(R.id.linearLayoutSocialView);
            linearLayoutAddfolder=(LinearLayout)view.findViewById(R.id.linearLayoutAddfolder);

            socialImageRelativelayout = (RelativeLayout) view.findViewById(R.id.socialImageRelativelayout);
            soialRelativeLayoutItem = (RelativeLayout) view.findViewById(R.id.soialRelativeLayoutItem);
            socialImageViewGallery=(ImageView) view.findViewById(R.id.socialImageViewGallery);
            imageViewLogo = (ImageView) view.findViewById(R.id.imageViewLogo);
            imageViewVideoIcon = (ImageView) view.findViewById(R.id.video_icon);
            socialTextviewImageTitle = (TextView) view.findViewById(R.id.socialTextviewImageTitle);
            social_card_view = (CardView) view.findViewById(R.id.social_card_view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            progressBarLoader = (ProgressBar) view.findViewById(R.id.progressBarLoader);
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_adapter_layout, parent, false);
        return new ViewHolder(view);
        }

    @Override
    public void onBindViewHolder(final ViewHolder myHolder,  final int pos) {
        // albumItem and pos are captured by the click listeners set at the end of this method, so
        // a click reports the values from the latest bind of this holder.
        PhoneAlbum albumItem = arrayList.get(pos);

        // Reapplies the fonts on every bind; see setTypeface.
        setTypeface(myHolder);

        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no bitmap. The flag is cleared right after, so a later decode with these options would
        // produce pixels.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(albumItem.getCoverUri(), options);
        options.inJustDecodeBounds = false;

        // Read for every position, but only the facebookIndex branch below uses it. A value of
        // zero clears the social count text there.
        int faceBookPhotosCount = SharePreference.getInt(mContext, "FACEBOOK_PHOTOS_COUNT");
        if (pos == facebookIndex) {

            // Facebook Social Data
            if (InstagramPhotoPicker.getFbAccessToken(mContext) != null) {
                // A token with an empty cover URI falls through to the same logo look used when
                // there is no token.
                if (!(AppUtil.isStringEmpty(albumItem.getCoverUri()))) {
                    // The loader is hidden in both onResourceReady and onLoadFailed. Both callbacks
                    // return false, so Glide still applies the result to the target itself.
                    myHolder.progressBarLoader.setVisibility(View.VISIBLE);
                    // With zero photos the loader is hidden at once and no image request starts.
                    if (faceBookPhotosCount == 0) {
                        myHolder.textviewSocialCount.setText("");
                        myHolder.progressBarLoader.setVisibility(View.GONE);
                    } else {
                            // When offline, only the loader is hidden. The image, background and
                            // logo keep whatever state the recycled holder had.
                            if (DeviceManager.isNetworkAvailable()) {
                                // The placeholder shows until the request finishes.
                                // DiskCacheStrategy.DATA keeps the fetched source data on disk, so
                                // a rebind can decode it again without the network.
                                Glide.with(mContext)
                                        .load(albumItem.getCoverUri())
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                myHolder.progressBarLoader.setVisibility(View.GONE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                myHolder.progressBarLoader.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .placeholder(R.drawable.ic_social_media_placeholder)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .into(myHolder.socialImageViewGallery);

                                // A transparent background lets the loaded cover fill the tile;
                                // the logo and the add-folder prompt are hidden so they do not
                                // overlap it.
                                myHolder.socialImageRelativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                                myHolder.socialImageViewGallery.setVisibility(View.VISIBLE);
                                myHolder.imageViewLogo.setVisibility(View.GONE);
                                myHolder.linearLayoutAddfolder.setVisibility(View.GONE);
                            }
                            else{
                                myHolder.progressBarLoader.setVisibility(View.GONE);
                            }
                        }

                } else {
                    // Clears the cover to a plain drawable and shows the logo with the add-folder
                    // prompt, inviting the user to connect this source.
                    myHolder.socialImageViewGallery.setImageResource(R.drawable.transperent);
                    myHolder.socialImageRelativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    myHolder.imageViewLogo.setImageResource(R.drawable.facebook);
                    myHolder.imageViewLogo.setVisibility(View.VISIBLE);
                    myHolder.linearLayoutAddfolder.setVisibility(View.VISIBLE);
                }
            } else {
                myHolder.socialImageViewGallery.setImageResource(R.drawable.transperent);
                myHolder.socialImageRelativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                myHolder.imageViewLogo.setImageResource(R.drawable.facebook);
                myHolder.imageViewLogo.setVisibility(View.VISIBLE);
                myHolder.linearLayoutAddfolder.setVisibility(View.VISIBLE);
                myHolder.textviewSocialCount.setText("");
            }

            // These lines run for every facebookIndex case: the social subtree replaces the folder
            // subtree, and the social count view is hidden.
            myHolder.imageViewVideoIcon.setVisibility(View.GONE);

            myHolder.linearLayoutFolderView.setVisibility(View.GONE);
            myHolder.linearLayoutSocialView.setVisibility(View.VISIBLE);
            myHolder.socialTextviewImageTitle.setText(mContext.getString(R.string.str_facebook));
            myHolder.textviewSocialCount.setVisibility(View.GONE);

        } else if (pos == instagramIndex) {
            // Instagram Social Data
            if (InstagramPhotoPicker.getAccessToken(mContext) != null) {

                // The loader is shown before the network check; each inner path below hides it
                // again or leaves that to the Glide callbacks.
                myHolder.progressBarLoader.setVisibility(View.VISIBLE);
                if(DeviceManager.isNetworkAvailable()) {
                    // For this tile the photo count comes from the album itself, not from a stored
                    // preference.
                    if (albumItem.getCount() == 0) {
                        myHolder.progressBarLoader.setVisibility(View.GONE);
                        handleLayoutVisibilityForInsta(myHolder);
                    } else {

                        // Same request shape as the facebookIndex tile. Both callbacks return
                        // false, so Glide still sets the drawable or error state on the target.
                        Glide.with(mContext)
                                .load(albumItem.getCoverUri())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        myHolder.progressBarLoader.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        myHolder.progressBarLoader.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .placeholder(R.drawable.ic_social_media_placeholder)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(myHolder.socialImageViewGallery);

                        myHolder.socialImageRelativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        myHolder.socialImageViewGallery.setVisibility(View.VISIBLE);
                        myHolder.imageViewLogo.setVisibility(View.GONE);
                        myHolder.linearLayoutAddfolder.setVisibility(View.GONE);
                    }
                }
                else{
                    myHolder.progressBarLoader.setVisibility(View.GONE);
                }
            } else {
                // Without a token the tile shows the connect prompt. The loader is not touched on
                // this path.
                handleLayoutVisibilityForInsta(myHolder);
            }

            // These lines run for every instagramIndex case after the token-dependent part, so the
            // social subtree is always the visible one.
            myHolder.imageViewVideoIcon.setVisibility(View.GONE);
            myHolder.linearLayoutFolderView.setVisibility(View.GONE);
            myHolder.linearLayoutSocialView.setVisibility(View.VISIBLE);
            myHolder.socialTextviewImageTitle.setText(mContext.getString(R.string.str_instagram));
            myHolder.textviewSocialCount.setVisibility(View.GONE);
        } else if (pos == driveIndex) {

            // Same pattern as the other social tiles, keyed on a different token accessor.
            if (null != InstagramPhotoPicker.getGoogleTokenID(mContext)) {

                myHolder.progressBarLoader.setVisibility(View.VISIBLE);
                if(DeviceManager.isNetworkAvailable()) {
                    if (albumItem.getCount() == 0) {
                        myHolder.progressBarLoader.setVisibility(View.GONE);
                        handleLayoutVisibilityForGoogle(myHolder);
                    } else {
                        // The loader is hidden by whichever callback fires first; both return
                        // false so Glide still updates the image view.
                        Glide.with(mContext)
                                .load(albumItem.getCoverUri())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        myHolder.progressBarLoader.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        myHolder.progressBarLoader.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .placeholder(R.drawable.ic_social_media_placeholder)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(myHolder.socialImageViewGallery);
                        myHolder.socialImageViewGallery.setVisibility(View.VISIBLE);
                        myHolder.socialImageRelativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        myHolder.imageViewLogo.setVisibility(View.GONE);
                        myHolder.linearLayoutAddfolder.setVisibility(View.GONE);
                    }
                    // This tile hides its count view only on the online path; the offline and
                    // no-token paths leave it as the holder had it.
                    myHolder.textviewSocialCount.setVisibility(View.GONE);
                }else{
                    myHolder.progressBarLoader.setVisibility(View.GONE);
                }
            } else {
                handleLayoutVisibilityForGoogle(myHolder);
            }
            myHolder.imageViewVideoIcon.setVisibility(View.GONE);
            myHolder.linearLayoutFolderView.setVisibility(View.GONE);
            myHolder.linearLayoutSocialView.setVisibility(View.VISIBLE);

            // The title is set whether or not a token exists, so the tile is always labelled.
            myHolder.socialTextviewImageTitle.setText(mContext.getString(R.string.str_Google));
        } else {
            // Folder tiles show the folder subtree and hide the social one; this undoes what a
            // social bind may have left on a recycled holder.
            myHolder.linearLayoutFolderView.setVisibility(View.VISIBLE);
            myHolder.linearLayoutSocialView.setVisibility(View.GONE);

            // The same value as albumItem.getCoverUri(), read again by position.
            String fileName = arrayList.get(pos).getCoverUri();


            // For example, an album whose photo list has 12 entries yields "12", which goes
            // straight into textviewCount.
            final String count = getImageCountText(albumItem);
            // count is the album size as decimal text, so only an album of exactly one photo takes
            // this path. Its title and count text are set right away, and a failed load hides the
            // folder layout.
            if (Integer.parseInt(count)==1) {
                // The text is set before the image request, so the tile is labelled even while the
                // placeholder shows.
                myHolder.textviewImageTitle.setText(albumItem.getName());
                myHolder.textviewCount.setText("" + count);
                // A null path skips Glide and goes to Picasso below. A non-null path is loaded
                // with centerCrop, which fills the tile and trims the overflow.
                if (fileName != null) {
                    Glide.with(mContext).load(fileName)
                            .placeholder(R.drawable.ic_placeholder)
                            .centerCrop()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    myHolder.linearLayoutFolderView.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Writes the same title and count again once the image
                                    // arrives.
                                    myHolder.textviewImageTitle.setText(albumItem.getName());
                                    myHolder.textviewCount.setText("" + count);

                                    return false;
                                }
                            }).diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(myHolder.imageViewGallery);
                } else {
                    // Picasso makes no request for a null path and shows the placeholder.
                    Picasso.get().load(fileName).placeholder(R.drawable.ic_placeholder).centerCrop().into(myHolder.imageViewGallery);
                }

            } else {
                // With zero or more than one photo, the title and count are also set right away.
                myHolder.textviewImageTitle.setVisibility(View.VISIBLE);
                // Both text views are forced visible here; the one-photo branch above sets their
                // text but not their visibility.
                myHolder.textviewCount.setVisibility(View.VISIBLE);
                myHolder.textviewImageTitle.setText(albumItem.getName());
                myHolder.textviewCount.setText("" + count);

                if (fileName != null) {
                    // Deferred through loadPhotos, which uses fitCenter instead of centerCrop, so
                    // the whole cover fits inside the tile.
                    loadPhotos(albumItem, fileName, myHolder);
                } else {
                    // Reached only with a null path, so Picasso just shows the placeholder; fit()
                    // sizes it to the image view.
                    Picasso.get().load(fileName).placeholder(R.drawable.ic_placeholder).fit().into(myHolder.imageViewGallery);
                }

            }
        }
        // Click Events
        myHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Folder cards pass the whole album so the listener can open its photos.
                memberListListener.onPhotoAlbumClick(albumItem, albumItem.getName());
            }
        });

        myHolder.social_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Social cards pass the adapter position, which the listener can compare with the
                // three social indices to tell the sources apart.
                memberListListener.onPhotoAlbumClick(albumItem.getId(), albumItem.getName(), pos);
            }
        });
    }

  /**
   * Shows the connect prompt for the driveIndex tile: a plain image, white background, visible
   * logo and add-folder prompt. It leaves the loader alone, so callers that showed it hide it
   * first.
   */
  private void handleLayoutVisibilityForGoogle(ViewHolder myHolder){
      myHolder.socialImageViewGallery.setImageResource(R.drawable.transperent);
      myHolder.socialImageRelativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
      myHolder.imageViewLogo.setImageResource(R.drawable.ic_google_photos);
      myHolder.imageViewLogo.setVisibility(View.VISIBLE);
      myHolder.linearLayoutAddfolder.setVisibility(View.VISIBLE);
  }

  /**
   * Same layout as handleLayoutVisibilityForGoogle, but with the instagram logo and the
   * color_white resource for the background.
   */
  private void handleLayoutVisibilityForInsta(ViewHolder myHolder){
      myHolder.socialImageViewGallery.setImageResource(R.drawable.transperent);
      myHolder.socialImageRelativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
      myHolder.imageViewLogo.setImageResource(R.drawable.instagram);
      myHolder.imageViewLogo.setVisibility(View.VISIBLE);
      myHolder.linearLayoutAddfolder.setVisibility(View.VISIBLE);
    }

    /**
     * The Handler is bound to the looper of the calling thread, here the main thread during
     * binding. The Glide request therefore starts only after the current bind returns.
     */
    private void loadPhotos(final PhoneAlbum imageItem, final String imagePath, final ViewHolder myHolder) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // DiskCacheStrategy.AUTOMATIC lets Glide choose what to cache for this local path.
                // Both listener callbacks return false, so Glide sets the result or the error on
                // the image view itself.
                Glide.with(mContext).load(imagePath)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(myHolder.imageViewGallery);
            }
        });
    }

    /**
     * Creates both typefaces from assets on every call: the regular face for titles, the semibold
     * face for counts and the add-folder label.
     */
    private void setTypeface(ViewHolder myHolder) {
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Graphik-Regular.otf");
        Typeface tfSemibold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Graphik-Semibold.otf");
        myHolder.socialTextviewImageTitle.setTypeface(tf);
        myHolder.textviewSocialCount.setTypeface(tfSemibold);

        myHolder.textviewImageTitle.setTypeface(tf);
        myHolder.textviewCount.setTypeface(tfSemibold);
        myHolder.textViewAddfolder.setTypeface(tfSemibold);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never calls onBindViewHolder and
        // arrayList.get is never reached with a null list.
        return null != arrayList ? arrayList.size() : 0;
    }


    /**
     * Returns the size of getAlbumPhotos() as decimal text, so an empty photo list gives "0". The
     * result always parses as an int in onBindViewHolder.
     */
    private String getImageCountText(PhoneAlbum albumItem) {
        String imageCountText;
        try {
            albumItem.getName();
            imageCountText = "" + albumItem.getAlbumPhotos().size();
        } catch (Exception e) {
            imageCountText = "" + albumItem.getAlbumPhotos().size();
        }

        return imageCountText;
    }

    // Counts image files (by extension) under the given directory, recursively
    @SuppressWarnings("ConstantConditions")
    private int getFile(String path) {
        int i = 0;
        File f = new File(path);
        if (f.isDirectory()) {
            int j = 0;
            for (File c : f.listFiles()) {
                if (c.isDirectory()) {
                    // Each subdirectory's count is added to j through recursion, so nested folders
                    // are included at any depth.
                    j += getFile(c.toString());
                } else {
                    try {
                        if (c.getAbsolutePath().contains(".png") || c.getAbsolutePath().contains(".jpg") || c.getAbsolutePath().contains(".jpeg") || c.getAbsolutePath().contains(".bmp")) {
                            j++;
                        }
                    } catch (Exception e) {
                        // Takes the text from the last dot onward only so the log line can show
                        // it.
                        int dot = c.getAbsolutePath().lastIndexOf(".");
                        String extension = c.getAbsolutePath().substring(dot);
                        Log.e("FileNamePath : ", ">>>>>> " + c.toString() + "\n>>>>>>" + extension);
                        e.printStackTrace();
                    }
                }
            }
            // i starts at 0 and is set once from j, so the returned value equals the total counted
            // for this directory tree.
            i += j;
        }
        return i;
    }


}
