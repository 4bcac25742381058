/*
 * Shows a grid of stickers and tracks their per-item download state, mutating the caller's
 * Stickers list in place. Dynamic stickers show their bitmap once downloaded; otherwise they show
 * a thumbnail with a download overlay. Tapping the image logs analytics and forwards the sticker
 * to StickerListener.onItemClick. Tapping the overlay marks the item as downloading and calls
 * onClickForDownloadStickers. The caller later passes the finished sticker back to
 * setUpdateAdapterStickersData, which copies the result into the list at the position stored by
 * that click.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.core.Copilot;
import com.google.gson.Gson;
import com.zenretia.Model.dynamic_sticker_frame.CopilotStickerNameId;
import com.zenretia.R;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.Stickers;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.customevents.TapStickerAnalyticsEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class StyleStickersAdapter extends RecyclerView.Adapter<StyleStickersAdapter.BorderViewHolder> {
    private Context context;
    private StickerListener listener;
    private String categoryName;
    /**
     * Positions whose download result has already been applied. Each position is applied at most
     * once for the adapter's lifetime, and later updates for the same position are ignored.
     */
    private HashMap<Integer, Stickers> hashMap = new HashMap<Integer, Stickers>();

    /**
     * The constructor replaces this with the caller's list reference, so flags, statuses and
     * bitmaps set here are seen by the caller too.
     */
    private ArrayList<Stickers> stickersArrayList = new ArrayList<>();


    /**
     * Used as a case-sensitive substring filter on each sticker's event name at bind time.
     * Non-matching rows are set GONE but still occupy adapter positions.
     */
    private String selectedStickerCategory;


    public StyleStickersAdapter(ArrayList<Stickers> strickersArrayList, Context context, StickerListener listener, String selectedSticker) {
        this.stickersArrayList = strickersArrayList;
        this.context = context;
        this.listener = listener;
        selectedStickerCategory = selectedSticker;
    }


    /**
     * Relies on getStickerAdapterPosition having been set by the download click handler. For
     * example, position 3 in a 10-item list not yet in hashMap copies the URL and status, decodes
     * the bitmap and clears the flag. A second call for 3, or any position below 0 or at least the
     * size, does nothing.
     */
    public void setUpdateAdapterStickersData(Stickers stickersAdapterMode) {

        Log.d("TAG", "setUpdateAdapterStickersData:B4 " + stickersAdapterMode.getStickerAdapterPosition());
        int position = stickersAdapterMode.getStickerAdapterPosition();
        if (position >= 0 && position < stickersArrayList.size() && !hashMap.containsKey(position)) {
            Log.d("TAG", "setUpdateAdapterStickersData: " + position);
            Log.d("TAG", "setUpdateAdapterStickersData: " + new Gson().toJson(stickersAdapterMode));
            hashMap.put(position, stickersAdapterMode);
            stickersArrayList.get(position).setStickerDownloadedImageUrl(stickersAdapterMode.getStickerDownloadedImageUrl());
            stickersArrayList.get(position).setStickerDownloadedStatus(stickersAdapterMode.getStickerDownloadedStatus());
            // Decodes the downloaded file path into a bitmap. Binding shows that bitmap only while
            // the status is 1 and the bitmap is non-null.
            stickersArrayList.get(position).setStickerBitmapImage(BitmapManager.setSdPathToBitmap(stickersAdapterMode.getStickerDownloadedImageUrl()));
            stickersArrayList.get(position).setDownloadingFlag(false);

            // Rebinds every row so this item's overlay and progress bar reflect the new state.
            notifyDataSetChanged();
        }
    }


    /**
     * Hides every progress bar on the next bind by clearing all downloading flags. Download
     * statuses are left untouched.
     */
    public void notifyAdapter() {
        for (int i = 0; i < stickersArrayList.size(); i++) {
            stickersArrayList.get(i).setDownloadingFlag(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BorderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_stricker_adapter_item, parent, false);
        return new BorderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BorderViewHolder holder, final int position) {
        final Stickers stickers = stickersArrayList.get(position);
        // A recycled holder may still have a pending thumbnail load from an earlier row.
        // Cancelling it stops that image from landing in this row later.
        Picasso.get().cancelRequest(holder.imageViewSticker);


        // Stickers whose event name matches the localized "general" string show their full bitmap,
        // with no overlay or progress bar, and skip the category filter below.
        if (stickers.getStickerEventName().equalsIgnoreCase(context.getString(R.string.general))) {


            holder.linearLayoutFilterItem.setVisibility(View.VISIBLE);
            holder.linearLayoutFilterItem.setBackground(holder.defaultFilterItemBackground);
            holder.imageViewSticker.setImageBitmap(stickers.getStickerBitmapImage());
            holder.linearLayoutDownloading.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // Two fixed sticker names get a gradient background. All others restore the holder's
            // original background, which is needed because recycled holders may still carry the
            // gradient.
            if (stickers.getStickerName() != null && (stickers.getStickerName().equalsIgnoreCase("White_Sketched_Hearts_04-Kodak-Valentine")|| stickers.getStickerName().equalsIgnoreCase("\"White-Sketched-Hearts_04-Zink-Valentine\\\'\""))) {
                holder.linearLayoutFilterItem.setBackgroundResource(R.drawable.bg_sticker_gradient);
            } else {
                holder.linearLayoutFilterItem.setBackground(holder.defaultFilterItemBackground);
            }

            if (stickers.isStickerIsDynamic()) {
                // A dynamic sticker counts as downloaded only when its status is 1 and a bitmap is
                // loaded. Anything else falls through to thumbnail display.
                if (stickers.getStickerDownloadedStatus() == 1 && stickers.getStickerBitmapImage() != null) {

                    holder.imageViewSticker.setImageBitmap(stickers.getStickerBitmapImage());
                    holder.linearLayoutDownloading.setVisibility(View.GONE);
                } else {

                    // When online, a cached thumbnail bitmap is used if present, otherwise the
                    // thumbnail URL is loaded with a placeholder, and the download overlay is
                    // shown.
                    if (NetworkUtils.isInternetAvailable(context)) {


                        if (stickers.getStickerBitmapThumbnail() != null) {
                            holder.imageViewSticker.setImageBitmap(stickers.getStickerBitmapThumbnail());
                        } else {
                            Picasso.get().load(stickers.getStickerThumbImage()).placeholder(R.drawable.ic_placeholder).into(holder.imageViewSticker);
                        }

                        holder.linearLayoutDownloading.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageViewSticker.setVisibility(View.VISIBLE);
                        holder.imageViewSticker.setImageBitmap(stickers.getStickerBitmapThumbnail());
                    }
                }
                // The flag is set by the download click and cleared by
                // setUpdateAdapterStickersData or notifyAdapter, so a rebind mid-download keeps
                // the spinner visible.
                if (stickers.isDownloadingFlag()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {

                // Non-dynamic stickers never show the overlay or progress bar. Those named
                // "General" show the full bitmap, and the others show the thumbnail.
                if (stickersArrayList.get(position).getStickerEventName().equalsIgnoreCase("General")) {
                    holder.imageViewSticker.setImageBitmap(stickers.getStickerBitmapImage());
                    holder.linearLayoutDownloading.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {

                    holder.imageViewSticker.setVisibility(View.VISIBLE);
                    holder.imageViewSticker.setImageBitmap(stickers.getStickerBitmapThumbnail());
                    holder.linearLayoutDownloading.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }


            // For example, a selected category "Hearts" keeps "Hearts" and "Hearts2" visible but
            // hides "hearts".
            if (stickers.getStickerEventName().contains(selectedStickerCategory)) {
                holder.linearLayoutFilterItem.setVisibility(View.VISIBLE);
            } else {
                holder.linearLayoutFilterItem.setVisibility(View.GONE);
            }
        }


        // The lambda captures the bound position and re-reads the list with it when tapped.
        holder.imageViewSticker.setOnClickListener(view -> {

            CopilotStickerNameId copilotStickerNameId = new CopilotStickerNameId();
            copilotStickerNameId.stickerName = stickersArrayList.get(position).getStickerName();
            // Sticker ids are strings parsed as ints, so a non-numeric id throws
            // NumberFormatException here.
            copilotStickerNameId.stickerId = Integer.parseInt(stickersArrayList.get(position).getStickerId());
            // A record is appended on every tap, so repeated taps add duplicate entries.
            AppConstant.copilotStickerNameIds.add(copilotStickerNameId);


            //Stickers eventName analytics
            if (stickers.isStickerIsDynamic()) {
                if (stickers.getStickerDownloadedStatus() == 1) {
                    Log.d("hhh", "isStickerIsDynamic :-" + stickers.getStickerEventName());
                    categoryName = stickers.getStickerEventName();
                }
            } else {
                // Built-in stickers map id ranges to categories: up to 11 is Objects, 12 to 17 is
                // Person, and 18 to 19 is Words. An id such as 25, or an undownloaded dynamic
                // sticker, leaves categoryName as set by the previous tap, or null if there was
                // none.
                if (Integer.parseInt(stickers.getStickerId()) <= 11) {
                    categoryName = "Objects";
                } else if (Integer.parseInt(stickers.getStickerId()) <= 17) {
                    categoryName = "Person";
                } else if (Integer.parseInt(stickers.getStickerId()) <= 19) {
                    categoryName = "Words";
                }
            }

            Log.d("hhh", "Copilot event :-" + categoryName + " : " + stickers.getStickerId());
            Copilot.getInstance().Report.logEvent(new TapStickerAnalyticsEvent(categoryName, stickers.getStickerId()));


            // This path always reports isPickerDownload as false.
            listener.onItemClick(position, false, stickers);
        });

        holder.linearLayoutDownloading.setOnClickListener(view -> {
            boolean isNetworkConnected = DeviceManager.isNetworkAvailable();
            if (isNetworkConnected) {
                // Storing the position on the sticker is what lets setUpdateAdapterStickersData
                // find the row when the download result returns. The flag keeps the spinner shown
                // across rebinds.
                stickersArrayList.get(position).setStickerAdapterPosition(position);
                stickersArrayList.get(position).setDownloadingFlag(true);
                holder.progressBar.setVisibility(View.VISIBLE);
                listener.onClickForDownloadStickers(stickers);
            } else {
                Toast.makeText(holder.itemView.getContext(), context.getString(R.string.please_connect_to_internet), Toast.LENGTH_SHORT).show();
            }
        });


    }


    @Override
    public int getItemCount() {

        return stickersArrayList.size();

    }

    public class BorderViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewSticker;
        private ProgressBar progressBar;
        private LinearLayout linearLayoutDownloading;
        private RelativeLayout linearLayoutFilterItem;
        private Drawable defaultFilterItemBackground;

        public BorderViewHolder(View itemView) {
            super(itemView);
            imageViewSticker = itemView.findViewById(R.id.imageViewStricker);
            progressBar = itemView.findViewById(R.id.progress_bar);
            linearLayoutDownloading = itemView.findViewById(R.id.linearLayoutDownloading);
            linearLayoutFilterItem = itemView.findViewById(R.id.linearLayoutFilterItem);
            // Captured once per holder so that binds can restore it after the gradient background
            // has been applied.
            defaultFilterItemBackground = linearLayoutFilterItem.getBackground();
        }
    }

    public interface StickerListener {
        public void onItemClick(int position, boolean isPickerDownload, Stickers stickersAdapterMode);

        public void onClickForDownloadStickers(Stickers stickersAdapterMode);
    }
}
