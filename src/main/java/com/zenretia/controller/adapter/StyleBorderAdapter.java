/*
 * Shows frame borders as selectable tiles. Position 0 is a "none" tile, and later items are either
 * static frames or dynamic frames that must be downloaded. A download tap marks the item and hands
 * it to the listener. Later, notifyAdapter(Borders) copies the downloaded path, status and decoded
 * bitmap into the list item and redraws. Selection is stored in each Borders item by
 * updateBordersImageFooterView. It is drawn as highlighted only when the global
 * AppConstant.SELECTED_CATEGORY matches this adapter's category, or when it is "General" while
 * offline. Rows whose event name does not contain the adapter's category are collapsed.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.R;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.Borders;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.view.activity.ConstraintActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class StyleBorderAdapter extends RecyclerView.Adapter<StyleBorderAdapter.BorderViewHolder> {

    /**
     * The list is static, so all instances share it, and constructing a new adapter replaces the
     * list that earlier instances bind from.
     */
    private static ArrayList<Borders> borderArrayList;
    private Context context;
    private BorderListener listener;
    private String selectedFrameCategory;
    /**
     * Records the positions already filled by notifyAdapter(Borders); a second result for the same
     * position is ignored.
     */
    private HashMap<Integer, Borders> hashMap = new HashMap<>();


    public StyleBorderAdapter(ArrayList<Borders> borderArrayList, Context context, BorderListener listener, String selectedFrame) {
        this.borderArrayList = borderArrayList;
        this.context = context;
        this.listener = listener;
        this.selectedFrameCategory = selectedFrame;
    }

    /**
     * Finds the item through frameAdapterPosition, which the download tap stored earlier. A
     * position such as -1, or one equal to the list size, is skipped silently. The downloading
     * flag is cleared only on the accepted path.
     */
    public void notifyAdapter(Borders stickers){
        final int adapterPosition = stickers.getFrameAdapterPosition();
          if(adapterPosition >= 0 && adapterPosition < borderArrayList.size()){
                if(!hashMap.containsKey(adapterPosition)) {
                    hashMap.put(adapterPosition,stickers);
                    borderArrayList.get(adapterPosition).setFrameDownloadedImageUrl(stickers.getFrameDownloadedImageUrl());
                    borderArrayList.get(adapterPosition).setFrameDownloadedStatus(stickers.getFrameDownloadedStatus());
                    // Decodes the downloaded file once here, so that binding can show the bitmap
                    // without reading the file again.
                    borderArrayList.get(adapterPosition).setFrameBitmapImage(BitmapManager.setSdPathToBitmap(stickers.getFrameDownloadedImageUrl()));
                    borderArrayList.get(adapterPosition).setDownloadingFlag(false);
                    notifyDataSetChanged();
                }
          }
    }

    /**
     * Clears the downloading flag on every item and redraws, which hides all progress bars;
     * downloaded status and bitmaps are left as they are.
     */
    public void notifyAdapter(){
        for(int i = 0 ; i < borderArrayList.size(); i++){
            borderArrayList.get(i).setDownloadingFlag(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public BorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_border_list_item, parent, false);
        return new BorderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BorderViewHolder holder, final int position) {
        Borders borders = borderArrayList.get(position);
        // Cancels any pending Picasso load aimed at this recycled ImageView, so an image requested
        // for an earlier row cannot land after this bind.
        Picasso.get().cancelRequest(holder.imageViewFilter);
        // Position 0 always shows the "none" icon with an empty image and no download controls,
        // whatever its Borders data holds.
        if(position == 0) {
            holder.imageViewFilter.setBackgroundColor(context.getResources().getColor(R.color.border_background));
            holder.imageViewFilterNone.setVisibility(View.VISIBLE);
            holder.imageViewFilter.setImageDrawable(null);
            holder.linearLayoutDownloading.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }else {
            // Only this exact frame name, ignoring case, gets the gradient background; every other
            // frame gets the plain border colour.
            if (borders.getBorderName().equalsIgnoreCase("Hanging_Hearts_and_Stars_08-Kodak-Valent")){
                holder.imageViewFilter.setBackgroundResource(R.drawable.bg_sticker_gradient);
            }else {
                holder.imageViewFilter.setBackgroundColor(context.getResources().getColor(R.color.border_background));
            }
            holder.imageViewFilterNone.setVisibility(View.GONE);
            if (borders.isFrameIsDynamic()) {
                // A dynamic frame counts as downloaded only when its status is 1 and the decoded
                // bitmap exists. Status 1 with a null bitmap falls through to the thumbnail path.
                if(borders.getFrameDownloadedStatus() == 1 && borders.getFrameBitmapImage() != null){
                    holder.imageViewFilter.setImageBitmap(borders.getFrameBitmapImage());
                    holder.linearLayoutDownloading.setVisibility(View.GONE);
                }else {
                    if(!NetworkUtils.isInternetAvailable(context)){
                        holder.imageViewFilter.setVisibility(View.VISIBLE);
                        holder.imageViewFilter.setImageBitmap(borders.getFrameBitmapThumbnail());
                    }else {
                        // Online, a stored thumbnail bitmap is preferred. Otherwise Picasso loads
                        // the thumbnail URL with a placeholder, and the download control is shown
                        // either way.
                        if(borders.getFrameBitmapThumbnail() != null){
                            holder.imageViewFilter.setImageBitmap(borders.getFrameBitmapThumbnail());
                        }else {
                            Picasso.get().load(borders.getFrameThumbImage()).placeholder(R.drawable.ic_placeholder).into(holder.imageViewFilter);
                        }

                        holder.linearLayoutDownloading.setVisibility(View.VISIBLE);
                    }
                }

                // The progress bar follows downloadingFlag, which the download tap sets and both
                // notifyAdapter methods clear.
                if (borders.isDownloadingFlag()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                // For static frames, the "General" event shows the full bitmap and every other
                // event shows its thumbnail. Neither case shows download controls.
                if(borderArrayList.get(position).getFrameEventName().equalsIgnoreCase("General")) {
                    holder.imageViewFilter.setImageBitmap(borders.getFrameBitmapImage());
                    holder.linearLayoutDownloading.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }else {
                    holder.imageViewFilter.setVisibility(View.VISIBLE);
                    holder.imageViewFilter.setImageBitmap(borders.getFrameBitmapThumbnail());
                    holder.linearLayoutDownloading.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        holder.textViewFilterTitle.setText(borders.getBorderName());

        // Binding position 0 while offline rewrites the global SELECTED_CATEGORY to "General". The
        // highlight test just below then reads that value.
        if(position == 0 && !NetworkUtils.isInternetAvailable(context)){
            AppConstant.SELECTED_CATEGORY = "General";
        }

        // Example: with the adapter category "Birthday" and the global value "Birthday", a
        // selected item gets black text and the selected background. With the global value
        // "General" and no network, the second branch highlights it instead. Every other case is
        // drawn gray on white.
        if(borders.isSelected() && AppConstant.SELECTED_CATEGORY.equalsIgnoreCase(selectedFrameCategory)){
            holder.textViewFilterTitle.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.borderLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.filter_image_background));
        }else if(borders.isSelected() && AppConstant.SELECTED_CATEGORY.equalsIgnoreCase("General") && !NetworkUtils.isInternetAvailable(context)) {
            holder.textViewFilterTitle.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.borderLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.filter_image_background));
        } else {
            holder.textViewFilterTitle.setTextColor(context.getResources().getColor(R.color.color_text_gray));
            holder.borderLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.filter_image_white_background));
        }

        // Sets the static frame-click flag before the callback. The position and item are the ones
        // captured at bind time.
        holder.imageViewFilter.setOnClickListener(view -> {
            ConstraintActivity.isClickedOnFrame = true;
            listener.onItemClick(position, borderArrayList.get(position));
        });
        // With network available, the tap stores the position in the item so
        // notifyAdapter(Borders) can find it later. It also marks the item as downloading and
        // shows the progress bar at once, without waiting for a redraw.
        holder.linearLayoutDownloading.setOnClickListener(view -> {
            if(DeviceManager.isNetworkAvailable()) {
                borderArrayList.get(position).setFrameAdapterPosition(position);
                borderArrayList.get(position).setDownloadingFlag(true);
                holder.progressBar.setVisibility(View.VISIBLE);
                listener.onClickForDownloadFrame(borderArrayList.get(position));
            }else {
                Toast.makeText(context,context.getString(R.string.please_connect_to_internet),Toast.LENGTH_SHORT).show();
            }

        });
        // Position 0 is always visible. Other rows stay visible only when their event name
        // contains selectedFrameCategory as a case-sensitive substring, so the category "General"
        // also keeps "General_2".
        if (position == 0)
            holder.rlFrame.setVisibility(View.VISIBLE);
        else {
            if (borders.getFrameEventName().contains(selectedFrameCategory)) {
                holder.rlFrame.setVisibility(View.VISIBLE);
            }else {
                holder.rlFrame.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return borderArrayList.size();
    }

    /**
     * Selects only the item at the given index and clears all others, then redraws. An index
     * outside 0 to size-1 leaves nothing selected.
     */
    public void updateBordersImageFooterView(int position) {
        int tmp = 0;
        for (Borders borders : borderArrayList) {
            if (position == tmp)
                borders.setSelected(true);
            else
                borders.setSelected(false);
            tmp++;
        }
        notifyDataSetChanged();
    }

    public class BorderViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewFilterTitle;
        private LinearLayout borderLinearLayout;
        private ImageView imageViewFilter;
        private ImageView imageViewFilterNone;
        private ProgressBar progressBar;
        private LinearLayout linearLayoutDownloading;
        private RelativeLayout rlFrame;

        public BorderViewHolder(View view) {
            super(view);
            textViewFilterTitle = (TextView) view.findViewById(R.id.textViewFilterTitle);
            borderLinearLayout = (LinearLayout) view.findViewById(R.id.borderLinearlayout);
            imageViewFilter = (ImageView) view.findViewById(R.id.imageViewFilter);
            imageViewFilterNone = (ImageView) view.findViewById(R.id.imageViewFilterNone);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            linearLayoutDownloading = (LinearLayout) view.findViewById(R.id.linearLayoutDownloading);
            rlFrame = (RelativeLayout) view.findViewById(R.id.rlFrame);

            // The font is applied once, when the holder is created, and not again on each bind.
            setTypeFace();
        }

        private void setTypeFace() {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + "Roboto-Regular.ttf");
            textViewFilterTitle.setTypeface(typeface);
        }
    }

    /**
     * onItemClick reports a tile tap. onClickForDownloadFrame receives an item already marked as
     * downloading, with its adapter position stored for notifyAdapter(Borders).
     */
    public interface  BorderListener{
        void onItemClick(int position,Borders border);
        void onClickForDownloadFrame(Borders borders);
    }
}
