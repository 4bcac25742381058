/*
 * Backs a RecyclerView that offers collage frame choices, where each row inflates the same layout
 * and shows only the sub-layout for its position, from 0 to 3. onBindViewHolder fills that
 * sub-layout's image slots from the shared selected-photo list through setImageOnCollageFrame. It
 * also tints the row black or white from the model's isSelected flag. A tap reports the row's
 * position to the CollageFrame listener, then ChangeCollageLayout rebuilds the model list so only
 * the tapped frame is selected and redraws every row. updateSelectedImageArray swaps in a copy of
 * a new photo list and also redraws all rows.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenretia.Model.CollageLayoutModel;
import com.zenretia.R;
import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

/**
 * One row per CollageLayoutModel. The model list is read while binding and replaced wholesale by
 * ChangeCollageLayout on every tap, so the selection shown after a tap comes from the rebuilt
 * list, not from anything kept in the holders.
 */
public class NewSelectCollageAdapter1 extends RecyclerView.Adapter<NewSelectCollageAdapter1.SelectCollageViewHolder> {

    /**
     * Photos placed into the frames, read on every bind. The constructor keeps the caller's list
     * itself, while updateSelectedImageArray stores a shallow copy, so the caller's edits are seen
     * only until the first update.
     */
    ArrayList<Photo> selectedImageArrayList;
    /**
     * Indexed by adapter position, and getItemCount returns its size. After any tap it holds
     * exactly four models whose type equals their index.
     */
    private ArrayList<CollageLayoutModel> collageLayoutModelArrayList;
    /**
     * Told the position of each tapped row before the selection is rebuilt.
     */
    CollageFrame collageFrameListener;
    Context mContext;
    /**
     * Size of the list given to the constructor. It is not refreshed when ChangeCollageLayout
     * replaces the list.
     */
    int collage_types;
    /**
     * Fixed at construction. For every bound photo it decides which of the photo's two addresses
     * setImageOnCollageFrame loads.
     */
    long folderId;


    /**
     * collageTypesArrayList must not be null, because its size is read here.
     * selectedImageArrayList must not be null either, because its size is read on every bind.
     */
    public NewSelectCollageAdapter1(ArrayList<CollageLayoutModel> collageTypesArrayList, Context mContext, CollageFrame collageFrameListener,
                                    ArrayList<Photo> selectedImageArrayList, long folderId) {
        this.collageLayoutModelArrayList = collageTypesArrayList;
        this.mContext = mContext;
        this.collage_types = collageTypesArrayList.size();
        this.collageFrameListener = collageFrameListener;
        this.selectedImageArrayList = selectedImageArrayList;
        this.folderId = folderId;
    }

    @Override
    public SelectCollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, which holds all four collage variants, and binding hides
        // the three that do not match the position. attachToRoot is false because the RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_select_collage_layout, parent, false);
        return new SelectCollageViewHolder(view);
    }

    /**
     * Binds one row in three steps: show only the sub-layout for the position, style it by the
     * model's selection, and fill its frames from the selected photos. Frames are filled in order,
     * and when the photos run out the last photo repeats into the remaining frames; photos beyond
     * the frame count are ignored. For example, two photos on the three-frame row put photo 0 in
     * frame 1 and photo 1 in frames 2 and 3. Positions other than 0 to 3 change no visibility or
     * images.
     */
    @Override
    public void onBindViewHolder(SelectCollageViewHolder holder, int position) {
        // A null entry leaves the recycled row as it was last bound.
        CollageLayoutModel collageLayoutModel = collageLayoutModelArrayList.get(position);

        if(collageLayoutModel != null){

            // The position, not the model's type, picks which sub-layout is visible. The type only
            // gates the selection styling below.
            if (position == 0){
                holder.layout1.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.GONE);

                // Styling runs only when the type matches the position, which ChangeCollageLayout
                // guarantees by building types 0 to 3 in order.
                if (collageLayoutModel.type == 0){
                    // Logs the selection flag at error level on every bind of this row.
                    Log.e("IsSelected" , ">>>"+collageLayoutModel.isSelected);
                    // When selected, the overlay is removed from the layout and the frame gets a
                    // black background. When not selected, the overlay is hidden but keeps its
                    // space, and the background turns white.
                    if (collageLayoutModel.isSelected){
                        holder.upperView.setVisibility(View.GONE);
                        holder.layout_two_h.setBackgroundColor(mContext.getResources().getColor(R.color.color_black));
                    }else{
                        holder.upperView.setVisibility(View.INVISIBLE);
                        holder.layout_two_h.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                        holder.linearLayoutCollageTwoHorizontal.setPadding(0, 0, 0, 0);

                    }

                }





                // With no photos, each frame shows its numbered placeholder resource directly,
                // without going through setImageOnCollageFrame.
                if(selectedImageArrayList.size() == 0){
                    holder.layoutTwoHImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutTwoHImage2.setImageResource(R.drawable.frame_image2_drawable);
                }
                else if(selectedImageArrayList.size() == 1){
                   // The loop runs once, so the single photo fills both frames. Each call also
                   // passes the frame's placeholder in case the photo lacks the address that gets
                   // picked.
                   for (Photo photo : selectedImageArrayList){
                       setImageOnCollageFrame(photo, holder.layoutTwoHImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                       setImageOnCollageFrame(photo, holder.layoutTwoHImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));

                   }
                }
                else{


                    // Only indexes 0 and 1 have a frame here, so a third or later photo is skipped
                    // even though the loop walks the whole list.
                    for(int j = 0; j< selectedImageArrayList.size(); j++){
                        if(j == 0){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutTwoHImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));

                        }
                        else if(j == 1){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutTwoHImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                        }
                    }
                }


                // The position captured here is the one passed to this bind. Each tap ends in
                // notifyDataSetChanged, which rebinds the row and replaces this listener.
                holder.layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the overlay at once, before the rebuild below redraws the row from
                        // the model.
                        holder.upperView.setVisibility(View.GONE);

                        // The listener is told first, so it runs while the model list still holds
                        // the old selection.
                        collageFrameListener.onCollageFrameSelection(position);
                        // Only one flag is true, so after the redraw only this row is styled as
                        // selected and the other three as unselected.
                        ChangeCollageLayout(true , false , false , false);
                    }
                });

            }

            // Same flow as position 0 for the two-vertical variant.
            if (position == 1){
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.GONE);

                if (collageLayoutModel.type == 1){
                    if (collageLayoutModel.isSelected){
                        holder.upperView1.setVisibility(View.GONE);
                        holder.layout_two_v.setBackgroundColor(mContext.getResources().getColor(R.color.color_black));
                        // A selected frame also gets 5 pixels of bottom padding, and the
                        // unselected branch resets it to 0 so a recycled view does not keep it.
                        holder.linearLayoutCollageTwoVertical.setPadding(0, 0, 0, 5);
                    }else{
                        holder.upperView1.setVisibility(View.INVISIBLE);
                        holder.layout_two_v.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                        holder.linearLayoutCollageTwoVertical.setPadding(0, 0, 0, 0);

                    }
                }

                // No photos: both slots fall back to their placeholders.
                if(selectedImageArrayList.size() == 0){
                    holder.layoutTwoVImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutTwoVImage2.setImageResource(R.drawable.frame_image2_drawable);
                }
                else if(selectedImageArrayList.size() == 1){
                    for (Photo photo : selectedImageArrayList){
                        setImageOnCollageFrame(photo, holder.layoutTwoVImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        setImageOnCollageFrame(photo, holder.layoutTwoVImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));

                    }
                }
                else{

                    // Two or more photos: the first two fill the two slots in order, and the rest
                    // are skipped.
                    for(int j = 0; j< selectedImageArrayList.size(); j++){
                        if(j == 0){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutTwoVImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        }
                        else if(j == 1){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutTwoVImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                        }
                    }
                }

                // Reports position 1 and makes the two-vertical frame the only selected one.
                holder.layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.upperView1.setVisibility(View.GONE);
                        collageFrameListener.onCollageFrameSelection(position);
                        ChangeCollageLayout(false , true , false , false);
                    }
                });

            }

            // Three-frame variant. The photo count is split into four cases so that one or two
            // photos still fill all three frames.
            if (position == 2){
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.layout4.setVisibility(View.GONE);

                if (collageLayoutModel.type == 2){
                    if (collageLayoutModel.isSelected){
                        holder.upperView2.setVisibility(View.GONE);
                        holder.layout_three.setBackgroundColor(mContext.getResources().getColor(R.color.color_black));
                        // Bottom padding of 5 pixels marks the selected frame, as on the
                        // two-vertical row.
                        holder.linearLayoutCollageThreeHorizontal.setPadding(0, 0, 0, 5);
                    }else{
                        holder.upperView2.setVisibility(View.INVISIBLE);
                        holder.layout_three.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                        holder.linearLayoutCollageThreeHorizontal.setPadding(0, 0, 0, 0);

                    }
                }

                if(selectedImageArrayList.size() == 0){
                    holder.layoutThreeImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutThreeImage2.setImageResource(R.drawable.frame_image2_drawable);
                    holder.layoutThreeImage3.setImageResource(R.drawable.frame_image3_drawable);
                }
                else if(selectedImageArrayList.size() == 1){
                    for (Photo photo : selectedImageArrayList){
                        setImageOnCollageFrame(photo, holder.layoutThreeImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        setImageOnCollageFrame(photo, holder.layoutThreeImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                        setImageOnCollageFrame(photo, holder.layoutThreeImage3, mContext.getResources().getDrawable(R.drawable.frame_image3_drawable));
                    }
                }
                else if(selectedImageArrayList.size() == 2){

                    // With exactly two photos, the second one is drawn into both frame 2 and frame
                    // 3.
                    for(int j = 0; j< selectedImageArrayList.size(); j++){
                        if(j == 0){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutThreeImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        }
                        else if(j == 1){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutThreeImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutThreeImage3, mContext.getResources().getDrawable(R.drawable.frame_image3_drawable));

                        }
                    }
                }
                else{

                    // Three or more photos: the first three go to frames 1 to 3 in order, and the
                    // rest are ignored.
                    for(int j = 0; j< selectedImageArrayList.size(); j++){
                        if(j == 0){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutThreeImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        }
                        else if(j == 1){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutThreeImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                        }
                        else if(j == 2){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutThreeImage3, mContext.getResources().getDrawable(R.drawable.frame_image3_drawable));
                        }
                    }
                }
                // Reports position 2 and makes the three-frame variant the only selected one.
                holder.layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.upperView2.setVisibility(View.GONE);
                        collageFrameListener.onCollageFrameSelection(position);
                        ChangeCollageLayout(false , false , true , false);
                    }
                });
            }

            // Four-frame variant. It has one more case than the three-frame row because one, two
            // or three photos each leave a different number of frames for the last photo to repeat
            // into.
            if (position == 3){
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.VISIBLE);

                if (collageLayoutModel.type == 3){
                    if (collageLayoutModel.isSelected){
                        holder.upperView3.setVisibility(View.GONE);
                        holder.layout_four.setBackgroundColor(mContext.getResources().getColor(R.color.color_black));
                        // Same 5-pixel bottom padding for the selected state.
                        holder.linearLayoutCollageFourVertical.setPadding(0, 0, 0, 5);
                    }else{
                        holder.upperView3.setVisibility(View.INVISIBLE);
                        holder.layout_four.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                        holder.linearLayoutCollageFourVertical.setPadding(0, 0, 0, 0);

                    }
                }

                // No photos: all four slots show their numbered placeholders.
                if(selectedImageArrayList.size() == 0){
                    holder.layoutFourImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutFourImage2.setImageResource(R.drawable.frame_image2_drawable);
                    holder.layoutFourImage3.setImageResource(R.drawable.frame_image3_drawable);
                    holder.layoutFourImage4.setImageResource(R.drawable.frame_image4_drawable);
                }
                else if(selectedImageArrayList.size() == 1){
                    // A single photo fills all four frames.
                    for (Photo photo : selectedImageArrayList){
                        setImageOnCollageFrame(photo, holder.layoutFourImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        setImageOnCollageFrame(photo, holder.layoutFourImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                        setImageOnCollageFrame(photo, holder.layoutFourImage3, mContext.getResources().getDrawable(R.drawable.frame_image3_drawable));
                        setImageOnCollageFrame(photo, holder.layoutFourImage4, mContext.getResources().getDrawable(R.drawable.frame_image4_drawable));
                    }
                }
                else if(selectedImageArrayList.size() == 2){

                    // Two photos: photo 0 goes in frame 1 and photo 1 in frames 2, 3 and 4.
                    for(int j = 0; j< selectedImageArrayList.size(); j++){
                        if(j == 0){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        }
                        else if(j == 1){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage3, mContext.getResources().getDrawable(R.drawable.frame_image3_drawable));
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage4, mContext.getResources().getDrawable(R.drawable.frame_image4_drawable));
                        }
                    }
                }
                else if(selectedImageArrayList.size() == 3){

                    // Three photos: photos 0 and 1 go in frames 1 and 2, and photo 2 in frames 3
                    // and 4.
                    for(int j = 0; j< selectedImageArrayList.size(); j++){
                        if(j == 0){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        }
                        else if(j == 1){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                        }
                        else if(j == 2){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage3, mContext.getResources().getDrawable(R.drawable.frame_image3_drawable));
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage4, mContext.getResources().getDrawable(R.drawable.frame_image4_drawable));
                        }
                    }
                }
                else{

                    // Four or more photos: one photo per frame in list order, and extras are
                    // skipped.
                    for(int j = 0; j< selectedImageArrayList.size(); j++){
                        if(j == 0){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage1, mContext.getResources().getDrawable(R.drawable.frame_image1_drawable));
                        }
                        else if(j == 1){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage2, mContext.getResources().getDrawable(R.drawable.frame_image2_drawable));
                        }
                        else if(j == 2){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage3, mContext.getResources().getDrawable(R.drawable.frame_image3_drawable));
                        }
                        else if(j == 3){
                            setImageOnCollageFrame(selectedImageArrayList.get(j), holder.layoutFourImage4, mContext.getResources().getDrawable(R.drawable.frame_image4_drawable));
                        }
                    }
                }
            }

            // Unlike the other three listeners, this one sits outside its position check, so it is
            // attached on every bind. layout4 is made visible only when the position is 3.
            holder.layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.upperView3.setVisibility(View.GONE);
                    collageFrameListener.onCollageFrameSelection(position);
                    ChangeCollageLayout(false , false , false , true);
                }
            });

        }

    }

    /**
     * Follows the current model list, so after the first tap the count is four, whatever the
     * constructor was given.
     */
    @Override
    public int getItemCount() {
        return collageLayoutModelArrayList.size();
    }

    /**
     * Looks up every view of the inflated row once, so binding does no view searches. Every holder
     * carries the views of all four variants, and which ones show depends on the last bound
     * position.
     */
    public class SelectCollageViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layout_two_h, layout_two_v, layout_three, layout_four;
        private SimpleDraweeView layoutTwoHImage1, layoutTwoHImage2, layoutTwoVImage1, layoutTwoVImage2;
        private SimpleDraweeView layoutThreeImage1, layoutThreeImage2, layoutThreeImage3;
        private SimpleDraweeView layoutFourImage1, layoutFourImage2, layoutFourImage3, layoutFourImage4;
        private LinearLayout linearLayoutCollageTwoHorizontal, linearLayoutCollageTwoVertical, linearLayoutCollageThreeHorizontal, linearLayoutCollageFourVertical;
        /**
         * upperView to upperView3 are the overlays for variants 0 to 3, and their visibility marks
         * the selected frame.
         */
        private View upperView, upperView1, upperView2, upperView3, bottomView1, bottomView2, bottomView3;
        private CardView card_view_two_h;
        private LinearLayout layout1;
        private LinearLayout layout2;
        private LinearLayout layout3;
        private LinearLayout layout4;

        public SelectCollageViewHolder(View itemView) {

            super(itemView);
            layout_two_h = itemView.findViewById(R.id.layout_two_h);
            layout_two_v = itemView.findViewById(R.id.layout_two_v);
            layout_three = itemView.findViewById(R.id.layout_three);
            layout_four = itemView.findViewById(R.id.layout_four);
            layoutTwoHImage1 = itemView.findViewById(R.id.layoutTwoHImage1);
            layoutTwoHImage2 = itemView.findViewById(R.id.layoutTwoHImage2);
            layoutTwoVImage1 = itemView.findViewById(R.id.layoutTwoVImage1);
            layoutTwoVImage2 = itemView.findViewById(R.id.layoutTwoVImage2);
            layoutThreeImage1 = itemView.findViewById(R.id.layoutThreeImage1);
            layoutThreeImage2 = itemView.findViewById(R.id.layoutThreeImage2);
            layoutThreeImage3 = itemView.findViewById(R.id.layoutThreeImage3);
            layoutFourImage1 = itemView.findViewById(R.id.layoutFourImage1);
            layoutFourImage2 = itemView.findViewById(R.id.layoutFourImage2);
            layoutFourImage3 = itemView.findViewById(R.id.layoutFourImage3);
            layoutFourImage4 = itemView.findViewById(R.id.layoutFourImage4);
            linearLayoutCollageTwoHorizontal = itemView.findViewById(R.id.linearLayoutCollageTwoHorizontal);
            linearLayoutCollageTwoVertical = itemView.findViewById(R.id.linearLayoutCollageTwoVertical);
            linearLayoutCollageThreeHorizontal = itemView.findViewById(R.id.linearLayoutCollageThreeHorizontal);
            linearLayoutCollageFourVertical = itemView.findViewById(R.id.linearLayoutCollageFourVertical);
            upperView = itemView.findViewById(R.id.upperView);
            upperView1 = itemView.findViewById(R.id.upperView1);
            upperView2 = itemView.findViewById(R.id.upperView2);
            upperView3 = itemView.findViewById(R.id.upperView3);
            bottomView1 = itemView.findViewById(R.id.bottomView1);
            bottomView2 = itemView.findViewById(R.id.bottomView2);
            bottomView3 = itemView.findViewById(R.id.bottomView3);
            card_view_two_h = itemView.findViewById(R.id.card_view_two_h);
            layout1 = itemView.findViewById(R.id.layout1);
            layout2 = itemView.findViewById(R.id.layout2);
            layout3 = itemView.findViewById(R.id.layout3);
            layout4 = itemView.findViewById(R.id.layout4);
        }
    }

    // Folder ids 1 to 3 load the photo's full URL, all others its local URI.
    private void setImageOnCollageFrame(Photo phonePhoto, SimpleDraweeView frameImageView, Drawable collageFrameDrawable){

        // Both branches share the same fallback, so a photo lacking the chosen address shows the
        // slot's numbered placeholder rather than the image the recycled view held before.
        if(folderId == 1 || folderId == 2 || folderId == 3){
            // A null URL shows the given placeholder drawable instead.
            if(phonePhoto.getFullURL() != null){
                frameImageView.setImageURI(Uri.parse(phonePhoto.getFullURL()));
            }
            else{
                frameImageView.setImageDrawable(collageFrameDrawable);
            }
        }
        else{
            // For other folders only the local URI string is parsed. As in the URL branch, the
            // other address is never tried even if it is set.
            if(phonePhoto.getPhotoUri() != null){
                frameImageView.setImageURI(Uri.parse(phonePhoto.getPhotoUri()));
            }
            else{
                frameImageView.setImageDrawable(collageFrameDrawable);
            }
        }
    }


    /**
     * Implemented by the host to receive the adapter position of the tapped collage row.
     */
    public interface CollageFrame{
        void onCollageFrameSelection(int position);
    }

    /**
     * Call after the chosen photos change. Every row is rebound so the frame contents follow the
     * new list.
     */
    public void updateSelectedImageArray(ArrayList<Photo> selectedImageArrayList){

        // clone makes a shallow copy, so later additions or removals on the caller's list do not
        // reach the adapter, but the Photo objects are shared.
        this.selectedImageArrayList = (ArrayList<Photo>) selectedImageArrayList.clone();
        notifyDataSetChanged();
    }

    /**
     * The parameters are the selection flags for types 0 to 3 in order.
     */
    private void ChangeCollageLayout(boolean isTwoH , boolean isTwoV , boolean isThree , boolean isFour){
        // A new list is built instead of editing the old one. The list given to the constructor is
        // left unchanged, and the previous selection is dropped entirely.
        collageLayoutModelArrayList = new ArrayList<CollageLayoutModel>();
        collageLayoutModelArrayList.add(new CollageLayoutModel(0 , isTwoH));
        collageLayoutModelArrayList.add(new CollageLayoutModel(1 , isTwoV));
        collageLayoutModelArrayList.add(new CollageLayoutModel(2 , isThree));
        collageLayoutModelArrayList.add(new CollageLayoutModel(3 , isFour));
        // Rebinds all four rows so each reapplies black or white styling from its new flag.
        // Binding a row whose flag is false makes its overlay invisible again.
        notifyDataSetChanged();
    }

}
