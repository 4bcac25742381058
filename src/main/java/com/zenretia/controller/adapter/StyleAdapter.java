/*
 * Shows a list of StyleModel entries as rows with a title and an image, and forwards a tap on a
 * row to a StyleListener. The listener receives the entry and its bind-time position. Rows are
 * inflated from style_adapter, and the title font is applied again on every bind.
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

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.model.StyleModel;

import java.util.ArrayList;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleListHolder> {

    private Context context;
    private ArrayList<StyleModel> styleModelArrayList;
    private StyleListener listener;

    public StyleAdapter(Context context, ArrayList<StyleModel> styleModelArrayList, StyleListener listener) {
        this.context = context;
        this.styleModelArrayList = styleModelArrayList;
        this.listener = listener;
    }

    @Override
    public StyleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_adapter, parent, false);
        return new StyleListHolder(view);

    }

    @Override
    public void onBindViewHolder(StyleListHolder holder, final int position) {
        // Runs on every bind, so a Typeface is created from the asset each time a row is shown.
        setTypeFace(holder);
        final StyleModel styleModel = styleModelArrayList.get(position);
        holder.textViewStyleTitle.setText(styleModel.getStyleName());
        // getStyleImage is used as a drawable resource id, not as a path or a URL.
        holder.imageViewStyle.setImageResource(styleModel.getStyleImage());

        holder.linearLayoutStyleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the model and the position are captured when the row is bound. If the list
                // changes without a rebind, the listener receives the old index.
                listener.onItemClick(styleModel,position);
            }
        });

    }

    private void setTypeFace(StyleListHolder holder) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + "Roboto-Regular.ttf");
        holder.textViewStyleTitle.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return styleModelArrayList.size();
    }

    public class StyleListHolder extends RecyclerView.ViewHolder {

        private TextView textViewStyleTitle;
        private LinearLayout linearLayoutStyleItem;
        private ImageView imageViewStyle;

        public StyleListHolder(View view) {
            super(view);
            textViewStyleTitle = (TextView) view.findViewById(R.id.textViewStyleTitle);
            linearLayoutStyleItem = (LinearLayout) view.findViewById(R.id.linearLayoutStyleItem);
            imageViewStyle = (ImageView) view.findViewById(R.id.imageViewStyle);
        }
    }

    /**
     * The callback receives the tapped StyleModel together with its position in the adapter's
     * list.
     */
    public interface StyleListener {
        void onItemClick(StyleModel styles,int position);
    }
}
