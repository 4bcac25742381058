/*
 * Binds a list of dated photo groups into a RecyclerView, one row per GalleryPhoto. Each row holds
 * a date header and a nested MyGridView backed by a PhotoFbGridAdapter. A tap inside a row's grid
 * records the row index in NewPhotoGalleryActivity.selectedGalleryPosition and logs a
 * TapPhotoAnalyticsEvent. It may then start an anonymous signup before forwarding to the
 * FbPhotoGalleryListener. The click debounce time and the signup-in-progress flag are adapter
 * fields, so every row's grid listener shares them.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.zenretia.controller.model.GalleryPhoto;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.customevents.TapPhotoAnalyticsEvent;
import com.zenretia.view.activity.NewPhotoGalleryActivity;
import com.obrara.socialmedia.common.Photo;

import java.util.ArrayList;

public class FbInstagramPhotoGridAdapter extends RecyclerView.Adapter<FbInstagramPhotoGridAdapter.FbPhotoGalleryViewHolder> {

    private final Context mContext;
    private final ArrayList<GalleryPhoto> galleryPhotoArrayList;
    /**
     * Replaced on every bind, so it refers only to the grid adapter of the most recently bound
     * row.
     */
    private PhotoFbGridAdapter photoGridAdapter;
    private final FbPhotoGalleryListener photoGalleryListener;
    int pastVisibleItems = 0;
    String TAG = FbInstagramPhotoGridAdapter.class.getSimpleName();
    /**
     * Elapsed-realtime of the last accepted single tap. It is shared across rows, so a tap in one
     * row also blocks a quick tap in another.
     */
    private long mLastClickTime = 0;
    /**
     * Set before a signup request starts and cleared in both callbacks, so repeated taps while a
     * request is pending start no second request.
     */
    private boolean mSignupInProgress = false;


    public FbInstagramPhotoGridAdapter(Context ctx, ArrayList<GalleryPhoto> mAL, FbPhotoGalleryListener mListener) {
        mContext = ctx;
        this.galleryPhotoArrayList = mAL;
        photoGalleryListener = mListener;

    }


    @Override
    public FbPhotoGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_gallery_list_item, parent, false);
        return new FbPhotoGalleryViewHolder(view);
    }

    public class FbPhotoGalleryViewHolder extends RecyclerView.ViewHolder {
        private final MyGridView photoGrid;
        private GridView gridView;
        private LinearLayoutManager mLayoutManager;
        private final TextView textViewDate;

        public FbPhotoGalleryViewHolder(View aView) {
            super(aView);
            photoGrid = (MyGridView) aView.findViewById(R.id.photoGrid);
            textViewDate = (TextView) aView.findViewById(R.id.textViewDate);
        }
    }

    public interface FbPhotoGalleryListener {
        void onGalleryPhotoClick(String path, String id);

        void onGalleryPhotoLongClick(Photo item);
    }

    @Override
    public void onBindViewHolder(FbPhotoGalleryViewHolder galleryViewHolder, int position) {

        GalleryPhoto currentPhoto = galleryPhotoArrayList.get(position);
        // The header is hidden rather than left alone when there is no date, so a recycled holder
        // never shows the previous row's date.
        if (currentPhoto.getDate() != null && !currentPhoto.getDate().isEmpty()) {
            galleryViewHolder.textViewDate.setVisibility(View.VISIBLE);
            galleryViewHolder.textViewDate.setText(AppUtil.convertDateFormatToWeekDays(currentPhoto.getDate()));
            setTypeFace(galleryViewHolder);
        } else {
            galleryViewHolder.textViewDate.setVisibility(View.GONE);
        }

        // A new inner adapter is built on every bind from the row's final photo list. Its
        // callbacks capture position as it was at bind time.
        photoGridAdapter = new PhotoFbGridAdapter(mContext, currentPhoto.getFinalPhotoList(), new PhotoFbGridAdapter.PhotoGridListener() {
            @Override
            public void onPhotoClick(String path, String id) {

                // Ignore taps that follow the previous one within a second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                NewPhotoGalleryActivity.selectedGalleryPosition = position;
                // mLastClickTime changes only when a tap is accepted. For example, a tap at 5000
                // ms is taken, one at 5600 ms is dropped, and one at 6100 ms is taken again.
                mLastClickTime = SystemClock.elapsedRealtime();
                Copilot.getInstance().Report.logEvent(new TapPhotoAnalyticsEvent());
                registerAnonymousUser();
                photoGalleryListener.onGalleryPhotoClick(path, id);
            }

            @Override
            public void onMultiPhotoClick(Photo item) {

                // Multi-photo clicks skip the one-second debounce but otherwise take the same
                // steps as a single tap before handing the Photo to onGalleryPhotoLongClick.
                NewPhotoGalleryActivity.selectedGalleryPosition = position;
                Copilot.getInstance().Report.logEvent(new TapPhotoAnalyticsEvent());
                registerAnonymousUser();
                photoGalleryListener.onGalleryPhotoLongClick(item);
            }
        });

        galleryViewHolder.photoGrid.setAdapter(
                photoGridAdapter
        );
    }


    /**
     * Loads MuseoSans from the assets on each call and applies it to the date label.
     */
    private void setTypeFace(FbPhotoGalleryViewHolder galleryViewHolder) {

        Typeface typefaceV1Bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans.otf");
        Typeface typefacehelveticaRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/SF-Pro-Display-Regular.otf");
        galleryViewHolder.textViewDate.setTypeface(typefaceV1Bold);

    }

    @Override
    public int getItemCount() {
        return galleryPhotoArrayList.size();
    }

    private void registerAnonymousUser() {
        // Signup runs only when the network is up, the stored IS_GUEST_USER_OFFLINE flag is true
        // and no request is pending.
        if (DeviceManager.isNetworkAvailable() && SharePreference.getBoolean(mContext, "IS_GUEST_USER_OFFLINE") && !mSignupInProgress) {
            mSignupInProgress = true;
            Copilot.getInstance().Manage.CopilotConnect.Auth.signup().withNoGdprConsentRequired().anonymously().build().execute(new RequestListener<Void, SignupAnonymouslyError>() {
                @Override
                public void success(Void aVoid) {
                    mSignupInProgress = false;
                    // Clearing IS_GUEST_USER_OFFLINE on success makes later taps skip signup. The
                    // other preference writes and the two analytics events record that onboarding
                    // started.
                    SharePreference.putBoolean(mContext, "isOnBoardingStarted", true);
                    SharePreference.putBoolean(mContext, "USER_ELEVATE", false);
                    SharePreference.putBoolean(mContext, "IS_GUEST_USER_OFFLINE", false);
                    Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                    Copilot.getInstance().Report.logEvent(new OnBoardingStartedAnalyticsEvent("fromPush", "onboarding_started"));
                }

                @Override
                public void error(SignupAnonymouslyError signupAnonymouslyError) {
                    // Every listed error case only breaks, so an error leaves
                    // IS_GUEST_USER_OFFLINE set and the next tap with network available tries the
                    // signup again.
                    mSignupInProgress = false;
                    switch (signupAnonymouslyError) {
                        case InvalidApplicationId:
                        case InvalidParameters:
                        case ConnectivityError:
                        case GeneralError:
                            break;
                    }
                }
            });
        }


    }

}
