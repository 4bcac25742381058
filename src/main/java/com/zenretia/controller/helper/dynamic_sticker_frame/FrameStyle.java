/*
 * Builds the list of frames shown in a border picker and keeps it in step with frame downloads.
 * setAdapter fills stickerList either from bundled drawables or from the database plus bundled
 * assets, wraps it in a StyleBorderAdapter and hands that adapter to the StickerStyleListener;
 * item taps go back through the same listener. Download taps are queued in
 * arrayListSelectedStickers and passed to DownloadFrameService. A local broadcast receiver for
 * MESSAGE_PROGRESS refreshes the adapter and starts the next queued frame. The constructor
 * registers that receiver, so the owner must call unregisterReceiver when it is done.
 */
package com.zenretia.controller.helper.dynamic_sticker_frame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.copilot.core.Copilot;
import com.google.gson.Gson;
import com.zenretia.R;
import com.zenretia.controller.adapter.StyleBorderAdapter;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.manager.Assetmanager;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.model.Borders;
import com.zenretia.controller.services.DownloadFrameService;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.customevents.TapFrameAnalyticsEvent;
import com.zenretia.view.activity.ConstraintActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives item taps and download taps from StyleBorderAdapter as its BorderListener, and owns the
 * download queue and the receiver registration for one activity.
 */
public class FrameStyle implements StyleBorderAdapter.BorderListener {
    public final StickerStyleListener click;
    public final ConstraintActivity mActivity;
    /**
     * Holds the last list built by setAdapter, which reassigns it on every call;
     * updateStickersData walks this list.
     */
    public ArrayList<Borders> stickerList;
    public StyleBorderAdapter stickersAdapter;
    /**
     * Set in registerReceiver, which the constructor calls, so it is non-null once construction
     * finishes.
     */
    private LocalBroadcastManager bManager;
    /**
     * Reused by getFinalFrameSubCategoriesList, which clears and refills it; the offline adapter
     * holds this same list object.
     */
    public ArrayList<Borders> stickerListFinal = new ArrayList<>();
    /**
     * Queue of frames waiting to download, in tap order; mStartService or the receiver starts and
     * removes entries from it.
     */
    ArrayList<Borders> arrayListSelectedStickers = new ArrayList<>();


    /**
     * Registration happens before any adapter exists, so a broadcast can arrive while
     * stickersAdapter is still null.
     */
    public FrameStyle(ConstraintActivity mActivity, StickerStyleListener clickParam) {
        click = clickParam;
        this.mActivity = mActivity;
        // register localBroadCast
        registerReceiver();

    }

    /*REGISTER LOCAL BROAD CAST RECEIVER*/
    private void registerReceiver() {
        bManager = LocalBroadcastManager.getInstance(mActivity);
        // Unregistering first keeps a single registration when this runs repeatedly, as it does
        // from setAdapter, mStartService and the receiver itself.
        bManager.unregisterReceiver(broadcastReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /*UNREGISTER LOCAL BROAD CAST RECEIVER*/
    public void unregisterReceiver() {
        bManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * selectedCategories must be non-null, because equalsIgnoreCase is called on it directly.
     * includeAssetFrames matters only outside the general category. isBorderDoneClick matters only
     * when the category equals AppConstant.SELECTED_CATEGORY, where it sets both flags passed to
     * frameAdapterCreated.
     */
    public void setAdapter(String selectedCategories, boolean includeAssetFrames, boolean isBorderDoneClick) {

        //  RELOAD DATA
        if (selectedCategories.equalsIgnoreCase(mActivity.getString(R.string.general))) {
            // The general category uses only bundled drawables with ids from "0" upward, then a
            // bare placeholder with id "0" goes to the front. The size passed on counts that
            // placeholder, so 36 drawables give 37.
            stickerList = screateDefaultStickerList(mActivity, selectedCategories);
            Borders none = new Borders();
            none.setFrameId("0");
            stickerList.add(0, none);
            stickersAdapter = new StyleBorderAdapter(stickerList, mActivity, this, selectedCategories);
            click.frameAdapterCreated(stickersAdapter, false, stickerList.size(), false);
            // Only this branch registers the receiver again, so it is live after a
            // general-category setAdapter even if unregisterReceiver ran earlier.
            registerReceiver();
        } else {
            //  RELOAD DATA
            stickerList = createStickerList(includeAssetFrames, selectedCategories);
            // Starts as the full list's size and is replaced when the offline filter applies.
            int listSize = stickerList.size();

            // Network state matters only here: offline, the adapter gets a filtered list of frames
            // that are usable without downloading, and listSize follows that list.
            if (!selectedCategories.equalsIgnoreCase("General")) {
                if (!NetworkUtils.isInternetAvailable(mActivity)) {
                    stickersAdapter = new StyleBorderAdapter(getFinalFrameSubCategoriesList(stickerList), mActivity, this, selectedCategories);
                    listSize = stickerListFinal.size();
                } else {
                    stickersAdapter = new StyleBorderAdapter(stickerList, mActivity, this, selectedCategories);
                }
            } else {
                stickersAdapter = new StyleBorderAdapter(stickerList, mActivity, this, selectedCategories);
            }

            Log.d("TAG", "setAdapter: stickerList " + stickerList.size());
            // Only the category saved in AppConstant.SELECTED_CATEGORY can report true flags, and
            // only when isBorderDoneClick is set; every other case reports false, false.
            if (AppConstant.SELECTED_CATEGORY.equalsIgnoreCase(selectedCategories)) {
                if (isBorderDoneClick) {
                    click.frameAdapterCreated(stickersAdapter, true, listSize, true);
                } else {
                    click.frameAdapterCreated(stickersAdapter, false, listSize, false);
                }
            } else {
                click.frameAdapterCreated(stickersAdapter, false, listSize, false);
            }

        }

    }

    /**
     * Keeps index 0, which is the placeholder from createStickerList, plus any later frame that
     * has a thumbnail bitmap or a downloaded status of 1. Example: [none, A with no thumb and
     * status 0, B with no thumb and status 1, C with a thumb] gives [none, B, C]. An empty input
     * gives an empty list. The returned object is the stickerListFinal field itself, so a later
     * call clears the list an earlier adapter shows.
     */
    private ArrayList<Borders> getFinalFrameSubCategoriesList(ArrayList<Borders> stickerList) {
        stickerListFinal.clear();
        for (int index = 0; index < stickerList.size(); index++) {
            if (index == 0) {
                stickerListFinal.add(stickerList.get(index));
            } else if (stickerList.get(index).getFrameBitmapThumbnail() != null ||
                    stickerList.get(index).getFrameDownloadedStatus() == 1) {
                stickerListFinal.add(stickerList.get(index));
            }
        }
        return stickerListFinal;
    }

    /******************************************************
     * Check Service Running and Not and set downloading flag
     ****************************************************/

    public void isServiceRunningAndProgress() {
        Log.d("TAG", "isServiceRunningAndProgress: " + AppUtil.isMyServiceRunning(DownloadFrameService.class));
        // When the download service is not running, no queued frame can still be downloading. Each
        // queued frame's downloading flag is therefore cleared and its row redrawn. While the
        // service runs, nothing changes.
        if (!AppUtil.isMyServiceRunning(DownloadFrameService.class)) {
            if (!(arrayListSelectedStickers.size() <= 0)) {
                for (Borders borders : arrayListSelectedStickers) {
                    if (borders.isDownloadingFlag()) {
                        borders.setDownloadingFlag(false);

                        if (stickersAdapter != null) {
                            // Uses the position stored on the Borders object, which must still
                            // match the current adapter's rows.
                            stickersAdapter.notifyItemChanged(borders.getFrameAdapterPosition());
                        }
                    }
                }
            }
        }
    }

    /******************************************************
     * Get updated stickers Data List
     ****************************************************/

    public void notifyAdapter() {
        // Only delegates, so both method names do the same work.
        updateStickersData();
    }

    public void updateStickersData() {
        // Reconciles dynamic frames with the files on disk. If the downloaded file exists, the
        // frame is written back to the database and marked status 1 only when updateFrameItem
        // returns 1; if the file is missing, status resets to 0. Non-dynamic frames and frames
        // without a stored path are left alone.
        if (stickerList != null && stickerList.size() > 0) {
            for (Borders borders : stickerList) {
                if (borders != null) {
                    if (borders.isFrameIsDynamic() && !TextUtils.isEmpty(borders.getFrameDownloadedImageUrl())) {

                        File file = new File(borders.getFrameDownloadedImageUrl());
                        if (file.exists()) {
                            DbStickerAndFrameManager dbStickerAndFrameManager = new DbStickerAndFrameManager();
                            try {
                                long id = dbStickerAndFrameManager.updateFrameItem(borders);
                                // Any other return value leaves the status as it was.
                                if (id == 1) {
                                    borders.setFrameDownloadedStatus(1);
                                }
                            } catch (ZenreTiaException e) {
                                // A database failure for one frame is printed, and the loop goes
                                // on to the next frame.
                                e.printStackTrace();
                            }

                        } else {
                            borders.setFrameDownloadedStatus(0);
                        }
                    }
                }
            }
            // Runs once after the loop and redraws every row. It needs stickersAdapter, which
            // setAdapter assigns together with stickerList.
            stickersAdapter.notifyDataSetChanged();
        }
    }

    /******************************************************
     * HANDLE CLICK ON FRAME
     ****************************************************/

    @Override
    public void onItemClick(int position, Borders frameData) {
        Log.d("hhh", "Frame item click :-" + frameData.getFrameEventName() + frameData.getFrameId() + frameData.getBorderName());
        // The event label joins the event name, "_frame_" and the id; a frame with event name
        // "General" and id "3" reports "General_frame_3".
        Copilot.getInstance().Report.logEvent(new TapFrameAnalyticsEvent(frameData.getBorderName(),
                frameData.getFrameEventName() + "_frame" + "_" + frameData.getFrameId()));
        // Passes the current adapter along with the tapped position and frame data.
        click.onFrameClick(position, frameData, stickersAdapter);
    }

    @Override
    public void onClickForDownloadFrame(Borders borders1) {
        mStartService(borders1);
    }

    /**********************************************
     * Fire intent to start downloading service
     **********************************************/
    private void mStartService(Borders borders1) {
        try {
            Log.d("TAG", "onClickForDownloadFrame: " + arrayListSelectedStickers.size());
            // The tapped frame joins the tail of the queue, but the loop below starts the queue's
            // head. Example: with B still queued, tapping A gives [B, A]; B's download starts and
            // A waits for the receiver.
            arrayListSelectedStickers.add(borders1);
            if (!AppUtil.isCollectionEmpty(arrayListSelectedStickers)) {
                for (Borders borders : arrayListSelectedStickers) {
                    Log.d("TAG", "onClickForDownloadFrame: " + new Gson().toJson(borders));
                    // Registering again before each start means the progress broadcast for this
                    // download is received even after unregisterReceiver has run.
                    registerReceiver();
                    final Intent intent = new Intent(mActivity, DownloadFrameService.class);
                    Bundle bundle1 = new Bundle();
                    // The receiver reads the frame back from a progress broadcast under this same
                    // key.
                    bundle1.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA, borders);
                    intent.putExtras(bundle1);
                    mActivity.startService(intent);
                    // The break right after remove ends iteration before the changed list's
                    // iterator is used again, so no ConcurrentModificationException is thrown.
                    arrayListSelectedStickers.remove(borders);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure here, including a failed startService, is only logged; if it happens
            // before the remove, the frame stays queued.
            Log.d("Exception", "" + e);
            e.printStackTrace();
        }
    }

    /**
     * Handles MESSAGE_PROGRESS broadcasts. A frame with downloaded status 1 updates its row, then
     * the first queued frame not yet downloaded is started and removed. Anything else, including a
     * broadcast without frame data, refreshes the whole adapter and empties the queue, which drops
     * every pending download.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {
                stickersData = intent.getParcelableExtra(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA);

                if (stickersData != null && !TextUtils.isEmpty(String.valueOf(stickersData.getFrameDownloadedStatus())) && stickersData.getFrameDownloadedStatus() == 1) {
                    if (stickersAdapter != null) {
                        stickersAdapter.notifyAdapter(stickersData);
                    }
                    if (!AppUtil.isCollectionEmpty(arrayListSelectedStickers)) {
                        // start the next queued frame that is not downloaded yet
                        for (Borders borders : arrayListSelectedStickers) {
                            // Frames that are already downloaded are skipped and stay in the
                            // queue.
                            if (TextUtils.isEmpty(String.valueOf(borders.getFrameDownloadedStatus())) || borders.getFrameDownloadedStatus() == 1) {
                                continue;
                            }
                            registerReceiver();
                            final Intent intent1 = new Intent(mActivity, DownloadFrameService.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_BORDER_DATA, borders);
                            intent1.putExtras(bundle1);
                            mActivity.startService(intent1);
                            arrayListSelectedStickers.remove(borders);
                            // Stops after one start, so each finished download starts at most one
                            // more.
                            break;
                        }
                    } else {
                        // An empty queue leaves nothing to start.
                        return;
                    }

                } else {
                    // Unlike the branch above, this call has no null check, so it depends on
                    // setAdapter having run.
                    stickersAdapter.notifyAdapter();
                    arrayListSelectedStickers.clear();
                }


            }
        }
    };

    /**
     * Holds the last frame read from a progress broadcast; only the receiver writes and reads it.
     */
    private Borders stickersData;

    /**
     * Action the receiver filters on; a broadcast must carry exactly this action to reach it.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";

    public interface StickerStyleListener {
        /**
         * Every call in setAdapter passes the same value for isDefaultBorder and isDesign.
         * listSize counts the list the adapter was built from.
         */
        void frameAdapterCreated(StyleBorderAdapter adapter, Boolean isDefaultBorder, int listSize, boolean isDesign);

        void onFrameClick(int position, Borders frameData, StyleBorderAdapter adapter);
    }

    /**
     * Returns an empty list when selectedCategories is null or is not the general category's
     * string. Otherwise it loads 36 bundled drawables in order, frame_01 to frame_11 and then
     * frame_13 to frame_37. Each becomes a bitmap-backed frame with event name "General" and the
     * same border name "frame_01", so analytics reports that name for every one of them.
     */
    public static ArrayList<Borders> screateDefaultStickerList(Activity context, String selectedCategories) {
        ArrayList<Borders> arrayListBorder = new ArrayList<>();
        ArrayList<Drawable> drawableArrayList = new ArrayList<>();

        int index = 0;
        if (selectedCategories != null) {
            if (selectedCategories.equalsIgnoreCase(context.getString(R.string.general))) {
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_01, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_02, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_03, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_04, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_05, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_06, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_07, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_08, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_09, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_10, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_11, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_13, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_14, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_15, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_16, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_17, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_18, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_19, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_20, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_21, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_22, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_23, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_24, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_25, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_26, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_27, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_28, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_29, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_30, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_31, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_32, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_33, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_34, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_35, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_36, null));
                drawableArrayList.add(ResourcesCompat.getDrawable(context.getResources(), R.drawable.frame_37, null));

                for (Drawable drawable : drawableArrayList) {
                    Borders borderData = new Borders();
                    borderData.setFrameBitmapImage(BitmapManager.drawableToBitmap(drawable));
                    borderData.setBorderName("frame_01");
                    borderData.setFrameEventName("General");
                    // Ids follow load order from "0": the fourth drawable, frame_04, gets "3".
                    borderData.setFrameId(String.valueOf(index));
                    index++;
                    arrayListBorder.add(borderData);
                }
            }
        }
        return arrayListBorder;

    }

    /**
     * Order is the "none" placeholder (id "0"), then database frames for the category, then
     * bundled asset frames when includeAssetFrames is true. A database failure is logged, and the list still holds
     * the placeholder and any asset frames.
     */
    public ArrayList<Borders> createStickerList(boolean includeAssetFrames, String selectedCategories) {

        Drawable[] drawables;

        ArrayList<Borders> arrayListBorder = new ArrayList<>();
        // Names for the asset frames, matched by position to the drawables from the asset folder.
        // The array needs at least as many entries as that folder yields, or borderNames[index]
        // throws.
        String[] borderNames = mActivity.getResources().getStringArray(R.array.borderName);

        Borders none = new Borders();
        none.setBorderDrawable(R.drawable.ic_no_frame);
        none.setBorderName(mActivity.getString(R.string.border_none));
        none.setFrameEventName("General");
        none.setFrameId(String.valueOf(0));
        arrayListBorder.add(none);

        try {
            // Database frames keep the ids they already carry; only the placeholder and asset
            // frames get ids assigned here.
            ArrayList<Borders> frameSubCategoriesList = DbStickerAndFrameManager.getAllFrame(selectedCategories);

            for (Borders borders : frameSubCategoriesList) {
                arrayListBorder.add(borders);
            }
            Log.d("TAG", "createStickerList: " + new Gson().toJson(arrayListBorder));
        } catch (ZenreTiaException e) {
            e.printStackTrace();
        }

        int index = 0;
        if (includeAssetFrames) {
            // Asks Assetmanager for the drawables of the "frame" folder.
            drawables = Assetmanager.stickerOrBorderAccordingToFolderList(mActivity, "frame");

            for (Drawable drawable : drawables) {
                Borders borderData = new Borders();
                borderData.setFrameBitmapImage(BitmapManager.setDrawableToBitmap1(drawable));
                borderData.setBorderName(borderNames[index]);
                borderData.setFrameEventName("General");
                // Pre-increment: the name above used index before the step and the id uses it
                // after. So the first asset gets borderNames[0] and id "1", following the
                // placeholder's "0".
                borderData.setFrameId(String.valueOf(++index));
                arrayListBorder.add(borderData);
            }
        }

        return arrayListBorder;
    }
}
