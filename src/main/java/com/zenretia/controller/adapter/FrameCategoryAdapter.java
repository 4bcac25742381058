/*
 * Shows frame categories as a strip of thumbnails with names in a RecyclerView and reports taps
 * through OnFrameCategoryClickListener. Each thumbnail comes from one of three sources, chosen
 * from the category data. A category whose name matches the general string resource is labelled
 * with the default string instead.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.R;
import com.zenretia.controller.manager.BitmapManager;

import java.util.ArrayList;

public class FrameCategoryAdapter extends RecyclerView.Adapter<FrameCategoryAdapter.FrameCategoryViewHolder> {

    private ArrayList<FrameEventsData> horizontalList = new ArrayList<>();

    private Context context;
    private Typeface notoSans;
    private OnFrameCategoryClickListener onFrameCategoryClickListener;
    int globalPosition;

    public FrameCategoryAdapter(ArrayList<FrameEventsData> horizontalList, Context context,
                                OnFrameCategoryClickListener onFrameCategoryClickListener) {
        this.horizontalList = horizontalList;
        this.context = context;
        this.onFrameCategoryClickListener = onFrameCategoryClickListener;
    }

    @Override
    public FrameCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View aView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_frame, parent, false);
        return new FrameCategoryViewHolder(aView);
    }

    @Override
    public void onBindViewHolder(FrameCategoryViewHolder holder, int position) {
        // A list holding just one category named General (any case) shows the bundled default
        // frame drawable. Otherwise, a category with no frames list is drawn from its categories
        // path through BitmapManager. Any other category uses the image of its first frame, which
        // needs that list to be non-empty.
        if (position == 0 && horizontalList.size() == 1
                && horizontalList.get(0).getName().equalsIgnoreCase("General")){
            Glide
                    .with(context)
                    .load(R.drawable.ic_default_frame)
                    .into(holder.ivFrameCategory);
        }else if (horizontalList.get(position).getFrames() == null) {
            holder.ivFrameCategory.setImageBitmap(BitmapManager.setSdPathToBitmap(horizontalList.get(position).getCategoriesPath()));
        } else {
            Glide
                    .with(context)
                    .load(horizontalList.get(position).getFrames().get(0).getImage())
                    .into(holder.ivFrameCategory);
        }
        String categoryName;
        // The name is compared with the R.string.general value ignoring case, while the image
        // check above uses the literal General.
        if (horizontalList.get(position).getName().equalsIgnoreCase(context.getString(R.string.general))){
            categoryName = context.getString(R.string.default_);
        }else {
            categoryName = horizontalList.get(position).getName();
        }
        holder.tvFrameCategory.setText(categoryName);
        holder.flFrameCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // globalPosition takes the holder's current adapter position, while the callback
                // gets the position captured at bind time. The orientation flag passed here is
                // always false.
                globalPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                onFrameCategoryClickListener.onFrameCategoryItemClick(position, false);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class FrameCategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFrameCategory;
        FrameLayout flFrameCategory;
        TextView tvFrameCategory;

        public FrameCategoryViewHolder(View aView) {
            super(aView);
            ivFrameCategory = aView.findViewById(R.id.ivFrameCategory);
            flFrameCategory = aView.findViewById(R.id.flFrameCategory);
            tvFrameCategory = aView.findViewById(R.id.tvFrameCategory);
        }
    }

    public interface OnFrameCategoryClickListener {
        public void onFrameCategoryItemClick(int position, boolean isLandscapeOrientation);
    }
}
