package com.obrara.socialmedia.facebookphotopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.obrara.socialmedia.common.Album;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;

import java.util.ArrayList;

/**
 * Facebook sign-in step: takes the stored token (or the Facebook SDK's current one), reads the
 * user's albums and returns them as the "FACEBOOK_ALBUMS" extra (ArrayList of Album) with
 * RESULT_OK. Without a token, or when the Graph API fails, it shows a message and returns
 * RESULT_CANCELED. The agent it creates stays in mFacebookAgent for the callers' photo requests.
 */
public class FacebookPhotoPickerActivity extends AppCompatActivity implements FacebookAgent.IAlbumsCallback {
    public static final String EXTRA_FACEBOOK_ALBUMS = "FACEBOOK_ALBUMS";
    public static FacebookAgent mFacebookAgent;

    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FacebookPhotoPickerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String token = InstagramPhotoPicker.getFbAccessToken(this);
        if (token == null) {
            try {
                AccessToken current = AccessToken.getCurrentAccessToken();
                if (current != null && !current.isExpired()) {
                    token = current.getToken();
                }
            } catch (RuntimeException e) {
                // The Facebook SDK is not initialised: no sign-in available.
            }
        }
        if (token == null) {
            finishCanceled(getString(R.string.facebook_sign_in_unavailable));
            return;
        }
        mFacebookAgent = new FacebookAgent(this, token);
        mFacebookAgent.getAlbums(this);
    }

    @Override
    public void facOnAlbumsSuccess(ArrayList<Album> albums) {
        // Cover and photo count of the Facebook entry in the gallery's album list.
        int count = 0;
        for (Album album : albums) {
            count += album.getCount();
        }
        SharePreference.putInt(this, "FACEBOOK_PHOTOS_COUNT", count);
        SharePreference.putdata(this, "FBURI", albums.isEmpty() ? "" : albums.get(0).getCoverUri());
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_FACEBOOK_ALBUMS, albums));
        finish();
    }

    @Override
    public void facOnError(Exception exception) {
        finishCanceled(getString(R.string.facebook_request_failed));
    }

    private void finishCanceled(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
