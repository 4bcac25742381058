/*
 * Builds sticker lists for a category, wraps them in a StyleStickersAdapter handed to a
 * StickerStyleListener, and starts DownloadStickerService for stickers the user asks to download.
 * Lists come either from bundled drawables for three default categories or from the database plus
 * the "stickers" asset folder, filtered by event name. Download requests wait in
 * arrayListSelectedStickers, and a local MESSAGE_PROGRESS broadcast for a finished sticker
 * refilters the list, updates the adapter and starts the next queued download. setAdapter creates
 * the adapter and registers the receiver, and the owner calls unregisterReceiver to stop
 * listening.
 */
package com.zenretia.controller.helper.dynamic_sticker_frame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zenretia.R;
import com.zenretia.controller.adapter.StyleStickersAdapter;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.manager.Assetmanager;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.model.Stickers;
import com.zenretia.controller.services.DownloadStickerService;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.NetworkUtils;
import com.zenretia.view.activity.ConstraintActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the adapter's StickerListener, so row taps and download requests from
 * StyleStickersAdapter arrive in onItemClick and onClickForDownloadStickers.
 */
public class StickerStyle implements StyleStickersAdapter.StickerListener {


    private static final String TAG = "StickerStyle";
    /**
     * The only action the broadcast receiver is registered for.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";

    /**
     * Null until the first registerReceiver call; once set, unregisterReceiver can detach the
     * receiver.
     */
    private LocalBroadcastManager bManager;
    /**
     * Overwritten by each received broadcast with the sticker it carries.
     */
    private Stickers stickersData;
    private String categoryName;
    /**
     * A reused buffer: getFinalStickerSubCategoriesList clears and refills this same instance, so
     * an adapter built from it shares it.
     */
    public ArrayList<Stickers> stickerListFinal = new ArrayList<>();
    public final StickerStyleListener click;
    public final ConstraintActivity mActivity;
    /**
     * stickerList is the whole list for the current source; filteredStickerList is the subset
     * whose event name contains the category, and stays null until the non-default branch of
     * setAdapter or getStickers runs.
     */
    public ArrayList<Stickers> filteredStickerList, stickerList;
    public StyleStickersAdapter stickersAdapter;

    /**
     * Stickers waiting for their download service to be started; entries are removed as their
     * service is started.
     */
    ArrayList<Stickers> arrayListSelectedStickers = new ArrayList<>();


    /**
     * Returns true on the main thread by comparing the current thread's Looper with the main
     * Looper; onReceive only logs the result.
     */
    public boolean CheckCodeThread() {

        if (Looper.myLooper() == Looper.getMainLooper()) {

            return true;

        } else {

            return false;

        }

    }

    /**
     * Unregisters first because every download start calls this method, and stacked registrations
     * would deliver each broadcast several times.
     */
    private void registerReceiver() {

        if (bManager != null) {
            bManager.unregisterReceiver(broadcastReceiver);
        }
        bManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        if (bManager != null) {
            bManager.unregisterReceiver(broadcastReceiver);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean checkCodeThread = CheckCodeThread();
            Log.d(TAG, "onReceive: " + checkCodeThread);

            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                stickersData = intent.getParcelableExtra(AppConstant.BUNDLE_KEY_SELECTED_STICKER_DATA);

                // Only a status of exactly 1 counts as a finished download; a null sticker or any
                // other status goes to the else branch.
                if (stickersData != null && !TextUtils.isEmpty(String.valueOf(stickersData.getStickerDownloadedStatus())) && stickersData.getStickerDownloadedStatus() == 1) {

                    if (stickersAdapter != null) {

                        // filteredStickerList is rebuilt in place rather than replaced, so an
                        // adapter holding this same list instance sees the refiltered contents.
                        if (filteredStickerList != null && filteredStickerList.size() > 0) {
                            filteredStickerList.clear();
                        }

                        for (int i = 0; i < stickerList.size(); i++) {

                            // Substring match on the finished sticker's event name, e.g.
                            // "Birthday" keeps every sticker whose event name contains "Birthday".
                            if (stickerList.get(i).getStickerEventName().contains(stickersData.getStickerEventName())) {
                                filteredStickerList.add(stickerList.get(i));
                            }

                        }
                        // The adapter is told about the finished sticker first, then the next
                        // queued sticker that is not yet downloaded is started.
                        stickersAdapter.setUpdateAdapterStickersData(stickersData);
                        CallStickersFromServer();
                    }


                } else {

                    // A broadcast that is not a finished download refreshes the adapter and drops
                    // every queued request.
                    stickersAdapter.notifyAdapter();
                    arrayListSelectedStickers.clear();

                }

            }

        }

    };

    /**
     * Only stores collaborators; no list or adapter exists until setAdapter or getStickers is
     * called.
     */
    public StickerStyle(ConstraintActivity constraintActivity, StickerStyleListener stickerStyleListener) {
        this.click = stickerStyleListener;
        this.mActivity = constraintActivity;
    }

    /**
     * Starts the download service for the first queued sticker that is not downloaded yet.
     */
    private void CallStickersFromServer() {

        // Entries already marked downloaded are skipped but stay in the queue.
        if (!AppUtil.isCollectionEmpty(arrayListSelectedStickers)) {
            for (Stickers stickersData : arrayListSelectedStickers) {
                if (stickersData.getStickerDownloadedStatus() != 1) {
                    registerReceiver();
                    Intent startIntentService = new Intent(mActivity, DownloadStickerService.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_STICKER_DATA, stickersData);
                    startIntentService.putExtras(bundle);
                    mActivity.startService(startIntentService);
                    // Removing inside the for-each is followed at once by break, so iteration
                    // never continues over the modified list and no
                    // ConcurrentModificationException is raised.
                    arrayListSelectedStickers.remove(stickersData);
                    break;
                }

            }

        }

    }


    /**
     * Rechecks download files and refreshes the adapter through updateStickersData.
     */
    public void notifyAdapter() {
        updateStickersData();

    }

    /**
     * For dynamic stickers with a stored path, the file on disk decides the status: present means
     * a DB update and status 1 only when the update returns exactly 1; missing resets status to 0
     * so the sticker can be downloaded again. A thrown ZenreTiaException leaves the status
     * unchanged.
     */
    public void updateStickersData() {

        // Does nothing at all while filteredStickerList is null, including no adapter refresh.
        if (filteredStickerList != null) {
            for (Stickers stickersData : filteredStickerList) {
                if (stickersData.isStickerIsDynamic() && !TextUtils.isEmpty(stickersData.getStickerDownloadedImageUrl())) {

                    File file = new File(stickersData.getStickerDownloadedImageUrl());

                    if (file.exists()) {

                        try {
                            long result = new DbStickerAndFrameManager().updateStickerItem(stickersData);
                            if (result == 1) {
                                stickersData.setStickerDownloadedStatus(1);
                            }
                        } catch (ZenreTiaException e) {
                            e.printStackTrace();
                        }
                    } else {
                        stickersData.setStickerDownloadedStatus(0);
                    }

                }

            }

            // A full notifyDataSetChanged is used because any number of statuses may have changed
            // in the loop above.
            if (stickersAdapter != null) {
                stickersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The three default names are matched case-insensitively against string resources; those
     * categories get bundled drawables and leave filteredStickerList untouched.
     */
    public void setAdapter(String categoryName) {
        if ((categoryName.equalsIgnoreCase(mActivity.getString(R.string.objects))
                || (categoryName.equalsIgnoreCase(mActivity.getString(R.string.person))
                || (categoryName.equalsIgnoreCase(mActivity.getString(R.string.words)))))) {

            stickerList = createDefaultStickerList(mActivity, categoryName);
            stickersAdapter = new StyleStickersAdapter(stickerList, mActivity, this, categoryName);
            click.adapterCreated(stickersAdapter);
            registerReceiver();

        } else {
            // Any other category uses database and asset stickers, kept when their event name
            // contains categoryName; the match is case-sensitive, so "Birth" matches "Birthday"
            // but "birthday" does not.
            this.stickerList = createStickerList(mActivity);
            filteredStickerList = new ArrayList<>();
            filteredStickerList.clear();

            for (int i = 0; i < stickerList.size(); i++) {
                if (stickerList.get(i).getStickerEventName().contains(categoryName)) {
                    filteredStickerList.add(stickerList.get(i));
                }
            }

            // "General" is the event name given to asset stickers by createStickerList, so that
            // category is shown the same way with or without network.
            if (!categoryName.equalsIgnoreCase("General")) {
                boolean isInternetAvailable = NetworkUtils.isInternetAvailable(mActivity);

                if (!isInternetAvailable) {
                    // Offline: only show stickers that are already available locally
                    stickersAdapter = new StyleStickersAdapter(getFinalStickerSubCategoriesList(filteredStickerList), mActivity, this, categoryName);
                } else {
                    stickersAdapter = new StyleStickersAdapter(filteredStickerList, mActivity, this, categoryName);
                }
            } else {
                stickersAdapter = new StyleStickersAdapter(filteredStickerList, mActivity, this, categoryName);
            }

            // The listener receives the adapter before the receiver is registered.
            click.adapterCreated(stickersAdapter);
            registerReceiver();
        }
    }

    /**
     * Same filtering as setAdapter without building an adapter; it replaces both list fields, so
     * later broadcasts refilter this new filteredStickerList instance.
     */
    public ArrayList<Stickers> getStickers(String categoryName) {
        this.stickerList = createStickerList(mActivity);
        filteredStickerList = new ArrayList<>();
        filteredStickerList.clear();
        for (int i = 0; i < stickerList.size(); i++) {
            if (stickerList.get(i).getStickerEventName().contains(categoryName)) {
                filteredStickerList.add(stickerList.get(i));
            }
        }
        return filteredStickerList;
    }

    /**
     * Method to filter the list to show the stickers only having proper bitmap/file..
     *
     * @param filteredList
     */
    private ArrayList<Stickers> getFinalStickerSubCategoriesList(ArrayList<Stickers> filteredList) {

        // Clearing the shared buffer means every call returns the same instance with new contents.
        stickerListFinal.clear();
        for (int i = 0; i < filteredList.size(); i++) {

            // A sticker stays if it has a thumbnail bitmap or its download status is 1, so items
            // with neither are hidden offline.
            if (filteredList.get(i).getStickerBitmapThumbnail() != null || filteredList.get(i).getStickerDownloadedStatus() == 1) {

                stickerListFinal.add(filteredList.get(i));
            }
        }

        return stickerListFinal;
    }


    @Override
    public void onItemClick(int position, boolean isSprite, Stickers itemBean) {
        // The full-size bitmap is forwarded, not the thumbnail.
        click.onStickerClick(position, isSprite, itemBean.getStickerBitmapImage());
    }

    @Override
    public void onClickForDownloadStickers(Stickers stickersData) {
        // The new request is appended, then the head of the queue is started; because of the break
        // the loop runs at most once, so the service starts for the oldest queued sticker, which
        // may be an earlier one rather than this one.
        arrayListSelectedStickers.add(stickersData);
        if (!AppUtil.isCollectionEmpty(arrayListSelectedStickers)) {

            for (Stickers stickersData1 : arrayListSelectedStickers) {

                registerReceiver();
                Intent startIntentService = new Intent(mActivity, DownloadStickerService.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(AppConstant.BUNDLE_KEY_SELECTED_STICKER_DATA, stickersData1);
                startIntentService.putExtras(bundle);
                mActivity.startService(startIntentService);
                arrayListSelectedStickers.remove(stickersData1);
                break;
            }
            Log.d(TAG, "onClickForDownloadStickers: selectedStickerData" + stickersData.getStickerId() + "Position " + stickersData.getStickerAdapterPosition() + " Service : " + AppUtil.isMyServiceRunning(DownloadStickerService.class));
        }

    }

    public interface StickerStyleListener {
        void adapterCreated(StyleStickersAdapter stickersAdapter);

        void onStickerClick(int position, boolean isSprite, Bitmap mBitmap);
    }

    /**
     * Objects yields 11 stickers, person 6, and any other name the 2 word stickers; each is tagged
     * "General" and numbered from "1" in drawable order.
     */
    public static ArrayList<Stickers> createDefaultStickerList(Activity mActivity, String categoryName) {
        ArrayList itemBeans = new ArrayList<Stickers>();
        ArrayList<Drawable> drawables = new ArrayList<>();
        if (categoryName.equalsIgnoreCase(mActivity.getString(R.string.objects))) {
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_red_heart_01, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_flower_heart_02, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_crossbow_heart_03, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_ice_cream_cone_04, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_long_stemmed_rose_05, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_yellow_bow_06, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_daisy_07, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_red_rose_08, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_pink_bow_09, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_shooting_star_10, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_paw_prints_11, null));

        } else if (categoryName.equalsIgnoreCase(mActivity.getString(R.string.person))) {

            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_sunglassses_12, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_cap_13, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_top_hat_14, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_b_day_hat_15, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_mustache_16, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_lips_17, null));

        } else {

            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_love_script_18, null));
            drawables.add(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.ic_xoxo_19, null));

        }

        // Ids restart at "1" for every list built here.
        int count = 1;
        for (Drawable drawable : drawables) {
            Stickers itemBean = new Stickers();
            itemBean.setStickerBitmapImage(BitmapManager.drawableToBitmap(drawable));
            itemBean.setStickerEventName("General");
            itemBean.setStickerId(String.valueOf(count));
            count++;
            itemBeans.add(itemBean);
        }
        return itemBeans;
    }

    /**
     * Database stickers come first and asset stickers are appended after them; if the database
     * throws, the list holds only the asset stickers.
     */
    public static ArrayList<Stickers> createStickerList(Activity mActivity) {
        ArrayList itemBeans = new ArrayList<Stickers>();
        try {
            itemBeans = DbStickerAndFrameManager.getAllStickers();
            Log.d(TAG, "createStickerList: " + new Gson().toJson(itemBeans));
        } catch (ZenreTiaException e) {
            e.printStackTrace();
        }

        Drawable[] drawables = Assetmanager.stickerOrBorderAccordingToFolderList(mActivity, "stickers");

        // Asset sticker ids count from "1" upward in the order the asset folder returns its
        // drawables.
        int count = 1;
        for (Drawable drawable : drawables) {
            Stickers itemBean = new Stickers();
            itemBean.setStickerBitmapImage(BitmapManager.drawableToBitmap(drawable));
            itemBean.setStickerEventName("General");
            itemBean.setStickerId(String.valueOf(count));
            count++;
            itemBeans.add(itemBean);
        }
        return itemBeans;
    }


    /**
     * When the download service is no longer running but requests remain queued, each queued
     * sticker's downloading flag is cleared and its row is refreshed at its stored adapter
     * position, so rows stop showing progress.
     */
    public void isServiceRunningAndProgress() {

        if (!AppUtil.isMyServiceRunning(DownloadStickerService.class) && arrayListSelectedStickers.size() > 0) {

            for (Stickers stickersData : arrayListSelectedStickers) {
                if (stickersData.isDownloadingFlag()) {
                    stickersData.setDownloadingFlag(false);
                }

                if (stickersAdapter != null) {
                    stickersAdapter.notifyItemChanged(stickersData.getStickerAdapterPosition());
                }
            }

        }

    }

}
