/*
 * Lists font samples, each rendered in its own asset font, and highlights the models marked
 * selected. Tapping a sample passes its position, the typeface shown and the model to
 * TextStyleListener. The highlight moves only when the caller invokes updateTextStyleView.
 */
package com.zenretia.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.model.TextStyleModel;

import java.util.ArrayList;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.TextStyleViewHolder> {
    private Context context;
    private TextStyleListener listener;
    private ArrayList<TextStyleModel> textStyleModelsList;
    public int globalPosition;


    public TextStyleAdapter(ArrayList<TextStyleModel> textStyleModelsList, Context context, TextStyleListener listener) {
        this.textStyleModelsList = textStyleModelsList;
        this.context = context;
        this.listener = listener;
    }

    public interface TextStyleListener {
        void onTextItemClick(int position, Typeface typeface, TextStyleModel model);
    }

    @NonNull
    @Override
    public TextStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_style_adapter, parent, false);
        return new TextStyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextStyleViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        setTypeFace(holder);

        TextStyleModel temp = textStyleModelsList.get(position);

        String fontString = temp.getFontString();
        // The font is loaded from assets/fonts/textfont/ plus the model's file name on every bind.
        // A missing asset makes createFromAsset throw a RuntimeException.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/textfont/" + fontString);
        holder.fontsTextView.setTypeface(typeface);

        // Recycled rows must have their background cleared explicitly, or the old highlight would
        // remain.
        if (temp.isSelected()) {
            holder.fontsLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.text_white_background));
        } else {
            holder.fontsLinearLayout.setBackground(null);
        }
        // Storing the position as a tag lets the shared click listener read which row was tapped.
        holder.fontsTextView.setTag(position);
        holder.fontsTextView.setOnClickListener(new TextStyleAdapter.AdapterClickListener(holder));

    }

    private void setTypeFace(TextStyleViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return textStyleModelsList.size();
    }


    /**
     * Handles only clicks on fontsTextView. It reads the typeface back from the view, which is the
     * one set during bind, rather than loading it again.
     */
    private class AdapterClickListener implements View.OnClickListener {

        TextStyleAdapter.TextStyleViewHolder holder1;

        private AdapterClickListener(TextStyleAdapter.TextStyleViewHolder holder) {
            holder1 = holder;
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.fontsTextView:

                    int position = (int) view.getTag();
                    Typeface typeface = holder1.fontsTextView.getTypeface();
                    TextStyleModel model = textStyleModelsList.get(position);


                    listener.onTextItemClick(position, typeface, model);

                    break;
            }
        }
    }

    public class TextStyleViewHolder extends RecyclerView.ViewHolder {
        private TextView fontsTextView;
        private LinearLayout fontsLinearLayout;


        public TextStyleViewHolder(View itemView) {
            super(itemView);
            fontsTextView = itemView.findViewById(R.id.fontsTextView);
            fontsLinearLayout = itemView.findViewById(R.id.fontsLinearLayout);

        }
    }


    /**
     * Marks only index pos as selected and every other model as unselected. For example, pos 2 in
     * a five-item list selects the third model, while a pos outside the list clears all of them.
     * All rows are then rebound.
     */
    public void updateTextStyleView(int pos) {

        int position = 0;
        for (TextStyleModel model : textStyleModelsList) {

            if (pos == position) {
                model.setSelected(true);
            } else {
                model.setSelected(false);
            }
            position++;

        }
        notifyDataSetChanged();

    }
}
