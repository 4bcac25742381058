/*
 * Lists rows in a RecyclerView, each holding a date label and a grid whose adapter is rebuilt on
 * every bind over the full galleryPhotoArrayList, so every row's grid receives the same list. Grid
 * taps are forwarded to a PhotoGalleryListener: a single-photo tap is dropped within one second of
 * the last accepted one, otherwise it logs a tap event, may start an anonymous sign-up, and opens
 * the photo. A multi-select tap is forwarded first and then may start the same sign-up, which runs
 * only with a network and a pending offline-guest flag that success clears.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.OnBoardingStartedAnalyticsEvent;
import com.copilot.analytics.predifined.SignupAnalyticsEvent;
import com.copilot.authentication.model.enums.SignupAnonymouslyError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.zenretia.R;
import com.zenretia.controller.customview.MyGridView;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.customevents.TapPhotoAnalyticsEvent;
import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.PhotoGalleryViewHolder> {

    private Context mContext;
    private PhotoGalleryListener photoGalleryListener;
    private PhotoGridAdapter photoGridAdapter;
    private ArrayList<Photo> galleryPhotoArrayList;
    private ArrayList<Photo> finalPhotoList;
    /**
     * Adapter-wide, so an accepted tap in any row blocks single-photo taps in every row for the
     * next second.
     */
    private long mLastClickTime = 0;


    public PhotoGalleryAdapter(Context context, ArrayList<Photo> galleryPhotoArrayList, PhotoGalleryListener photoGalleryListener) {
        this.mContext = context;
        this.galleryPhotoArrayList = galleryPhotoArrayList;
        this.photoGalleryListener = photoGalleryListener;
    }

    @NonNull
    @Override
    public PhotoGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_gallery_list_item, parent, false);
        return new PhotoGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoGalleryViewHolder holder, int position) {

        // The font is loaded from assets again on each bind.
        setTypeFace(holder);

        // Each bind builds a new grid adapter. The field keeps only the most recent one, and
        // updateListOnCancel rebinds every row.
        photoGridAdapter = new PhotoGridAdapter(mContext, galleryPhotoArrayList, new PhotoGridAdapter.PhotoGridListener() {
            @Override
            public void onPhotoClick(String imagePath, String albumName) {

                // Example: accepted taps at 10,000 ms and 10,600 ms give 600, below 1000, so the
                // second is dropped; dropped taps leave the stamp alone, so a tap at 11,050
                // passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The event is logged before the sign-up request, whose result arrives later
                // through its listener.
                Copilot.getInstance().Report.logEvent(new TapPhotoAnalyticsEvent());
                registerAnonymousUser();
                photoGalleryListener.onGalleryPhotoClick(imagePath, albumName);
            }

            @Override
            public void onMultiPhotoClick(Photo selectedPhoto) {
                // No debounce here: each selection tap is forwarded, then the sign-up is
                // attempted.
                photoGalleryListener.onMultiPhotoGalleryClick(selectedPhoto);
                registerAnonymousUser();
            }
        });

        holder.photoGrid.setAdapter(photoGridAdapter);
    }

    private void setTypeFace(PhotoGalleryViewHolder holder) {
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans.otf");
        holder.textViewDate.setTypeface(tf);
    }

    @Override
    public int getItemCount() {
        // One row per photo in the list.
        return galleryPhotoArrayList.size();

    }


    public class PhotoGalleryViewHolder extends RecyclerView.ViewHolder {

        private MyGridView photoGrid;
        private TextView textViewDate;

        public PhotoGalleryViewHolder(@NonNull View itemView) {
            super(itemView);

            photoGrid = itemView.findViewById(R.id.photoGrid);
            textViewDate = itemView.findViewById(R.id.textViewDate);

        }
    }

    public interface PhotoGridListener {
        void onMultiPhotoClick(Photo selectedPhoto);

        void onPhotoClick(String imagePath, String albumName);
    }

    public interface PhotoGalleryListener {
        void onGalleryPhotoClick(String imagePath, String albumName);

        void onMultiPhotoGalleryClick(Photo selectedPhoto);

    }

    public void updateListOnCancel() {
        Log.v("finalPhotoList", "finalPhotoList:-" + finalPhotoList);
        // Rebinds the rows, so each gets a fresh grid adapter.
        notifyDataSetChanged();
    }

    private void registerAnonymousUser() {
        if (DeviceManager.isNetworkAvailable()) {
            // Success clears this flag, so later taps skip the request.
            if (SharePreference.getBoolean(mContext, "IS_GUEST_USER_OFFLINE")) {

                Copilot.getInstance().Manage.CopilotConnect.Auth.signup().withNoGdprConsentRequired()
                        .anonymously().build()
                        .execute(new RequestListener<Void, SignupAnonymouslyError>() {
                            @Override
                            public void success(Void response) {
                                SharePreference.putBoolean(mContext, "isOnBoardingStarted", true);
                                SharePreference.putBoolean(mContext, "USER_ELEVATE", false);
                                SharePreference.putBoolean(mContext, "IS_GUEST_USER_OFFLINE", false);
                                Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                                Copilot.getInstance().Report.logEvent(new OnBoardingStartedAnalyticsEvent("fromPush", "onboarding_started"));
                            }

                            @Override
                            public void error(SignupAnonymouslyError error) {

                                // Every listed error is ignored and the offline-guest flag stays
                                // set, so the next tap that reaches here with a network tries
                                // again.
                                switch (error) {
                                    case InvalidApplicationId:
                                        break;
                                    case InvalidParameters:
                                        break;
                                    case ConnectivityError:
                                        break;
                                    case GeneralError:
                                        break;
                                }

                            }
                        });

            }
        }
    }


}
