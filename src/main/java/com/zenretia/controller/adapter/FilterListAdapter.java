/*
 * Shows filter previews with their titles in a RecyclerView and highlights the one whose Filters
 * entry is marked selected. A tap on a preview image reports the tapped index and its Filters item
 * to a FilterListener. The selection moves through updateFilterImageFooterView, which rewrites
 * every item's selected flag and rebinds all rows.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.model.Filters;

import java.util.ArrayList;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FiltersViewHolder> {

    private ArrayList<Filters> filterArrayList = new ArrayList<>();

    public FilterListAdapter(ArrayList<Filters> filterArrayList, Context ctx, FilterListener mListener) {
        this.filterArrayList = filterArrayList;
        context = ctx;
        listener=mListener;
    }

    private Context context;
    private FilterListener listener;

    @Override
    public FiltersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_adapter, parent, false);
        return new FiltersViewHolder(view);
    }

    public interface FilterListener {
        public void onItemClick(int position,Filters filters);
    }

    public class FiltersViewHolder extends RecyclerView.ViewHolder  {
        private TextView textViewFilterTitle;
        private LinearLayout linearLayoutFilterItem;
        private ImageView imageViewFilter;
        private View viewFilter;
        private RelativeLayout relativeLayoutbackground;
        private ImageView imageViewEdit;
        private View viewDisplay;

        public FiltersViewHolder(View itemView) {
            super(itemView);
            textViewFilterTitle = itemView.findViewById(R.id.textViewFilterTitle);
            linearLayoutFilterItem = itemView.findViewById(R.id.linearLayoutFilterItem);
            imageViewFilter = itemView.findViewById(R.id.imageViewFilter);
            relativeLayoutbackground = itemView.findViewById(R.id.relativeLayoutbackground);
        }
    }

    @Override
    public void onBindViewHolder(final FiltersViewHolder holder, final int position) {
        // This bold face is overwritten below by the selection-dependent typeface, so the final
        // face depends only on isSelected.
        setTypeFace(holder);
        Filters filters = filterArrayList.get(position);
        holder.imageViewFilter.setImageBitmap(filterArrayList.get(position).getFilterImagePreview());
        holder.textViewFilterTitle.setText(filterArrayList.get(position).getFilterName());
        // Both Roboto faces are loaded from the assets on every bind. Bold marks the selected
        // filter and regular marks the rest.
        Typeface notoSans = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface notoSansToUse = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        // Both branches set the colour, background and typeface, so a recycled holder never keeps
        // styling from its previous item.
        if (filters.isSelected()) {
            holder.textViewFilterTitle.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.relativeLayoutbackground.setBackgroundResource(R.drawable.filter_image_background);
            holder.textViewFilterTitle.setTypeface(notoSansToUse);

        } else {
            holder.textViewFilterTitle.setTextColor(context.getResources().getColor(R.color.color_text_gray));
            holder.relativeLayoutbackground.setBackgroundResource(R.color.color_transparent);
            holder.textViewFilterTitle.setTypeface(notoSans);

        }

        // The tag carries the bound position to AdapterClickListener, which has no other way to
        // know which row was tapped.
        holder.imageViewFilter.setTag(position);
        holder.imageViewFilter.setOnClickListener(new AdapterClickListener());
    }

    private void setTypeFace(FiltersViewHolder holder) {
        Typeface notoSansToUse = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        holder.textViewFilterTitle.setTypeface(notoSansToUse);
    }


    @Override
    public int getItemCount() {
        return filterArrayList.size();
    }

    private class AdapterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imageViewFilter) {
                // The position comes from the tag set at bind time, not from the holder's current
                // adapter position.
                int selectedPosition = (int) v.getTag();
                listener.onItemClick(selectedPosition, filterArrayList.get(selectedPosition));

            }
        }
    }

    /**
     * Marks only the filter at selectedFilterPosition as selected and clears all others. For
     * example, 2 with four filters gives false, false, true, false, and an index outside the list
     * leaves none selected. notifyDataSetChanged then rebinds every row so the highlight moves.
     */
    public void updateFilterImageFooterView(int selectedFilterPosition) {
        int position = 0;
        for (Filters filters : filterArrayList) {
            if (selectedFilterPosition == position) {
                filters.setSelected(true);
            } else
                filters.setSelected(false);
            position++;
        }

        notifyDataSetChanged();
    }

}
