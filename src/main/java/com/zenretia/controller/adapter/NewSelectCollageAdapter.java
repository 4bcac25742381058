/*
 * Shows a horizontal picker of collage layouts, one row per adapter position 0 to 3: two side by
 * side, two stacked, three and four image slots. Each row comes from one shared item layout.
 * Binding shows only the preview for that position, highlights it if its model entry is selected,
 * and fills its slots from the selected photos or from placeholder drawables. A click reports the
 * position to the CollageFrame listener, then ChangeCollageLayout rebuilds the model list with
 * only that entry selected and rebinds every row. updateSelectedImageArray swaps in new photos the
 * same way, and folderId decides which photo field each slot loads from.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.Model.CollageLayoutModel;
import com.zenretia.R;
import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

/**
 * Which preview a row shows depends on its adapter position, not on the model's type. The
 * highlight is applied only when the entry's type equals that position, so the model list is
 * expected to hold entries for positions 0 to 3.
 */
public class NewSelectCollageAdapter extends RecyclerView.Adapter<NewSelectCollageAdapter.SelectCollageViewHolder> {

    /**
     * Selection state per layout. ChangeCollageLayout replaces this reference with a new
     * four-entry list, so after the first click the adapter no longer reads the list passed to the
     * constructor.
     */
    private ArrayList<CollageLayoutModel> collageLayoutModelArrayList;
    /**
     * Size of the constructor's list, captured once and not updated when ChangeCollageLayout
     * replaces the list.
     */
    int collage_types;
    CollageFrame collageFrameListener;
    Context mContext;
    /**
     * Photos drawn into the preview slots in list order. The first entries fill the first slots,
     * and missing slots repeat the last available photo.
     */
    ArrayList<Photo> selectedImageArrayList;
    /**
     * Must be non-null, because setImageOnCollageFrame calls equals on it for every slot it fills.
     */
    String folderId;


    /**
     * Stores both lists by reference, so edits the caller makes to them show up at the next
     * rebind. The listener is called on every click without a null check, so it must be supplied.
     */
    public NewSelectCollageAdapter(ArrayList<CollageLayoutModel> image_collageList, Context context, CollageFrame collageFrameListener, ArrayList<Photo> selectedImageArrayList, String folderId) {
        this.collageLayoutModelArrayList = image_collageList;
        mContext = context;
        this.collage_types = image_collageList.size();
        this.collageFrameListener = collageFrameListener;
        this.selectedImageArrayList = selectedImageArrayList;
        this.folderId = folderId;

    }

    @Override
    public SelectCollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the full layout holding all four previews. onBindViewHolder hides the
        // three that do not belong to the row's position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_select_collage_layout, parent, false);
        return new SelectCollageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectCollageViewHolder holder, final int position) {
        // The position comes from getItemCount on the current list, so this index is in range for
        // it. A null entry leaves the recycled holder exactly as it was last bound.
        CollageLayoutModel collage_model = collageLayoutModelArrayList.get(position);
        if (collage_model != null) {

            // All four containers are set on each bind because a recycled holder may still show
            // the preview of the position it was last bound to.
            if (position == 0) {
                holder.layout1.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.GONE);

                // Both branches set every background, so a recycled or rebound holder cannot keep
                // an old highlight. Padding is zero either way.
                if (collage_model.type == 0){
                    // Logs the selection flag of the two-horizontal entry on each bind of row 0.
                    Log.e("IsSelected",">>>"+collage_model.isSelected);
                    if (collage_model.isSelected){
                        holder.layout_two_h.setBackgroundColor(mContext.getResources().getColor(R.color.color_login_kodak_background));
                        holder.linearLayout1.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_red));
                        holder.linearLayoutCollageTwoHorizontal.setPadding(0, 0, 0, 0);
                    }else {
                        holder.layout_two_h.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayout1.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayoutCollageTwoHorizontal.setPadding(0, 0, 0, 0);
                    }
                }

                // Zero photos show numbered placeholders, and one photo fills both slots. With two
                // or more, index 0 goes to slot 1 and index 1 to slot 2; for example, five photos
                // use only the first two.
                if (selectedImageArrayList.size()==0){
                    holder.layoutTwoHImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutTwoHImage2.setImageResource(R.drawable.frame_image2_drawable);
                }else if (selectedImageArrayList.size()==1){
                    for (Photo phonePhoto : selectedImageArrayList) {
                        setImageOnCollageFrame(phonePhoto,holder.layoutTwoHImage1);
                        setImageOnCollageFrame(phonePhoto,holder.layoutTwoHImage2);
                    }
                }else {
                    // The loop runs over every photo, but only indices 0 and 1 have a slot here,
                    // so later photos are skipped without effect.
                    for (int i = 0; i < selectedImageArrayList.size(); i++) {
                        if (i==0){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutTwoHImage1);
                        }else if (i==1){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutTwoHImage2);
                        }
                    }
                }


                // The listener reports the position before rebuilding the models. The rebuild
                // calls notifyDataSetChanged, which rebinds all rows, so the old selection loses
                // its highlight and this one gains it.
                holder.layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collageFrameListener.onCollageFrameSelection(position);
                        ChangeCollageLayout(true, false, false, false);
                    }
                });
            }
            // Positions are tested with separate if statements whose conditions never overlap, so
            // a bind for position 0 to 3 enters exactly one preview block.
            if (position == 1) {
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.GONE);

                // Same highlight rule as row 0, applied to the two-stacked preview's containers.
                if (collage_model.type == 1){
                    if (collage_model.isSelected){
                        holder.layout_two_v.setBackgroundColor(mContext.getResources().getColor(R.color.color_login_kodak_background));
                        holder.linearLayout2.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_red));
                        holder.linearLayoutCollageTwoVertical.setPadding(0, 0, 0, 0);
                    }else {
                        holder.layout_two_v.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayout2.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayoutCollageTwoVertical.setPadding(0, 0, 0, 0);
                    }

                }

                // Slot filling matches row 0: placeholders for no photos, the single photo twice,
                // otherwise the first two photos in order.
                if (selectedImageArrayList.size()==0){
                    holder.layoutTwoVImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutTwoVImage2.setImageResource(R.drawable.frame_image2_drawable);
                }else if (selectedImageArrayList.size()==1){
                    for (Photo phonePhoto : selectedImageArrayList) {
                        setImageOnCollageFrame(phonePhoto,holder.layoutTwoVImage1);
                        setImageOnCollageFrame(phonePhoto,holder.layoutTwoVImage2);
                    }
                }else {
                    for (int i = 0; i < selectedImageArrayList.size(); i++) {
                        if (i==0){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutTwoVImage1);
                        }else if (i==1){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutTwoVImage2);
                        }
                    }
                }

                // Reports position 1, then leaves only the two-stacked entry selected.
                holder.layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collageFrameListener.onCollageFrameSelection(position);
                        ChangeCollageLayout(false, true, false, false);
                    }
                });
            }

            // Three-slot preview. It needs a third placeholder and an extra case for exactly two
            // photos.
            if (position == 2) {
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.layout4.setVisibility(View.GONE);

                if (collage_model.type == 2){
                    if (collage_model.isSelected){
                        holder.layout_three.setBackgroundColor(mContext.getResources().getColor(R.color.color_login_kodak_background));
                        holder.linearLayout3.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_red));
                        holder.linearLayoutCollageThreeHorizontal.setPadding(0, 0, 0, 0);
                    }else {
                        holder.layout_three.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayout3.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayoutCollageThreeHorizontal.setPadding(0, 0, 0, 0);
                    }
                }
                // With two photos, the second fills both slot 2 and slot 3, so [A, B] shows A, B,
                // B. Three or more fill the slots in order, and photos past index 2 are ignored.
                if (selectedImageArrayList.size()==0){
                    holder.layoutThreeImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutThreeImage2.setImageResource(R.drawable.frame_image2_drawable);
                    holder.layoutThreeImage3.setImageResource(R.drawable.frame_image3_drawable);
                }else if (selectedImageArrayList.size()==1){
                    for (Photo phonePhoto : selectedImageArrayList) {
                        setImageOnCollageFrame(phonePhoto,holder.layoutThreeImage1);
                        setImageOnCollageFrame(phonePhoto,holder.layoutThreeImage2);
                        setImageOnCollageFrame(phonePhoto,holder.layoutThreeImage3);
                    }
                }else if (selectedImageArrayList.size()==2){
                    for (int i = 0; i < selectedImageArrayList.size(); i++) {
                        if (i==0){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutThreeImage1);
                        }else if (i==1){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutThreeImage2);
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutThreeImage3);

                        }
                    }
                }else {
                    for (int i = 0; i < selectedImageArrayList.size(); i++) {
                        if (i==0){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutThreeImage1);
                        }else if (i==1){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutThreeImage2);
                        }else if (i==2){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutThreeImage3);
                        }
                    }
                }



                // Reports position 2, then leaves only the three-slot entry selected.
                holder.layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collageFrameListener.onCollageFrameSelection(position);
                        ChangeCollageLayout(false, false, true, false);
                    }
                });
            }

            // Four-slot preview. Each photo count below four gets its own branch so the last photo
            // can fill the remaining slots.
            if (position == 3) {
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.VISIBLE);

                if (collage_model.type == 3){
                    if (collage_model.isSelected){
                        holder.layout_four.setBackgroundColor(mContext.getResources().getColor(R.color.color_login_kodak_background));
                        holder.linearLayout4.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_red));
                        holder.linearLayoutCollageFourVertical.setPadding(0, 0, 0, 0);
                    }else {
                        holder.layout_four.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayout4.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                        holder.linearLayoutCollageFourVertical.setPadding(0, 0, 0, 0);
                    }

                }
                // Traces by photo count: [A] shows A, A, A, A; [A, B] shows A, B, B, B; [A, B, C]
                // shows A, B, C, C. Four or more use the first four in order.
                if (selectedImageArrayList.size()==0){
                    holder.layoutFourImage1.setImageResource(R.drawable.frame_image1_drawable);
                    holder.layoutFourImage2.setImageResource(R.drawable.frame_image2_drawable);
                    holder.layoutFourImage3.setImageResource(R.drawable.frame_image3_drawable);
                    holder.layoutFourImage4.setImageResource(R.drawable.frame_image4_drawable);
                }else if (selectedImageArrayList.size()==1){
                    for (Photo phonePhoto : selectedImageArrayList) {
                        setImageOnCollageFrame(phonePhoto,holder.layoutFourImage1);
                        setImageOnCollageFrame(phonePhoto,holder.layoutFourImage2);
                        setImageOnCollageFrame(phonePhoto,holder.layoutFourImage3);
                        setImageOnCollageFrame(phonePhoto,holder.layoutFourImage4);
                    }
                }else if (selectedImageArrayList.size()==2){
                    for (int i = 0; i < selectedImageArrayList.size(); i++) {
                        if (i==0){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage1);
                        }else if (i==1){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage2);
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage3);
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage4);

                        }
                    }
                }else if (selectedImageArrayList.size()==3){
                    for (int i = 0; i < selectedImageArrayList.size(); i++) {
                        if (i==0){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage1);
                        }else if (i==1){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage2);
                        }else if (i==2){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage3);
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage4);

                        }
                    }
                }else {
                    for (int i = 0; i < selectedImageArrayList.size(); i++) {
                        if (i==0){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage1);
                        }else if (i==1){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage2);
                        }else if (i==2){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage3);
                        }else if (i==3){
                            setImageOnCollageFrame(selectedImageArrayList.get(i),holder.layoutFourImage4);
                        }
                    }
                }




            }

            // Attached on every bind, outside the position 3 block. layout4 is visible only in the
            // row for position 3, and a click there reports the position and leaves only the
            // four-slot entry selected.
            holder.layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collageFrameListener.onCollageFrameSelection(position);
                    ChangeCollageLayout(false, false, false, true);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Reads whichever list is current. After any click that is the four-entry list built by
        // ChangeCollageLayout.
        return collageLayoutModelArrayList.size();

    }

    /**
     * Implemented by the host to learn which row was clicked. It is called before the adapter
     * rebuilds its own selection list.
     */
    public interface CollageFrame {
        void onCollageFrameSelection(int position);

    }

    /**
     * Looks up every view of the item layout once when the holder is created, so binding only
     * changes visibility, colors and images.
     */
    public class SelectCollageViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layout_two_h;
        private ConstraintLayout layout_two_v;
        private ConstraintLayout layout_three;
        private ConstraintLayout layout_four;
        private CardView card_view_two_h;
        private LinearLayout layout1;
        private LinearLayout layout2;
        private LinearLayout layout3;
        private LinearLayout layout4;
        private LinearLayout linearLayout1;
        private LinearLayout linearLayout2;
        private LinearLayout linearLayout3;
        private LinearLayout linearLayout4;
        private ImageView layoutTwoHImage1,layoutTwoHImage2,layoutTwoVImage1,layoutTwoVImage2,layoutThreeImage1,layoutThreeImage2,layoutThreeImage3;
        private ImageView layoutFourImage1,layoutFourImage2,layoutFourImage3,layoutFourImage4;
        private View upperView1, upperView2, upperView3, bottomView1, bottomView2, bottomView3;
        private View two_horizontal_border_view, two_horizontal_border_view1, two_horizontal_border_view2, two_horizontal_border_view3;
        private LinearLayout linearLayoutCollageTwoHorizontal,linearLayoutCollageTwoVertical,linearLayoutCollageThreeHorizontal,linearLayoutCollageFourVertical;



        public SelectCollageViewHolder(View itemView) {
            super(itemView);
            layout_two_h = (ConstraintLayout) itemView.findViewById(R.id.layout_two_h);
            layout_two_v = (ConstraintLayout) itemView.findViewById(R.id.layout_two_v);
            layout_three = (ConstraintLayout) itemView.findViewById(R.id.layout_three);
            layout_four = (ConstraintLayout) itemView.findViewById(R.id.layout_four);
            layoutTwoHImage1 = (ImageView) itemView.findViewById(R.id.layoutTwoHImage1);
            layoutTwoHImage2 = (ImageView) itemView.findViewById(R.id.layoutTwoHImage2);
            layoutTwoVImage1 = (ImageView) itemView.findViewById(R.id.layoutTwoVImage1);
            layoutTwoVImage2 = (ImageView) itemView.findViewById(R.id.layoutTwoVImage2);
            layoutThreeImage1 = (ImageView) itemView.findViewById(R.id.layoutThreeImage1);
            layoutThreeImage2 = (ImageView) itemView.findViewById(R.id.layoutThreeImage2);
            layoutThreeImage3 = (ImageView) itemView.findViewById(R.id.layoutThreeImage3);
            layoutFourImage1 = (ImageView) itemView.findViewById(R.id.layoutFourImage1);
            layoutFourImage2 = (ImageView) itemView.findViewById(R.id.layoutFourImage2);
            layoutFourImage3 = (ImageView) itemView.findViewById(R.id.layoutFourImage3);
            layoutFourImage4 = (ImageView) itemView.findViewById(R.id.layoutFourImage4);
            linearLayoutCollageTwoHorizontal = (LinearLayout) itemView.findViewById(R.id.linearLayoutCollageTwoHorizontal);
            linearLayoutCollageTwoVertical = (LinearLayout) itemView.findViewById(R.id.linearLayoutCollageTwoVertical);
            linearLayoutCollageThreeHorizontal = (LinearLayout) itemView.findViewById(R.id.linearLayoutCollageThreeHorizontal);
            linearLayoutCollageFourVertical = (LinearLayout) itemView.findViewById(R.id.linearLayoutCollageFourVertical);
            upperView1 = itemView.findViewById(R.id.upperView1);
            upperView2 = itemView.findViewById(R.id.upperView2);
            upperView3 = itemView.findViewById(R.id.upperView3);
            bottomView1 = itemView.findViewById(R.id.bottomView1);
            bottomView2 = itemView.findViewById(R.id.bottomView2);
            bottomView3 = itemView.findViewById(R.id.bottomView3);
            card_view_two_h = (CardView) itemView.findViewById(R.id.card_view_two_h);
            layout1 = (LinearLayout) itemView.findViewById(R.id.layout1);
            layout2 = (LinearLayout) itemView.findViewById(R.id.layout2);
            layout3 = (LinearLayout) itemView.findViewById(R.id.layout3);
            layout4 = (LinearLayout) itemView.findViewById(R.id.layout4);
            linearLayout1 = (LinearLayout) itemView.findViewById(R.id.linearLayout1);
            linearLayout2 = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
            linearLayout3 = (LinearLayout) itemView.findViewById(R.id.linearLayout3);
            linearLayout4 = (LinearLayout) itemView.findViewById(R.id.linearLayout4);


        }
    }
    /**
     * When the chosen field is null, the slot is left untouched. It then keeps whatever it showed
     * before, a placeholder or a photo from an earlier bind of this recycled holder.
     */
    private void setImageOnCollageFrame(Photo phonePhoto, ImageView frameImageView) {
        // Folders "1", "2" and "3" load from the full URL, all others from the local photo URI
        if (folderId.equals("1") || folderId.equals("2") || folderId.equals("3")) {
            if (phonePhoto.getFullURL() != null) {

                // Uri.parse turns the stored string into the Uri that setImageURI loads from.
                frameImageView.setImageURI(Uri.parse(phonePhoto.getFullURL()));

            }
        } else {
            if (phonePhoto.getPhotoUri() != null) {

                frameImageView.setImageURI(Uri.parse(phonePhoto.getPhotoUri()));
            }
        }
    }

    /**
     * Takes a shallow copy of the new list, so later changes to the caller's list do not reach the
     * previews until this is called again. It then rebinds every row so each preview refills its
     * slots.
     */
    public void updateSelectedImageArray(ArrayList<Photo> selectedImageListNew){
        selectedImageArrayList = (ArrayList<Photo>) selectedImageListNew.clone();
        notifyDataSetChanged();


    }

    /**
     * Replaces the model list with four fresh entries whose types 0 to 3 match positions 0 to 3,
     * so every type check in onBindViewHolder passes. Each click passes exactly one true, leaving
     * one highlighted layout.
     */
    private void ChangeCollageLayout(boolean two_h, boolean two_v, boolean three, boolean four) {

        collageLayoutModelArrayList = new ArrayList<>();
        collageLayoutModelArrayList.add(new CollageLayoutModel(0, two_h));
        collageLayoutModelArrayList.add(new CollageLayoutModel(1, two_v));
        collageLayoutModelArrayList.add(new CollageLayoutModel(2, three));
        collageLayoutModelArrayList.add(new CollageLayoutModel(3, four));
        // A full rebind is needed because the previously selected row must be redrawn without its
        // highlight, not just the newly selected one with it.
        notifyDataSetChanged();
    }
}
