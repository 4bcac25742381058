/*
 * Binds a list of StickerEventsData entries to a RecyclerView of category tiles, each showing an
 * icon and a label, and reports taps to the listener given at construction. The icon source
 * depends on the list. When the first entry's name matches the "objects" string, fixed drawables
 * are chosen by position. Otherwise Glide loads the entry's first sticker image, or a bitmap is
 * decoded from the category path when the entry has no sticker list. A tap records the tapped
 * position, redraws every row and passes the position and name to the listener.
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
import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
import com.zenretia.R;
import com.zenretia.controller.manager.BitmapManager;

import java.util.ArrayList;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.StickerCategoryViewHolder> {

    private ArrayList<StickerEventsData> horizontalList = new ArrayList<>();
    private Context context;
    /**
     * Holds the adapter position of the most recently tapped tile; it is written in the click
     * handler just before the full redraw.
     */
    int globalPosition;
    //Font
    private Typeface notoSans;

    private OnStickerCategoryClickListener onStickerCategoryClickListener;


    /**
     * Keeps the caller's list reference, not a copy, so entries the caller changes in that list
     * show up on the next bind.
     */
    public StickerCategoryAdapter(ArrayList<StickerEventsData> horizontalList, Context context, OnStickerCategoryClickListener onStickerCategoryClickListener) {
        this.horizontalList = horizontalList;
        this.context = context;
        this.onStickerCategoryClickListener = onStickerCategoryClickListener;
    }

    @Override
    public StickerCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_sticker, parent, false);

        return new StickerCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerCategoryViewHolder holder, final int position) {
        // Only entry 0 is tested, so for an "objects" list every row gets a fixed drawable by
        // position: 0 the heart, 1 the sunglasses, and 2 or later the love script. The entries'
        // own stickers are never read here. get(0) is reachable because RecyclerView binds only
        // while getItemCount is above zero.
        if (horizontalList.get(0).getName().equalsIgnoreCase(context.getString(R.string.objects))) {
            if (position == 0) {
                Glide.with(context).load(R.drawable.ic_red_heart_01).into(holder.ivStickerCategory);
            } else if (position == 1) {
                Glide.with(context).load(R.drawable.ic_sunglassses).into(holder.ivStickerCategory);
            } else {
                Glide.with(context).load(R.drawable.ic_love_script).into(holder.ivStickerCategory);
            }
        } else if (horizontalList.get(position).getStickers() != null) {
            Glide.with(context).load(horizontalList.get(position).getStickers().get(0).getImage()).into(holder.ivStickerCategory);
        } else {
            // Without a sticker list, the icon is decoded from the entry's stored category path
            // instead of being loaded by Glide.
            holder.ivStickerCategory.setImageBitmap(BitmapManager.setSdPathToBitmap(horizontalList.get(position).getCategoriesPath()));
        }

        // A name equal to the "general" string, ignoring case, is shown with the "default_" label
        // rather than its own text.
        if (horizontalList.get(position).getName().equalsIgnoreCase(context.getString(R.string.general))) {
            holder.tvStickerCategory.setText(context.getString(R.string.default_));
        } else {
            holder.tvStickerCategory.setText(horizontalList.get(position).getName());
        }

        holder.flStickerCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current position, which can differ from
                // the bind-time position if items moved. The listener below still receives the
                // captured bind-time value.
                globalPosition = holder.getAdapterPosition();

                // Rebinds every row, not only the tapped one, before the listener runs.
                notifyDataSetChanged();
                onStickerCategoryClickListener.onStickerCategoryItemClick(position, false, horizontalList.get(position).getName());

            }
        });


    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class StickerCategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStickerCategory;
        FrameLayout flStickerCategory;
        TextView tvStickerCategory;

        public StickerCategoryViewHolder(View view) {
            super(view);
            ivStickerCategory = (ImageView) view.findViewById(R.id.ivStickerCategory);
            flStickerCategory = (FrameLayout) view.findViewById(R.id.flStickerCategory);
            tvStickerCategory = (TextView) view.findViewById(R.id.tvStickerCategory);
        }
    }

    /**
     * Callback for tile taps; this adapter always passes false for isCrossCategoryClicked.
     */
    public interface OnStickerCategoryClickListener {
        void onStickerCategoryItemClick(int position, boolean isCrossCategoryClicked, String itemName);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so a recycled holder is reused only
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
