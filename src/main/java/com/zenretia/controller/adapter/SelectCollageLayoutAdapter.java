/*
 * Shows the four collage layout choices in a RecyclerView, each a card with two, two, three or
 * four image frames filled from the currently selected photos, and highlights the chosen one.
 * getItemViewType maps each CollageLayoutModel.type to a view type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills the frames, sets the selection views
 * and wires a click that reports the type to the CollageFrame listener and rebuilds the list with
 * that entry selected. Photos are loaded with Glide from a URL or a URI depending on folderId.
 * Callers change state through updateSelectedImageArray, isResizeItem, isRecyclerViewScroll and
 * resetHeightWidth. The first three rebind every row, and the resize and scroll paths share the
 * saved newHeight and newWidth between binds.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenretia.Model.CollageLayoutModel;
import com.zenretia.R;
import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

public class SelectCollageLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show, one per entry. ChangeCollageLayout replaces it with a fresh list after any
     * card click, so the list passed to the constructor is used only until the first selection.
     */
    private ArrayList<CollageLayoutModel> collageLayoutModelArrayList;
    /**
     * Starts as the caller's list itself. updateSelectedImageArray swaps in a shallow copy, after
     * which edits to the caller's list no longer show until the next update.
     */
    ArrayList<Photo> selectedImageArrayList;
    Context mContext;
    CollageFrame collageFrameListener;
    /**
     * Chooses the image source in setImageOnCollageFrame: 1, 2 or 3 load by URL, and any other
     * value loads by URI.
     */
    long folderId ;
    int collage_types;
    /**
     * Set by isResizeItem and kept until it is called again, so every later bind, including binds
     * of recycled rows, repeats the size adjustment.
     */
    boolean isResize = false;
    /**
     * Read only while isResize is true. True shrinks each row by 4 in height and 2 in width, and
     * false grows it by the same amounts.
     */
    boolean isSizeReduce = false;
    /**
     * Set by isRecyclerViewScroll. While true, each bind sizes rows from the saved newHeight and
     * newWidth and sets 10-pixel margins.
     */
    boolean isScroll = false;
    /**
     * Last size written by updateListItemWidthHeight, shared by all rows, so the most recently
     * resized row decides what the scroll path uses. Both start at 0 and return to 0 via
     * resetHeightWidth.
     */
    int newHeight, newWidth;


    /**
     * Keeps both lists by reference. An empty images list makes every frame show its placeholder
     * drawable.
     */
    public SelectCollageLayoutAdapter(ArrayList<CollageLayoutModel> data, Context context, CollageFrame collageFrameListener, ArrayList<Photo> images, long folderId) {
        this.collageLayoutModelArrayList = data;
        this.mContext = context;
        collage_types = data.size();
        this.collageFrameListener = collageFrameListener;
        this.selectedImageArrayList = images;
        this.folderId = folderId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_two_horizontal_layout, parent, false);

                return new CollageTwoHViewHolder(view);

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_two_vertical_layout, parent, false);

                return new CollageTwoVViewHolder(view);

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_three_frame_layout, parent, false);

                return new CollageThreeViewHolder(view);

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_four_frame_layout, parent, false);

                return new CollageFourViewHolder(view);

        }

        // Reached only for a view type outside 0 to 3, which getItemViewType reports as -1.
        return null;
    }

    @Override
    public int getItemCount() {
        // One row per model entry. After the first click this count is 4, the number of entries
        // ChangeCollageLayout builds.
        return collageLayoutModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the model's type for 0 to 3, so each layout shape has its own
        // holder class and rows are recycled only into holders of the same shape. Any other type
        // gives -1.
        CollageLayoutModel collageLayoutModel = collageLayoutModelArrayList.get(position);
        switch (collageLayoutModel.type) {
            case 0:

                return 0;
            case 1:

                return 1;
            case 2:

                return 2;
            case 3:

                return 3;
            default:
                return -1;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each case below casts the holder to the class created for the same type. This holds
        // because getItemViewType and this switch both key on collageLayoutModel.type.
        CollageLayoutModel collageLayoutModel = collageLayoutModelArrayList.get(position);
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        if (collageLayoutModel != null) {

            switch (collageLayoutModel.type) {
                case 0:
                    // Resizing runs before the scroll step, so when both flags are set the scroll
                    // step overrides the size just written. For example, a row of height 200
                    // reduced to 196 saves 196, which the scroll step then sets back to 200.
                    if (isResize) {
                        updateListItemWidthHeight(((CollageTwoHViewHolder) holder).relativeLayoutTwoH);
                    }
                    if (isScroll) {
                        updateListItemWidthHeightOnScroll(((CollageTwoHViewHolder) holder).relativeLayoutTwoH);
                    }

                    // A selected row hides upperView and shows bottomView. An unselected row makes
                    // upperView INVISIBLE, which still takes space, and removes bottomView from
                    // layout with GONE. Every bind sets both, so a recycled holder never keeps an
                    // old selection state.
                    if (collageLayoutModel.isSelected) {

                        ((CollageTwoHViewHolder) holder).upperView.setVisibility(View.GONE);
                        ((CollageTwoHViewHolder) holder).bottomView.setVisibility(View.VISIBLE);
                    } else {

                        ((CollageTwoHViewHolder) holder).upperView.setVisibility(View.INVISIBLE);
                        ((CollageTwoHViewHolder) holder).bottomView.setVisibility(View.GONE);
                    }

                    // Zero photos show the placeholder drawables, and a single photo fills both
                    // frames. With two or more photos, the first two fill the frames in order and
                    // indexes past 1 match no branch, so extra photos are ignored.
                    if (selectedImageArrayList.size() == 0) {
                        ((CollageTwoHViewHolder) holder).layoutTwoHImage1.setImageResource(R.drawable.frame_image1_drawable);
                        ((CollageTwoHViewHolder) holder).layoutTwoHImage2.setImageResource(R.drawable.frame_image2_drawable);

                    } else if (selectedImageArrayList.size() == 1) {
                        for (Photo phoneImages : selectedImageArrayList) {
                            setImageOnCollageFrame(phoneImages, ((CollageTwoHViewHolder) holder).layoutTwoHImage1);
                            setImageOnCollageFrame(phoneImages, ((CollageTwoHViewHolder) holder).layoutTwoHImage2);
                        }

                    } else {

                        for (int index = 0; index < selectedImageArrayList.size(); index++) {

                            if (index == 0) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageTwoHViewHolder) holder).layoutTwoHImage1);

                            } else if (index == 1) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageTwoHViewHolder) holder).layoutTwoHImage2);
                            }
                        }
                    }

                    ((CollageTwoHViewHolder) holder).card_view_two_h.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the clicked layout's type first, then rebuilds the list with
                            // only this entry selected, so the listener runs before the rows
                            // rebind.
                            collageFrameListener.onCollageFrameSelection(0);
                            ChangeCollageLayout(true, false, false, false);
                        }
                    });

                    break;

                case 1:
                    if (isResize) {
                        updateListItemWidthHeight(((CollageTwoVViewHolder) holder).relativeLayoutTwoV);
                    }
                    if (isScroll) {
                        updateListItemWidthHeightOnScroll(((CollageTwoVViewHolder) holder).relativeLayoutTwoV);
                    }

                    if (collageLayoutModel.isSelected) {

                        ((CollageTwoVViewHolder) holder).upperView.setVisibility(View.GONE);
                        ((CollageTwoVViewHolder) holder).bottomView.setVisibility(View.VISIBLE);
                    } else {
                        ((CollageTwoVViewHolder) holder).upperView.setVisibility(View.INVISIBLE);
                        ((CollageTwoVViewHolder) holder).bottomView.setVisibility(View.GONE);
                    }

                    // Uses the same photo-to-frame rules as the type 0 case: placeholders, one
                    // photo in both frames, or the first two photos in order.
                    if (selectedImageArrayList.size() == 0) {
                        ((CollageTwoVViewHolder) holder).layoutTwoVImage1.setImageResource(R.drawable.frame_image1_drawable);
                        ((CollageTwoVViewHolder) holder).layoutTwoVImage2.setImageResource(R.drawable.frame_image2_drawable);

                    } else if (selectedImageArrayList.size() == 1) {

                        for (Photo phoneImages : selectedImageArrayList) {
                            setImageOnCollageFrame(phoneImages, ((CollageTwoVViewHolder) holder).layoutTwoVImage1);
                            setImageOnCollageFrame(phoneImages, ((CollageTwoVViewHolder) holder).layoutTwoVImage2);
                        }

                    } else {
                        for (int index = 0; index < selectedImageArrayList.size(); index++) {

                            if (index == 0) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageTwoVViewHolder) holder).layoutTwoVImage1);
                            } else if (index == 1) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageTwoVViewHolder) holder).layoutTwoVImage2);
                            }
                        }
                    }

                    ((CollageTwoVViewHolder) holder).card_view_two_v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same click order as the first layout: notify with type 1, then
                            // rebuild with only this entry selected.
                            collageFrameListener.onCollageFrameSelection(1);
                            ChangeCollageLayout(false, true, false, false);
                        }
                    });

                    break;

                case 2:

                    if (isResize) {
                        updateListItemWidthHeight(((CollageThreeViewHolder) holder).relativeLayoutThree);
                    }

                    if (isScroll) {
                        updateListItemWidthHeightOnScroll(((CollageThreeViewHolder) holder).relativeLayoutThree);
                    }
                    if (collageLayoutModel.isSelected) {

                        ((CollageThreeViewHolder) holder).upperView.setVisibility(View.GONE);
                        ((CollageThreeViewHolder) holder).bottomView.setVisibility(View.VISIBLE);
                    } else {
                        ((CollageThreeViewHolder) holder).upperView.setVisibility(View.INVISIBLE);
                        ((CollageThreeViewHolder) holder).bottomView.setVisibility(View.GONE);
                    }

                    // A single photo fills all three frames. With two photos the second fills
                    // frames 2 and 3, so photos A and B give A, B, B. Three or more photos fill
                    // one frame each, and any fourth onward is ignored.
                    if (selectedImageArrayList.size() == 0) {
                        ((CollageThreeViewHolder) holder).layoutThreeImage1.setImageResource(R.drawable.frame_image1_drawable);
                        ((CollageThreeViewHolder) holder).layoutThreeImage2.setImageResource(R.drawable.frame_image2_drawable);
                        ((CollageThreeViewHolder) holder).layoutThreeImage3.setImageResource(R.drawable.frame_image3_drawable);

                    } else if (selectedImageArrayList.size() == 1) {
                        for (Photo phoneImages : selectedImageArrayList) {
                            setImageOnCollageFrame(phoneImages, ((CollageThreeViewHolder) holder).layoutThreeImage1);
                            setImageOnCollageFrame(phoneImages, ((CollageThreeViewHolder) holder).layoutThreeImage2);
                            setImageOnCollageFrame(phoneImages, ((CollageThreeViewHolder) holder).layoutThreeImage3);
                        }

                    } else if (selectedImageArrayList.size() == 2) {
                        for (int index = 0; index < selectedImageArrayList.size(); index++) {

                            if (index == 0) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageThreeViewHolder) holder).layoutThreeImage1);

                            } else if (index == 1) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageThreeViewHolder) holder).layoutThreeImage2);
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageThreeViewHolder) holder).layoutThreeImage3);

                            }
                        }

                    } else {
                        for (int index = 0; index < selectedImageArrayList.size(); index++) {

                            if (index == 0) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageThreeViewHolder) holder).layoutThreeImage1);

                            } else if (index == 1) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageThreeViewHolder) holder).layoutThreeImage2);

                            } else if (index == 2) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageThreeViewHolder) holder).layoutThreeImage3);

                            }
                        }
                    }

                    ((CollageThreeViewHolder) holder).card_view_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Notifies with type 2, then rebuilds the list with only the
                            // three-frame entry selected.
                            collageFrameListener.onCollageFrameSelection(2);
                            ChangeCollageLayout(false, false, true, false);

                        }
                    });

                    break;

                case 3:

                    if (isResize) {
                        updateListItemWidthHeight(((CollageFourViewHolder) holder).relativeLayoutFour);

                    }
                    if (isScroll) {
                        updateListItemWidthHeightOnScroll(((CollageFourViewHolder) holder).relativeLayoutFour);
                    }
                    if (collageLayoutModel.isSelected) {

                        ((CollageFourViewHolder) holder).upperView.setVisibility(View.GONE);
                        ((CollageFourViewHolder) holder).bottomView.setVisibility(View.VISIBLE);
                    } else {

                        ((CollageFourViewHolder) holder).upperView.setVisibility(View.INVISIBLE);
                        ((CollageFourViewHolder) holder).bottomView.setVisibility(View.GONE);
                    }

                    // The last photo repeats into leftover frames. One photo A gives A, A, A, A,
                    // two photos A and B give A, B, B, B, and three give A, B, C, C. Four or more
                    // fill one frame each, and the rest are ignored.
                    if (selectedImageArrayList.size() == 0) {
                        ((CollageFourViewHolder) holder).layoutFourImage1.setImageResource(R.drawable.frame_image1_drawable);
                        ((CollageFourViewHolder) holder).layoutFourImage2.setImageResource(R.drawable.frame_image2_drawable);
                        ((CollageFourViewHolder) holder).layoutFourImage3.setImageResource(R.drawable.frame_image3_drawable);
                        ((CollageFourViewHolder) holder).layoutFourImage4.setImageResource(R.drawable.frame_image4_drawable);


                    } else if (selectedImageArrayList.size() == 1) {
                        for (Photo phoneImages : selectedImageArrayList) {
                            setImageOnCollageFrame(phoneImages, ((CollageFourViewHolder) holder).layoutFourImage1);
                            setImageOnCollageFrame(phoneImages, ((CollageFourViewHolder) holder).layoutFourImage2);
                            setImageOnCollageFrame(phoneImages, ((CollageFourViewHolder) holder).layoutFourImage3);
                            setImageOnCollageFrame(phoneImages, ((CollageFourViewHolder) holder).layoutFourImage4);
                        }

                    } else if (selectedImageArrayList.size() == 2) {
                        for (int index = 0; index < selectedImageArrayList.size(); index++) {

                            if (index == 0) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage1);

                            } else if (index == 1) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage2);
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage3);
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage4);

                            }
                        }

                    } else if (selectedImageArrayList.size() == 3) {
                        for (int index = 0; index < selectedImageArrayList.size(); index++) {

                            if (index == 0) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage1);

                            } else if (index == 1) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage2);
                            } else if (index == 2) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage3);
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage4);

                            }
                        }


                    } else {
                        for (int index = 0; index < selectedImageArrayList.size(); index++) {

                            if (index == 0) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage1);

                            } else if (index == 1) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage2);
                            } else if (index == 2) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage3);
                            } else if (index == 3) {
                                setImageOnCollageFrame(selectedImageArrayList.get(index), ((CollageFourViewHolder) holder).layoutFourImage4);
                            }
                        }

                    }

                    ((CollageFourViewHolder) holder).card_view_four.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Notifies with type 3, then rebuilds the list with only the
                            // four-frame entry selected.
                            collageFrameListener.onCollageFrameSelection(3);
                            ChangeCollageLayout(false, false, false, true);

                        }
                    });

                    break;
            }


        }
    }

    /**
     * Builds a new four-entry list in type order 0 to 3, so each position matches its type
     * afterwards. Each click handler passes exactly one true flag. The old model objects are left
     * untouched, and notifyDataSetChanged rebinds every row so the highlight moves.
     */
    private void ChangeCollageLayout(boolean two_h, boolean two_v, boolean three, boolean four) {
        collageLayoutModelArrayList = new ArrayList<>();
        collageLayoutModelArrayList.add(new CollageLayoutModel(0, two_h));
        collageLayoutModelArrayList.add(new CollageLayoutModel(1, two_v));
        collageLayoutModelArrayList.add(new CollageLayoutModel(2, three));
        collageLayoutModelArrayList.add(new CollageLayoutModel(3, four));
        notifyDataSetChanged();

    }

    /**
     * ArrayList.clone makes a shallow copy: later adds or removals in the caller's list do not
     * reach the adapter, but the Photo objects are shared. Every row is rebound, so frame filling
     * follows the new photo count.
     */
    public void updateSelectedImageArray(ArrayList<Photo> selectedImageList) {
        selectedImageArrayList = (ArrayList<Photo>) selectedImageList.clone();
        notifyDataSetChanged();
    }

    /**
     * Looks up the two-frame layout's views once at creation, so binds avoid repeated
     * findViewById. The upperView and bottomView IDs are the same in every collage layout.
     */
    public static class CollageTwoHViewHolder extends RecyclerView.ViewHolder {
        ImageView layoutTwoHImage1, layoutTwoHImage2;
        View upperView, bottomView;
        CardView card_view_two_h;
        RelativeLayout relativeLayoutTwoH;

        public CollageTwoHViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutTwoHImage1 = itemView.findViewById(R.id.layoutTwoHImage1);
            layoutTwoHImage2 = itemView.findViewById(R.id.layoutTwoHImage2);
            upperView = itemView.findViewById(R.id.upperView);
            bottomView = itemView.findViewById(R.id.bottomView);
            card_view_two_h = itemView.findViewById(R.id.card_view_two_h);
            relativeLayoutTwoH = itemView.findViewById(R.id.relativeLayoutTwoH);

        }
    }

    /**
     * Same lookups as the other two-frame holder, against the second two-frame layout's IDs.
     */
    public static class CollageTwoVViewHolder extends RecyclerView.ViewHolder {
        ImageView layoutTwoVImage1, layoutTwoVImage2;
        View upperView, bottomView;
        CardView card_view_two_v;
        RelativeLayout relativeLayoutTwoV;

        public CollageTwoVViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutTwoVImage1 = itemView.findViewById(R.id.layoutTwoVImage1);
            layoutTwoVImage2 = itemView.findViewById(R.id.layoutTwoVImage2);
            upperView = itemView.findViewById(R.id.upperView);
            bottomView = itemView.findViewById(R.id.bottomView);
            card_view_two_v = itemView.findViewById(R.id.card_view_two_v);
            relativeLayoutTwoV = itemView.findViewById(R.id.relativeLayoutTwoV);
        }
    }

    /**
     * Holds the three image frames plus the shared selection views, card and sizing container of
     * the three-frame layout.
     */
    public static class CollageThreeViewHolder extends RecyclerView.ViewHolder {
        ImageView layoutThreeImage1, layoutThreeImage2, layoutThreeImage3;
        View upperView, bottomView;
        CardView card_view_three;
        RelativeLayout relativeLayoutThree;

        public CollageThreeViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutThreeImage1 = itemView.findViewById(R.id.layoutThreeImage1);
            layoutThreeImage2 = itemView.findViewById(R.id.layoutThreeImage2);
            layoutThreeImage3 = itemView.findViewById(R.id.layoutThreeImage3);
            upperView = itemView.findViewById(R.id.upperView);
            bottomView = itemView.findViewById(R.id.bottomView);
            card_view_three = itemView.findViewById(R.id.card_view_three);
            relativeLayoutThree =  itemView.findViewById(R.id.relativeLayoutThree);

        }
    }

    /**
     * Holds the four image frames plus the shared selection views, card and sizing container of
     * the four-frame layout.
     */
    public static class CollageFourViewHolder extends RecyclerView.ViewHolder {
        ImageView layoutFourImage1, layoutFourImage2, layoutFourImage3, layoutFourImage4;
        View upperView, bottomView;
        CardView card_view_four;
        RelativeLayout relativeLayoutFour;

        public CollageFourViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutFourImage1 = itemView.findViewById(R.id.layoutFourImage1);
            layoutFourImage2 = itemView.findViewById(R.id.layoutFourImage2);
            layoutFourImage3 = itemView.findViewById(R.id.layoutFourImage3);
            layoutFourImage4 = itemView.findViewById(R.id.layoutFourImage4);
            upperView = itemView.findViewById(R.id.upperView);
            bottomView = itemView.findViewById(R.id.bottomView);
            card_view_four = itemView.findViewById(R.id.card_view_four);
            relativeLayoutFour = itemView.findViewById(R.id.relativeLayoutFour);
        }
    }

    /**
     * Starts from the row's current rendered size rather than its stored params, so each bind
     * steps again from the last result. A row of height 200 and width 100 becomes 196 and 98 when
     * reducing, or 204 and 102 when growing. The params object is edited in place and the result
     * is saved for the scroll path; no layout pass is requested here.
     */
    public void updateListItemWidthHeight(RelativeLayout relativeLayout) {
        if (isSizeReduce) {
            int height = relativeLayout.getHeight();
            int width = relativeLayout.getWidth();
            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
            params.height = height - 4;
            params.width = width - 2;
            saveNewHeightNewWidth(params.height, params.width);
        } else {
            int height = relativeLayout.getHeight();
            int width = relativeLayout.getWidth();
            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
            params.height = height + 4;
            params.width = width + 2;
            saveNewHeightNewWidth(params.height, params.width);
        }
    }

    /**
     * Records the size most recently written, for updateListItemWidthHeightOnScroll to build on.
     */
    private void saveNewHeightNewWidth(int height, int width) {
        newHeight = height;
        newWidth = width;
    }

    /**
     * After zeroing, a scroll bind with no fresh resize in between sets rows to height 4 and width
     * 2, from 0 plus 4 and 0 plus 2.
     */
    public void resetHeightWidth() {
        newHeight = 0;
        newWidth = 0;
    }

    /**
     * Uses the shared saved size rather than this row's own, so every row bound on this path gets
     * the same size. For example, a saved 196 by 98 gives 200 by 100. The setMargins call below is
     * what requests the layout pass that applies these params.
     */
    public void updateListItemWidthHeightOnScroll(RelativeLayout relativeLayout) {
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.height = newHeight + 4;
        params.width = newWidth + 2;
        setMargins(relativeLayout, 10, 10, 10, 10);

    }

    /**
     * Margins are in pixels, as MarginLayoutParams takes them. When a view's params carry no
     * margins, nothing is changed and no layout is requested.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Stores both flags and rebinds every row, which applies one resize step to each bound item.
     */
    public void isResizeItem(boolean isResize, boolean isSizeReduce) {
        this.isResize = isResize;
        this.isSizeReduce = isSizeReduce;
        notifyDataSetChanged();
    }

    /**
     * Stores the flag and rebinds every row, so visible rows take the saved size and margins at
     * once.
     */
    public void isRecyclerViewScroll(boolean isScroll) {
        this.isScroll = isScroll;
        notifyDataSetChanged();
    }

    public interface CollageFrame {

        /**
         * Receives the type, 0 to 3, of the layout card that was tapped. It is called before the
         * adapter rebuilds its list.
         */
        void onCollageFrameSelection(int collageId);
    }

    // Folders 1-3 hold remote photos loaded by URL; others are local photos loaded by URI
    private void setImageOnCollageFrame(Photo phonePhoto ,ImageView frameImageView ) {

        // Glide.with(mContext) ties the request to that context's lifecycle, and the placeholder
        // shows until the image loads.
        if (folderId == 1 || folderId == 2 || folderId == 3) {
            // When the URL is null no request is made, and the frame keeps its current drawable.
            if(phonePhoto.getFullURL() != null){
                Glide.with(mContext).load(phonePhoto.getFullURL()).placeholder(R.drawable.ic_placeholder).into(frameImageView);
            }
        } else {
            // When the URI is null no request is made, and the frame keeps its current drawable.
            if(phonePhoto.getPhotoUri() != null){
                Glide.with(mContext).load(phonePhoto.getPhotoUri()).placeholder(R.drawable.ic_placeholder).into(frameImageView);
            }
        }

    }
}
