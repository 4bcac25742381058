/*
 * Lists edit tools as rows with a title and an icon, and reports each tap to EditListener with the
 * row's model and position. When isPrecut equals "true" ignoring case, rows 0, 1 and 11 are drawn
 * at half opacity and every other row at full opacity. Dimmed rows stay clickable.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.model.EditModel;

import java.util.ArrayList;

public class EditAdapter extends RecyclerView.Adapter<EditAdapter.EditListHolder> {

    private Context context;
    private ArrayList<EditModel> editModelsList;
    private EditListener listener;
    /**
     * Compared with equalsIgnoreCase on every bind, so the constructor argument must not be null.
     */
    private String isPrecut = "";

    public EditAdapter(Context context, ArrayList<EditModel> editModelsList, EditListener listener, String isPrecut) {
        this.context = context;
        this.editModelsList = editModelsList;
        this.listener = listener;
        this.isPrecut = isPrecut;
    }

    @NonNull
    @Override
    public EditListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_adapter, parent, false);
        return new EditListHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EditListHolder holder, final int position) {
        // Loads the Roboto Regular asset and applies it to the title before the text is set.
        setTypeFace(holder);
        final EditModel editModel = editModelsList.get(position);
        holder.textViewEditTitle.setText(editModel.getEditName());
        holder.imageViewEdit.setImageResource(editModel.getEditImage());

        // The match ignores case, so "TRUE" or "True" also turns on dimming, while any other value
        // leaves alpha untouched.
        if (isPrecut.equalsIgnoreCase("true")) {
            if (position == 0) {
                holder.textViewEditTitle.setAlpha(.5f);
                holder.imageViewEdit.setAlpha(.5f);
            } else if (position == 1) {
                holder.textViewEditTitle.setAlpha(.5f);
                holder.imageViewEdit.setAlpha(.5f);
            } else if (position == 11) {
                holder.textViewEditTitle.setAlpha(.5f);
                holder.imageViewEdit.setAlpha(.5f);
            } else {
                // Other rows are set back to full opacity, so a holder recycled from a dimmed row
                // does not stay faded.
                holder.textViewEditTitle.setAlpha(1f);
                holder.imageViewEdit.setAlpha(1f);
            }
        }

        // The click listener is set whatever the alpha, so dimmed rows still report taps with this
        // bind's model and position.
        holder.linearLayoutEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(editModel, position);
            }
        });
    }

    private void setTypeFace(EditListHolder holder) {
        // Typeface.createFromAsset runs on every bind and throws a RuntimeException if the font
        // asset is not found.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        holder.textViewEditTitle.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return editModelsList.size();
    }

    public interface EditListener {
        void onItemClick(EditModel gridModel, int position);
    }

    public class EditListHolder extends RecyclerView.ViewHolder {

        private TextView textViewEditTitle;
        private ImageView imageViewFilter, imageViewEdit;
        private LinearLayout linearLayoutEditItem;

        /**
         * Finds the title, icon and row layout once per holder for reuse across binds.
         */
        public EditListHolder(@NonNull View view) {
            super(view);
            textViewEditTitle = (TextView) view.findViewById(R.id.textViewEditTitle);
            linearLayoutEditItem = (LinearLayout) view.findViewById(R.id.linearLayoutEditItem);
            imageViewEdit = (ImageView) view.findViewById(R.id.imageViewEdit);
        }
    }
}
