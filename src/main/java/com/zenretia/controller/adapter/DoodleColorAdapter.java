/*
 * Shows doodle color swatches: each is an image resource tinted with the model's color code, at 30
 * dp whether selected or not. A selected entry differs only by the highlight background on its
 * outer layout. updateDoodleColorStyleView marks at most one model as selected by index and
 * rebinds all rows. Taps on a row's outer layout report the index and model to
 * DoodleColorListener, and the caller decides whether to update the selection.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.model.ColorsModel;
import com.zenretia.controller.util.AppUtil;

import java.util.ArrayList;

public class DoodleColorAdapter extends RecyclerView.Adapter<DoodleColorAdapter.ColorStyleViewHolder> {

    private ArrayList<ColorsModel> colorsModelArrayList;
    private DoodleColorListener listener;
    private Context context;

    /**
     * Global Position
     */
    private int globalPosition;

    public DoodleColorAdapter(ArrayList<ColorsModel> colorsModelArrayList, Context context, DoodleColorListener listener) {
        this.colorsModelArrayList = colorsModelArrayList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doodle_color_adapter, parent, false);
        return new ColorStyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ColorStyleViewHolder holder, final int position) {
        setTypeFace(holder);
        ColorsModel colorsModel = colorsModelArrayList.get(position);

        holder.colorsImageView.setImageResource(colorsModel.getColorselectedImageId());
        // A plain color int filter tints the swatch with SRC_ATOP, keeping its shape but replacing
        // its colors.
        holder.colorsImageView.setColorFilter(colorsModel.getColorCode());

        // The background is set in both branches, so a recycled holder never keeps a highlight
        // that belongs to another row.
        if (colorsModel.isSelected()) {
            holder.doodleLinearlayout.setBackground(context.getDrawable(R.drawable.doodle_color_click_background));
            holder.colorsImageView.setLayoutParams(new LinearLayout.LayoutParams((int) AppUtil.convertDpToPixel(30, context), (int) AppUtil.convertDpToPixel(30, context)));
        } else {
            holder.doodleLinearlayout.setBackground(null);
            // Unlike ColorStyleAdapter, the unselected size is also 30 dp, so selection changes
            // only the background.
            holder.colorsImageView.setLayoutParams(new LinearLayout.LayoutParams((int) AppUtil.convertDpToPixel(30, context), (int) AppUtil.convertDpToPixel(30, context)));
        }

        // The tag and listener sit on the outer layout, so a tap anywhere in the row counts, not
        // just on the swatch.
        holder.doodleLinearlayout.setTag(position);
        holder.doodleLinearlayout.setOnClickListener(new AdapterClickListener());
    }

    @Override
    public int getItemCount() {
        return colorsModelArrayList.size();
    }

    /**
     * Selects only the entry whose loop index equals setPosition. For example, 0 selects the first
     * swatch and clears the rest. An out-of-range value clears all of them.
     */
    public void updateDoodleColorStyleView(int setPosition) {
        int i = 0;
        for (ColorsModel colorsModel : colorsModelArrayList) {
            if (setPosition == i) {
                colorsModel.setSelected(true);
            } else {
                colorsModel.setSelected(false);
            }
            i++;
        }
        // Rebinds every row, so both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    private void setTypeFace(ColorStyleViewHolder holder) {
    }

    public interface DoodleColorListener {
        void onDoodleColorItemClick(int position, ColorsModel colorsModel);
    }

    public class ColorStyleViewHolder extends RecyclerView.ViewHolder {
        private ImageView colorsImageView;
        private LinearLayout doodleLinearlayout;
        private View doodleView;
        private View doodleDisplayView;

        public ColorStyleViewHolder(@NonNull View view) {
            super(view);
            colorsImageView = (ImageView) view.findViewById(R.id.colorsImageView);
            doodleLinearlayout = (LinearLayout) view.findViewById(R.id.doodleLinearlayout);
        }
    }

    private class AdapterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Only the outer layout's id is handled, since that is the only view given this
                // listener.
                case R.id.doodleLinearlayout:
                    // Reads back the Integer position stored at bind and uses it to fetch the
                    // model from the current list.
                    int position = (int) v.getTag();
                    listener.onDoodleColorItemClick(position, colorsModelArrayList.get(position));
                    break;
            }
        }
    }
}
