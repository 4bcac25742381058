package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.helper.filters.ThumbnailItem;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

/**
 * Horizontal list of filter previews built from ThumbnailItem (see ThumbnailManager). The
 * selected entry is drawn bold on a framed background, the same look as FilterListAdapter.
 */
public class NewFilterListAdapter extends RecyclerView.Adapter<NewFilterListAdapter.FiltersViewHolder> {

    private final List<ThumbnailItem> thumbnailItemList;
    private final Context context;
    private final NewFilterListener listener;
    private final boolean isViewEnable;
    private final Typeface typefaceRegular;
    private final Typeface typefaceBold;

    public interface NewFilterListener {
        void onFilterSelected(int position, Filter filter, boolean isViewEnable);
    }

    /**
     * The caller's list is kept by reference, so items it adds show up after the next notify.
     * isViewEnable is handed back with every tap, so one listener can serve several lists.
     */
    public NewFilterListAdapter(List<ThumbnailItem> thumbnailItemList, Context context, NewFilterListener listener, boolean isViewEnable) {
        this.thumbnailItemList = thumbnailItemList;
        this.context = context;
        this.listener = listener;
        this.isViewEnable = isViewEnable;
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
    }

    public class FiltersViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewFilterTitle;
        private final ImageView imageViewFilter;
        private final RelativeLayout relativeLayoutbackground;

        public FiltersViewHolder(View itemView) {
            super(itemView);
            textViewFilterTitle = itemView.findViewById(R.id.textViewFilterTitle);
            imageViewFilter = itemView.findViewById(R.id.imageViewFilter);
            relativeLayoutbackground = itemView.findViewById(R.id.relativeLayoutbackground);
        }
    }

    @Override
    public FiltersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_adapter, parent, false);
        return new FiltersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FiltersViewHolder holder, int position) {
        final ThumbnailItem item = thumbnailItemList.get(position);
        holder.imageViewFilter.setImageBitmap(item.image);
        holder.textViewFilterTitle.setText(item.filterName);
        if (item.isSelected()) {
            holder.textViewFilterTitle.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.relativeLayoutbackground.setBackgroundResource(R.drawable.filter_image_background);
            holder.textViewFilterTitle.setTypeface(typefaceBold);
        } else {
            holder.textViewFilterTitle.setTextColor(context.getResources().getColor(R.color.color_text_gray));
            holder.relativeLayoutbackground.setBackgroundResource(R.color.color_transparent);
            holder.textViewFilterTitle.setTypeface(typefaceRegular);
        }
        // The position is read when tapped, so a row moved since binding reports where it is now.
        holder.imageViewFilter.setOnClickListener(v -> {
            int selectedPosition = holder.getAdapterPosition();
            listener.onFilterSelected(selectedPosition, thumbnailItemList.get(selectedPosition).filter, isViewEnable);
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }

    public void setSelected(int position) {
        updateFilterImageFooterView(position);
    }

    /**
     * Marks only the entry at selectedFilterPosition as selected and redraws every row. A
     * position outside the list clears them all.
     */
    public void updateFilterImageFooterView(int selectedFilterPosition) {
        for (int i = 0; i < thumbnailItemList.size(); i++) {
            thumbnailItemList.get(i).setSelected(i == selectedFilterPosition);
        }
        notifyDataSetChanged();
    }
}
