/*
 * Shows a grid of gallery images, loaded either from local files or from https URLs, and lets a
 * tap place an image into one of two slots of a CreatePreCutStickerActivity. Each Images item
 * tracks whether it is checked and how many slots it fills (imageCountSelection, 0 to 2). It also
 * tracks which slots it fills through imagePosition1 (1 or 0) and imagePosition2 (2 or 0). The
 * click listener reads the activity's current slot (imagePosition), the previous occupants
 * (positionTag and positionTag2) and the isReplacementEnable flag. It then updates the affected
 * items and calls notifyDataSetChanged so every row rebinds its alpha and checkbox icon, and
 * reports the change through inflatPictureReview. The adapter changes the shared list and the
 * activity's flag directly but only reads positionTag and positionTag2.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.Model.collage.Images;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.view.activity.precutstickers.CreatePreCutStickerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PhotoCreatePreCutGalleryAdapter extends RecyclerView.Adapter<PhotoCreatePreCutGalleryAdapter.ViewHolder> {

    private String TAG = "PB_GallaryAdapter";
    /**
     * This is the caller's list object itself, not a copy. Taps change its items and clear()
     * empties it, so the caller sees every change.
     */
    public   ArrayList<Images> imageList;
    private int screenWidth;
    Context mContext;
    /**
     * The field has the same name as its type. In expressions such as
     * CreatePreCutStickerActivity.imagePosition, Java resolves the name to this field rather than
     * the class, so every read and write goes to the one activity instance passed in.
     */
    CreatePreCutStickerActivity CreatePreCutStickerActivity;

    /**
     * The activity must be non-null, because the click listener dereferences it on every tap. The
     * screen width is read in pixels from the default display once, at construction.
     */
    public PhotoCreatePreCutGalleryAdapter(Context context, ArrayList<Images> imagePathList, CreatePreCutStickerActivity p_reviewActivity) {
        mContext = context;
        imageList = imagePathList;
        CreatePreCutStickerActivity = p_reviewActivity;
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
     }

    @NonNull
    @Override
    public PhotoCreatePreCutGalleryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without being attached to the parent; the RecyclerView attaches them
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photobooth_gallery_3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With this outer catch, a failure anywhere in binding, such as a position past the end of
        // the list, only prints a trace and leaves the row partly bound instead of crashing.
        try {

            SharePreference.getBoolean(mContext, "three_grid_view_collage");
            try {

                if(!imageList.get(position).getImage_url().contains("https")) {
                    // local file path
                    File file = new File(AppUtil.isStringNull(imageList.get(position).getImage_url()));
                    Picasso.get()
                            .load(file)
                            .resize(300, 300)
                            .error(R.drawable.galleryimg_bg)
                            .placeholder(R.drawable.galleryimg_bg)
                            .centerCrop()
                            .into(holder.imageView);
                }else {

                    Picasso.get()
                            .load(imageList.get(position).getImage_url())
                            .resize(300, 300)
                            .error(R.drawable.galleryimg_bg)
                            .placeholder(R.drawable.galleryimg_bg)
                            .centerCrop()
                            .into(holder.imageView);

                }
            } catch (Exception e) {
                // Load errors are caught here so the selection state below is still bound for this
                // row.
                e.printStackTrace();
            }

                // Checked images are dimmed to 30% opacity. The alpha must be reset to 1 in the
                // other branch, because a recycled row keeps the previous row's alpha. The
                // right-mark image is hidden in both cases.
                if (imageList.get(position).is_checked()) {
                    holder.imageView.setAlpha((float) 0.3);
                    holder.imgSelect.setVisibility(View.GONE);
                } else {
                    holder.imageView.setAlpha((float) 1);
                    holder.imgSelect.setVisibility(View.GONE);
                }

            holder.checkBox.setTag(imageList.get(position));

            // Icon priority is as follows. An image in both slots (count 2) gets the select
            // drawable first, then a checked image gets ic_select, and anything else gets
            // ic_not_selected. The box is made unclickable, so taps are handled only by the
            // llMainView listener below.
            if (imageList.get(position).getImageCountSelection() == 2) {
                holder.checkBox.setButtonDrawable(R.drawable.select);
            } else if (imageList.get(position).is_checked()) {
                holder.checkBox.setButtonDrawable(R.drawable.ic_select);
            } else {
                holder.checkBox.setButtonDrawable(R.drawable.ic_not_selected);
            }
            holder.checkBox.setClickable(false);
            // An empty URL hides the card and grid item content, but the item still counts in
            // getItemCount. The visible branch must set both views back to VISIBLE, because a
            // recycled row may have been hidden.
            if (imageList.get(position).getImage_url().equals("")) {
                holder.linearLayoutGridItem.setVisibility(View.GONE);
                holder.card_view.setVisibility(View.GONE);

            } else {
                new File(AppUtil.isStringNull(imageList.get(position).getImage_url()));
                holder.linearLayoutGridItem.setVisibility(View.VISIBLE);
                holder.card_view.setVisibility(View.VISIBLE);

            }

            // The listener captures position at bind time. Each notifyDataSetChanged below rebinds
            // every row and replaces the listener, so the index stays in step with the list as
            // long as the list is not changed without a notify.
            holder.llMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on items with an empty URL do nothing.
                    if (!imageList.get(position).getImage_url().equals("")) {

                        // The tapped image is already checked, so it either leaves the activity's
                        // current slot or, if it sits only in the other slot, also takes this one.
                        if(imageList.get(position).is_checked()){
                            // This compares the activity's slot with the item's slot markers.
                            // Example: an item only in slot 2 has imagePosition1 0 and
                            // imagePosition2 2. With activity slot 2, the test 2==0 fails and 2==2
                            // matches, so the item leaves slot 2 and its count drops from 1 to 0.
                            if(imageList.get(position).getImageCountSelection()==1){
                                if (CreatePreCutStickerActivity.imagePosition==imageList.get(position).imagePosition1) {
                                    imageList.get(position).setImageCountSelection(imageList.get(position).getImageCountSelection()-1);
                                    CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),false,false,CreatePreCutStickerActivity.imagePosition);
                                    imageList.get(position).setIs_checked(false);
                                    imageList.get(position).imagePosition1 =0;
                                    notifyDataSetChanged();
                                    // Emptying the current slot turns replacement off, so the next
                                    // tap on an unchecked image takes the non-replacement path.
                                    if(CreatePreCutStickerActivity.isReplacementEnable){
                                        CreatePreCutStickerActivity.isReplacementEnable = false;
                                    }
                                    Log.e("kodak", "false postion 1 count 1");
                                } else if (CreatePreCutStickerActivity.imagePosition==imageList.get(position).imagePosition2) {
                                    imageList.get(position).setImageCountSelection(imageList.get(position).getImageCountSelection()-1);
                                    CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),false,false,CreatePreCutStickerActivity.imagePosition);
                                    imageList.get(position).setIs_checked(false);
                                    imageList.get(position).imagePosition2 =0;
                                    if(CreatePreCutStickerActivity.isReplacementEnable){
                                        CreatePreCutStickerActivity.isReplacementEnable = false;
                                    }
                                    Log.e("kodak", "false postion 2 count 1");
                                    notifyDataSetChanged();
                                }else {
                                    // The image fills only the other slot, so it also takes the
                                    // current one and its count goes from 1 to 2. The previous
                                    // occupant of this slot, found through positionTag or
                                    // positionTag2 unless that is -1, is unchecked and its count
                                    // drops by one.
                                    if (CreatePreCutStickerActivity.imagePosition==1) {
                                        imageList.get(position).imagePosition1 = 1;
                                        if(CreatePreCutStickerActivity.positionTag != -1) {
                                            imageList.get(CreatePreCutStickerActivity.positionTag).setIs_checked(false);
                                            imageList.get(CreatePreCutStickerActivity.positionTag).setImageCountSelection(imageList.get(CreatePreCutStickerActivity.positionTag).getImageCountSelection()-1);
                                        }
                                        Log.e("kodak", "false else 1 count 1");
                                    }else {
                                        imageList.get(position).imagePosition2 = 2;
                                        if(CreatePreCutStickerActivity.positionTag2 != -1) {
                                            imageList.get(CreatePreCutStickerActivity.positionTag2).setIs_checked(false);
                                            imageList.get(CreatePreCutStickerActivity.positionTag2).setImageCountSelection(imageList.get(CreatePreCutStickerActivity.positionTag2).getImageCountSelection()-1);
                                        }
                                        Log.e("kodak", "false else 2 count 1");
                                    }
                                    imageList.get(position).setImageCountSelection(imageList.get(position).getImageCountSelection()+1);
                                    imageList.get(position).setIs_checked(true);
                                    notifyDataSetChanged();
                                    CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),true,false,CreatePreCutStickerActivity.imagePosition);

                                    if (!CreatePreCutStickerActivity.isReplacementEnable) {
                                        CreatePreCutStickerActivity.isReplacementEnable = true;
                                    }
                                }
                            }else if(imageList.get(position).getImageCountSelection()==2){
                                // The image fills both slots. Only the current slot's marker is
                                // released and the count drops to 1; the image stays checked
                                // because it still fills the other slot.
                                if (CreatePreCutStickerActivity.imagePosition==1) {
                                    imageList.get(position).imagePosition1 = 0;
                                } else {
                                    imageList.get(position).imagePosition2 = 0;
                                }
                                Log.e("kodak", "false postion 2 count 2");
                                imageList.get(position).setImageCountSelection(imageList.get(position).getImageCountSelection()-1);
                                CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),false,false,CreatePreCutStickerActivity.imagePosition);
                                imageList.get(position).setIs_checked(true);
                                notifyDataSetChanged();
                                if(CreatePreCutStickerActivity.isReplacementEnable){
                                    CreatePreCutStickerActivity.isReplacementEnable = true;
                                }
                            }else {

                                // This branch covers a checked image whose count is neither 1 nor
                                // 2, such as 0. The current slot's marker is cleared, the image is
                                // unchecked and replacement is switched off.
                                if (CreatePreCutStickerActivity.imagePosition == 1) {
                                    imageList.get(position).imagePosition1 = 0;
                                } else {
                                    imageList.get(position).imagePosition2 = 0;
                                }
                                CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),false,false,CreatePreCutStickerActivity.imagePosition);
                                imageList.get(position).setIs_checked(false);
                                notifyDataSetChanged();
                                if(CreatePreCutStickerActivity.isReplacementEnable){
                                    CreatePreCutStickerActivity.isReplacementEnable = false;
                                }
                                Log.e("kodak", "false else");

                            }
                        }else {
                            // An unchecked image was tapped while replacement is on. It takes the
                            // current slot with count 1, and the previous occupant gives up that
                            // slot.
                            if(CreatePreCutStickerActivity.isReplacementEnable){
                                Log.e("kodak", "replace true");
                                // For slot 1, imagePosition1 is set to 1 and imagePosition2 is
                                // cleared, so the item is marked for this slot only.
                                if (CreatePreCutStickerActivity.imagePosition == 1) {
                                    Log.e("kodak", "position 1");
                                    imageList.get(position).imagePosition1 = 1;
                                    imageList.get(position).imagePosition2 = 0;
                                    // A value of -1 means slot 1 has no tracked occupant. Nothing
                                    // needs releasing then, except index 0 when the camera flag is
                                    // set.
                                    if (CreatePreCutStickerActivity.positionTag == -1){
                                        Log.e("kodak", "nontagposition");
                                        imageList.get(position).setIs_checked(true);

                                        // Index 0 is reset when this flag is set, unless it is the
                                        // tapped image or holds slot 2, so the list must not be
                                        // empty here.
                                        if(AppConstant.ISIMAGEFROMCAMERA && position != 0 && CreatePreCutStickerActivity.positionTag2 != 0) {
                                            imageList.get(0).setIs_checked(false);
                                            imageList.get(0).setImageCountSelection(0);
                                        }

                                        imageList.get(position).setImageCountSelection(1);
                                        notifyDataSetChanged();
                                        CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),true,false,CreatePreCutStickerActivity.imagePosition);

                                    }else {
                                        Log.e("kodak", "tag position");
                                        imageList.get(position).setIs_checked(true);

                                        // If the previous occupant also fills the other slot, it
                                        // keeps that slot: its count drops from 2 to 1 and it
                                        // stays checked. Otherwise it is unchecked with count 0.
                                        // In both cases its slot 1 marker is cleared.
                                        if(imageList.get(CreatePreCutStickerActivity.positionTag).getImageCountSelection()==2){
                                            imageList.get(CreatePreCutStickerActivity.positionTag).setImageCountSelection(imageList.get(CreatePreCutStickerActivity.positionTag).getImageCountSelection()-1);
                                            imageList.get(CreatePreCutStickerActivity.positionTag).setIs_checked(true);
                                            imageList.get(CreatePreCutStickerActivity.positionTag).imagePosition1 =0;
                                        }else {
                                            imageList.get(CreatePreCutStickerActivity.positionTag).setIs_checked(false);
                                            imageList.get(CreatePreCutStickerActivity.positionTag).setImageCountSelection(0);
                                            imageList.get(CreatePreCutStickerActivity.positionTag).imagePosition1 =0;
                                        }

                                        imageList.get(position).setImageCountSelection(1);
                                        notifyDataSetChanged();
                                        CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),true,false,CreatePreCutStickerActivity.imagePosition);
                                    }

                                } else {
                                    Log.e("kodak", "postion 2");
                                    imageList.get(position).imagePosition2 = 2;
                                    imageList.get(position).imagePosition1 = 0;
                                    // Any exception in this block, such as an index outside the
                                    // list, is swallowed and ends the tap's handling without
                                    // notice. Changes made before the exception are kept.
                                    try {
                                        if (CreatePreCutStickerActivity.positionTag2 == -1){
                                            Log.e("kodak", "no tag position2");
                                            imageList.get(position).setIs_checked(true);
                                            imageList.get(position).setImageCountSelection(1);
                                            notifyDataSetChanged();
                                            CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),true,false,CreatePreCutStickerActivity.imagePosition);
                                        }else {
                                            Log.e("kodak", "tag position 2");
                                            imageList.get(position).setIs_checked(true);

                                            // The same release rule as for slot 1 applies here,
                                            // using imagePosition2.
                                            if(imageList.get(CreatePreCutStickerActivity.positionTag2).getImageCountSelection()==2){
                                                imageList.get(CreatePreCutStickerActivity.positionTag2).setImageCountSelection(imageList.get(CreatePreCutStickerActivity.positionTag2).getImageCountSelection()-1);
                                                imageList.get(CreatePreCutStickerActivity.positionTag2).setIs_checked(true);
                                                imageList.get(CreatePreCutStickerActivity.positionTag2).imagePosition2 =0;
                                            }else {
                                                imageList.get(CreatePreCutStickerActivity.positionTag2).setIs_checked(false);
                                                imageList.get(CreatePreCutStickerActivity.positionTag2).setImageCountSelection(0);
                                                imageList.get(CreatePreCutStickerActivity.positionTag2).imagePosition2 =0;
                                            }

                                            imageList.get(position).setImageCountSelection(1);
                                            notifyDataSetChanged();
                                            CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),true,false,CreatePreCutStickerActivity.imagePosition);
                                        }
                                    }catch (Exception e){

                                    }
                                }
                            }else {
                                // An unchecked image was tapped while replacement is off. The
                                // previous occupant of the current slot loses one from its count
                                // and is unchecked when the count reaches 0. When the tag is -1,
                                // ArrayList.get throws IndexOutOfBoundsException, which the empty
                                // catch absorbs, so the new image is still placed.
                                Log.e("kodak", "replace false");
                                if (CreatePreCutStickerActivity.imagePosition == 1) {
                                    imageList.get(position).imagePosition1 = 1;
                                    try {
                                        imageList.get(CreatePreCutStickerActivity.positionTag).setImageCountSelection(imageList.get(CreatePreCutStickerActivity.positionTag).getImageCountSelection() - 1);
                                        if (imageList.get(CreatePreCutStickerActivity.positionTag).getImageCountSelection() == 0) {
                                            imageList.get(CreatePreCutStickerActivity.positionTag).setIs_checked(false);
                                        }
                                    } catch (Exception e) {

                                    }
                                } else {
                                    imageList.get(position).imagePosition2 = 2;
                                    try {
                                        imageList.get(CreatePreCutStickerActivity.positionTag2).setImageCountSelection(imageList.get(CreatePreCutStickerActivity.positionTag2).getImageCountSelection() - 1);
                                        if (imageList.get(CreatePreCutStickerActivity.positionTag2).getImageCountSelection() == 0) {
                                            imageList.get(CreatePreCutStickerActivity.positionTag2).setIs_checked(false);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                // The tapped image's count rises by one instead of being set to 1.
                                // Replacement is switched on, so the next tap on an unchecked
                                // image takes the replacement path.
                                imageList.get(position).setImageCountSelection(imageList.get(position).getImageCountSelection() + 1);
                                CreatePreCutStickerActivity.isReplacementEnable = true;
                                imageList.get(position).setIs_checked(true);
                                notifyDataSetChanged();
                                CreatePreCutStickerActivity.inflatPictureReview(position, imageList.get(position).getImage_url(),true,false,CreatePreCutStickerActivity.imagePosition);

                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getItemId(int position) {
        // The adapter position itself is used as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        // Items with an empty URL are counted too, even though their rows show no content.
        return imageList.size();
    }

    public void clear() {
        // This empties the shared list and redraws the grid, so getItemCount then returns 0.
        imageList.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once so binding needs no further lookups. The layout must contain
     * all six ids; otherwise findViewById returns null and binding that row throws, and the
     * exception is caught.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout llMainView;
        public ImageView imgSelect;
        private CheckBox checkBox;
        private CardView card_view;
        public FrameLayout linearLayoutGridItem;

        public ViewHolder(View rowView) {
            super(rowView);
            imageView = rowView.findViewById(R.id.image);
            llMainView = rowView.findViewById(R.id.ll_main_view);
            imgSelect = rowView.findViewById(R.id.img_right_mark);
            checkBox = rowView.findViewById(R.id.checkBox);
            card_view = rowView.findViewById(R.id.card_view);
            linearLayoutGridItem = rowView.findViewById(R.id.linearLayoutGridItem);
        }
    }
}
