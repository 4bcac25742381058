package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.model.PrintPreview;

import java.util.ArrayList;

/**
 * Shows the photos of a multi-print, one 2x3 print frame per item. frameList holds the frame view
 * bound at each position, which MultiPrintActivity captures to build the print images. A tap
 * selects an item; a tap on the selected item deselects it.
 */
public class MultiPrintAdapter extends RecyclerView.Adapter<MultiPrintAdapter.ViewHolder> {

    /**
     * Captured print frames, filled by MultiPrintActivity in list order.
     */
    public static ArrayList<Bitmap> arrayListBitmaps = new ArrayList<>();

    /**
     * Frame view by adapter position: the view last bound there, kept after it is recycled, since
     * MultiPrintActivity reads position 0's for the frame size after scrolling away from it (it
     * scrolls to a position before it captures that one).
     */
    public SparseArray<FrameLayout> frameList = new SparseArray<>();

    private final ArrayList<PrintPreview> printList;
    private final MultiPrintListener multiPrintListener;

    public MultiPrintAdapter(Context context, ArrayList<PrintPreview> printList, MultiPrintListener multiPrintListener) {
        this.printList = printList;
        this.multiPrintListener = multiPrintListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multiprint_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PrintPreview item = printList.get(position);
        frameList.put(position, holder.frameLayout);
        holder.imageView.setImageBitmap(item.getImagebitmap());
        holder.selectedView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.frameLayout.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            PrintPreview clicked = printList.get(pos);
            if (clicked.isSelected()) {
                clicked.setSelected(false);
                notifyItemChanged(pos);
                multiPrintListener.onImageDeselect();
            } else {
                multiPrintListener.onImageClick(pos, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return printList == null ? 0 : printList.size();
    }

    /**
     * Marks only the item at selectedPos as selected.
     */
    public void updateMultiPrintView(int selectedPos) {
        for (int i = 0; i < printList.size(); i++) {
            printList.get(i).setSelected(i == selectedPos);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;
        ImageView imageView;
        View selectedView;

        public ViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frameLayoutMultiPrint);
            imageView = itemView.findViewById(R.id.imageViewMultiPrint);
            selectedView = itemView.findViewById(R.id.viewMultiPrintSelected);
        }
    }

    public interface MultiPrintListener {
        void onImageClick(int selectedPos, PrintPreview multiPrintModule);

        void onImageDeselect();
    }
}
