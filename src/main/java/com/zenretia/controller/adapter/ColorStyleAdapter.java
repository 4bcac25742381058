/*
 * Shows a row of color swatches: each is an image resource tinted with the model's color code. The
 * entry whose selected flag is set gets a highlight background and a 30 dp swatch, and the others
 * get no background and 33 dp. updateColorStyleView marks at most one model as selected by index
 * and rebinds every row. A tap only reports its index and model to ColorStyleListener, so a
 * selection change only appears once the caller calls updateColorStyleView.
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

public class ColorStyleAdapter extends RecyclerView.Adapter<ColorStyleAdapter.ColorStyleViewHolder> {

    private ArrayList<ColorsModel> colorsModelArrayList;
    private ColorStyleListener listener;
    private Context context;
    /**
     * Global Position
     */
    private int globalPosition;

    public ColorStyleAdapter(ArrayList<ColorsModel> colorsModelArrayList, Context context, ColorStyleListener listener) {
        this.colorsModelArrayList = colorsModelArrayList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_style_adapter, parent, false);
        return new ColorStyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ColorStyleViewHolder holder, final int position) {
        setTypeFace(holder);
        ColorsModel colorsModel = colorsModelArrayList.get(position);

        holder.colorsImageView.setImageResource(colorsModel.getColorselectedImageId());
        // setColorFilter with a plain color int tints with SRC_ATOP, so the drawable's shape stays
        // and its colors are replaced.
        holder.colorsImageView.setColorFilter(colorsModel.getColorCode());

        // Both branches set the background and the size, so a recycled holder never keeps the
        // other state.
        if (colorsModel.isSelected()) {
            holder.outerLinearlayout.setBackground(context.getDrawable(R.drawable.doodle_color_click_background));
            // Sizes are converted from dp on each bind; the selected swatch is 30 dp and an
            // unselected one is 33 dp.
            holder.colorsImageView.setLayoutParams(new LinearLayout.LayoutParams((int) AppUtil.convertDpToPixel(30, context), (int) AppUtil.convertDpToPixel(30, context)));
        } else {
            holder.outerLinearlayout.setBackground(null);
            holder.colorsImageView.setLayoutParams(new LinearLayout.LayoutParams((int) AppUtil.convertDpToPixel(33, context), (int) AppUtil.convertDpToPixel(33, context)));
        }

        // The bind position goes in the view's tag, and AdapterClickListener reads it back to find
        // the model.
        holder.colorsImageView.setTag(position);
        holder.colorsImageView.setOnClickListener(new AdapterClickListener());
    }

    @Override
    public int getItemCount() {
        return colorsModelArrayList.size();
    }

    /**
     * The loop counter follows list order, so only index setPosition becomes selected. With
     * setPosition 2 in five entries, entries 0, 1, 3 and 4 become unselected. An index outside the
     * list, such as -1, leaves every entry unselected.
     */
    public void updateColorStyleView(int setPosition) {
        int i = 0;
        for (ColorsModel colorsModel : colorsModelArrayList) {
            if (setPosition == i) {
                colorsModel.setSelected(true);
            } else {
                colorsModel.setSelected(false);
            }
            i++;
        }
        // Rebinds all rows, since the previously selected row also has to drop its highlight.
        notifyDataSetChanged();
    }

    private void setTypeFace(ColorStyleViewHolder holder) {
    }

    public interface ColorStyleListener {
        void onColorsItemClick(int position, ColorsModel colorsModel);
    }

    public class ColorStyleViewHolder extends RecyclerView.ViewHolder {
        private ImageView colorsImageView;
        private LinearLayout outerLinearlayout;

        public ColorStyleViewHolder(@NonNull View view) {
            super(view);
            colorsImageView = (ImageView) view.findViewById(R.id.colorsImageView);
            outerLinearlayout = (LinearLayout) view.findViewById(R.id.outerLinearlayout);
        }
    }

    /**
     * Handles clicks only from colorsImageView; a view with any other id is ignored.
     */
    private class AdapterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.colorsImageView:
                    // The tag is unboxed from the Integer stored at bind, so the view must have
                    // been bound first.
                    int position = (int) v.getTag();
                    listener.onColorsItemClick(position, colorsModelArrayList.get(position));
                    break;
            }
        }
    }
}
