/*
 * Binds a list of Photo objects to grid cells, loading each image with Glide and showing or hiding
 * selection marks from each photo's own selected flag. A tap takes one of two paths, chosen by the
 * static select-click flag of NewPhotoGalleryActivity: a debounced single-photo open passed to the
 * listener, or a toggle of the photo's selection, capped by a limit that depends on a mode string
 * read from shared preferences, passed on through onMultiPhotoClick. Both paths also try an
 * anonymous Copilot signup when the device is online and a stored guest flag is set. The selection
 * count is read from static state on the activity, and the limit toast and its last-shown time are
 * written back there.
 */
package com.zenretia.controller.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.copilot.analytics.predifined.OnBoardingStartedAnalyticsEvent;
import com.copilot.analytics.predifined.SignupAnalyticsEvent;
import com.copilot.authentication.model.enums.SignupAnonymouslyError;
import com.copilot.core.Copilot;
import com.copilot.core.network.interfaces.RequestListener;
import com.zenretia.R;
import com.zenretia.controller.animation.MyBounceInterpolator;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.customevents.TapPhotoAnalyticsEvent;
import com.zenretia.view.activity.NewPhotoGalleryActivity;
import com.obrara.socialmedia.common.Photo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held as given, not copied; each Photo's selected flag is the selection state, so
     * changes made here are visible to whoever owns the list.
     */
    private List<Photo> phonePhotoArrayList;
    /**
     * Reread from preferences on each selection tap and compared with "Normal" and "CollageClick"
     * to pick the selection limit.
     */
    private String clickStatus;
    private PhotoGridListener photoGridListener;

    /**
     * elapsedRealtime of the last accepted single-photo tap; the starting 0 lets the first tap
     * through unless the device booted less than a second ago.
     */
    private long mLastClickTime = 0;
    /**
     * Keeps this adapter from starting a second signup while one is pending; it is set before the
     * request runs and cleared in both callbacks.
     */
    private boolean mSignupInProgress = false;

    public interface PhotoGridListener {
        void onPhotoClick(String path, String title);
        void onMultiPhotoClick(Photo photo);
    }

    public PhotoGridAdapter(Context c, List<Photo> photoList, PhotoGridListener photoGridListener) {
        mContext = c;
        this.phonePhotoArrayList = photoList;
        this.photoGridListener = photoGridListener;
    }

    @Override
    public int getCount() {
        return phonePhotoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return phonePhotoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not follow a photo if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Photo photo = phonePhotoArrayList.get(position);

        // A new view is inflated only when none is recycled; either way it is bound to this
        // position, so its image, selection marks and click listener match the current photo.
        if (convertView == null) {
            gridView = new View(mContext);

            gridView = inflater.inflate(R.layout.photo_grid_item, null);
        } else {
            gridView = convertView;
        }
        {

            final ImageView imageView = gridView.findViewById(R.id.imageViewPhoto);
            final View viewSelected = gridView.findViewById(R.id.viewSelected);
            final ImageView imageViewSelected = gridView.findViewById(R.id.imageViewSelected);
            final FrameLayout imageFrameLayout = gridView.findViewById(R.id.imageFrame);

            if (photo.getPhotoUri() != null) {
                Glide.with(mContext)
                        .load(photo.getPhotoUri())
                        .placeholder(R.drawable.ic_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .into(imageView);
            }
            imageView.setTag(phonePhotoArrayList.get(position));
            // In select-click mode no cell shows marks and every photo bound here is cleared, so
            // selections are reset as cells scroll into view.
            if (NewPhotoGalleryActivity.getIsSelectClick()) {
                viewSelected.setVisibility(View.GONE);
                imageViewSelected.setVisibility(View.GONE);
                phonePhotoArrayList.get(position).setSelected(false);
            } else {
                // Otherwise the marks follow the photo's stored flag, so a recycled view never
                // keeps the previous photo's marks.
                if (phonePhotoArrayList.get(position).isSelected()) {
                    viewSelected.setVisibility(View.VISIBLE);
                    imageViewSelected.setVisibility(View.VISIBLE);
                    phonePhotoArrayList.get(position).setSelected(true);
                } else {
                    viewSelected.setVisibility(View.GONE);
                    imageViewSelected.setVisibility(View.GONE);
                    phonePhotoArrayList.get(position).setSelected(false);
                }
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NewPhotoGalleryActivity.getIsSelectClick()) {
                        // Preventing multiple clicks, using threshold of 1 second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // The timestamp moves only on accepted taps, so taps at 0, 600 and 1100 ms
                        // fire on the first and third (1100 - 0 = 1100, not under 1000).
                        mLastClickTime = SystemClock.elapsedRealtime();
                        //Firing custom event for tap analytics event.
                        Copilot.getInstance().Report.logEvent(new TapPhotoAnalyticsEvent());
                        // Signup is attempted before the listener opens the photo, once per
                        // accepted tap.
                        registerAnonymousUser();
                        photoGridListener.onPhotoClick(photo.getPhotoUri(), photo.getFileName());
                    } else {
                        // Deselecting is always allowed; no limit is checked.
                        if (phonePhotoArrayList.get(position).isSelected()) {
                            viewSelected.setVisibility(View.GONE);
                            imageViewSelected.setVisibility(View.GONE);
                            phonePhotoArrayList.get(position).setSelected(false);
                        } else {
                            clickStatus = SharePreference.getdata(mContext, "CollageClickStatus");

                            // In Normal mode a tap selects while the count is below 10; at 10 it
                            // shows the throttled ten-photo toast instead, and at 11 or more
                            // nothing happens. The count itself is not changed here.
                            if (clickStatus.equals("Normal") && NewPhotoGalleryActivity.isPhotoSelected < 10) {
                                viewSelected.setVisibility(View.VISIBLE);
                                imageViewSelected.setVisibility(View.VISIBLE);
                                phonePhotoArrayList.get(position).setSelected(true);
                            } else if (clickStatus.equals("Normal") && NewPhotoGalleryActivity.isPhotoSelected < 11) {
                                checkTimeAndShowToast();
                            }

                            // In CollageClick mode the limit is 4: below 4 the tap selects, at 4
                            // the refusal toast shows at once with no throttle. If the preference
                            // holds any other value, the photo stays unselected.
                            if (clickStatus.equals("CollageClick") && NewPhotoGalleryActivity.isPhotoSelected < 4) {
                                viewSelected.setVisibility(View.VISIBLE);
                                imageViewSelected.setVisibility(View.VISIBLE);
                                phonePhotoArrayList.get(position).setSelected(true);
                            } else if (clickStatus.equals("CollageClick") && NewPhotoGalleryActivity.isPhotoSelected < 5) {
                                Toast.makeText(mContext, mContext.getString(R.string.str_cannot_select_image),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The listener is told after every tap on this path, even when the limit
                        // left the selection unchanged; the signup attempt and the bounce follow.
                        photoGridListener.onMultiPhotoClick(phonePhotoArrayList.get(position));
                        registerAnonymousUser();
                        animateOnClick(imageFrameLayout);
                    }
                }
            });
        }
        return gridView;
    }

    private void animateOnClick(FrameLayout imageFrameLayout) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        // Use bounce interpolator with amplitude 0.05 and frequency 21.5
        animation.setDuration(5000);
        double amplitude = 0.05;
        double frequency = 21.5;
        // The setDuration call overrides any duration in the bounce resource, so the bounce runs
        // for 5000 ms.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        animation.setInterpolator(interpolator);
        imageFrameLayout.startAnimation(animation);
    }

    /**
     * Throttles the ten-photo toast: it shows when no earlier time is recorded, when the gap is
     * exactly 0 ms, or when more than 5 whole seconds have passed. Seconds are truncated, so a
     * 5900 ms gap gives 5 and shows nothing, while 6000 ms gives 6 and shows the toast.
     */
    private void checkTimeAndShowToast() {
        Date currentTime = Calendar.getInstance().getTime();
        if (NewPhotoGalleryActivity.mPreviousTime != null) {
            long diff = currentTime.getTime() - NewPhotoGalleryActivity.mPreviousTime.getTime();
            if (diff != 0) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                if (seconds > 5) {
                    showToast();
                }
            } else {
                showToast();
            }
        } else {
            showToast();
        }
    }

    private void showToast() {
        // The toast goes in a static field on the activity, and the time set next is what
        // checkTimeAndShowToast compares against on the following attempt.
        NewPhotoGalleryActivity.mToastMaxTen = Toast.makeText(mContext, mContext.getString(R.string.str_can_select_ten_image),
                Toast.LENGTH_SHORT);
        NewPhotoGalleryActivity.mToastMaxTen.show();
        NewPhotoGalleryActivity.mPreviousTime = Calendar.getInstance().getTime();
    }

    /**
     * Registers an anonymous user through the Copilot SDK when the network is
     * available and the guest user is still marked as offline.
     */
    private void registerAnonymousUser() {
        // The network check comes first, so offline taps neither read the guest flag nor touch the
        // in-progress flag.
        if (DeviceManager.isNetworkAvailable()) {
            boolean isUserOffline = SharePreference.getBoolean(mContext, "IS_GUEST_USER_OFFLINE");
            if (isUserOffline && !mSignupInProgress) {
                mSignupInProgress = true;
                Copilot.getInstance().Manage.CopilotConnect.Auth.signup()
                        .withNoGdprConsentRequired()
                        .anonymously()
                        .build()
                        .execute(new RequestListener<Void, SignupAnonymouslyError>() {
                            @Override
                            public void success(Void response) {
                                mSignupInProgress = false;
                                SharePreference.putBoolean(mContext, "isOnBoardingStarted", true);
                                SharePreference.putBoolean(mContext, "USER_ELEVATE", false);
                                // Clearing the guest-offline flag makes every later call skip the
                                // signup.
                                SharePreference.putBoolean(mContext, "IS_GUEST_USER_OFFLINE", false);
                                Copilot.getInstance().Report.logEvent(new SignupAnalyticsEvent());
                                Copilot.getInstance().Report.logEvent(new OnBoardingStartedAnalyticsEvent(
                                        "fromPush",
                                        "onboarding_started"));
                            }

                            @Override
                            public void error(SignupAnonymouslyError error) {
                                // Each error only clears the in-progress flag; the guest flag
                                // stays set, so the next tap while online tries again.
                                mSignupInProgress = false;
                                switch (error) {
                                    case InvalidApplicationId:
                                    case InvalidParameters:
                                    case ConnectivityError:
                                    case GeneralError:
                                    default:
                                        break;
                                }
                            }
                        });

            }
        }
    }
}
