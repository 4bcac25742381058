/*
 * The token comes from the stored preference first and from the Facebook SDK's current token
 * second; only when neither is usable does the screen start a login. Since the activity is its own
 * IAlbumsCallback, the agent's reply on the main thread decides how it finishes. The login reply
 * arrives only because onActivityResult passes each result to callbackManager. A successful album
 * list also writes the total photo count and a cover address to SharePreference.
 */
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obrara.socialmedia.common.Album;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Facebook sign-in step: takes the stored token (or the Facebook SDK's current one; without one it
 * logs in through Facebook's login SDK and stores the token it gets), reads the user's albums and
 * returns them as the "FACEBOOK_ALBUMS" extra (ArrayList of Album) with RESULT_OK. When the login
 * or the Graph API fails, it shows a message and returns RESULT_CANCELED. The agent it creates
 * stays in mFacebookAgent for the callers' photo requests.
 */
public class FacebookPhotoPickerActivity extends AppCompatActivity implements FacebookAgent.IAlbumsCallback {
    public static final String EXTRA_FACEBOOK_ALBUMS = "FACEBOOK_ALBUMS";
    /**
     * Static, so callers can still ask for photos after this activity has finished. Each getAlbums
     * call replaces it, so it holds the agent of the latest token, and it is null before the first
     * call.
     */
    public static FacebookAgent mFacebookAgent;
    /**
     * One manager per activity instance; LoginManager reports to the callback registered on it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * The result reaches the fragment's onActivityResult under requestCode.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FacebookPhotoPickerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code: only a centred spinner shows while the token and albums are
        // fetched.
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String token = InstagramPhotoPicker.getFbAccessToken(this);
        AccessToken current = AccessToken.getCurrentAccessToken();
        // A stored token is used as it is, with no expiry check; the SDK token is taken only when
        // none is stored and it has not expired.
        if (token == null && current != null && !current.isExpired()) {
            token = current.getToken();
        }
        if (token == null) {
            // Registered before logInWithReadPermissions so the login result has a receiver.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // Name and e-mail are saved as null here; the agent's getAlbums saves the
                    // token again with the account's name and e-mail.
                    InstagramPhotoPicker.saveFbToPreferences(FacebookPhotoPickerActivity.this, result.getAccessToken().getToken(), null, null);
                    getAlbums(result.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                    // Cancel and error end the same way, with the same message.
                    finishCanceled(getString(R.string.facebook_sign_in_unavailable));
                }

                @Override
                public void onError(FacebookException error) {
                    finishCanceled(getString(R.string.facebook_sign_in_unavailable));
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_photos"));
            // Returns so that albums are read only from onSuccess, once a token exists.
            return;
        }
        getAlbums(token);
    }

    private void getAlbums(String token) {
        // FacebookAgent keeps the application context, so the static field does not hold on to
        // this activity.
        mFacebookAgent = new FacebookAgent(this, token);
        mFacebookAgent.getAlbums(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login callback above is never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void facOnAlbumsSuccess(ArrayList<Album> albums) {
        // Cover and photo count of the Facebook entry in the gallery's album list.
        int count = 0;
        // The counts are summed; for example, albums of 12 and 30 photos give 42, and an empty
        // list gives 0.
        for (Album album : albums) {
            count += album.getCount();
        }
        SharePreference.putInt(this, "FACEBOOK_PHOTOS_COUNT", count);
        // Stores the first album's cover in the order the Graph reply lists them, or an empty
        // string when there are no albums.
        SharePreference.putdata(this, "FBURI", albums.isEmpty() ? "" : albums.get(0).getCoverUri());
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_FACEBOOK_ALBUMS, albums));
        finish();
    }

    @Override
    public void facOnError(Exception exception) {
        // Every agent failure ends here, including a Graph "error" reply and a timeout.
        finishCanceled(getString(R.string.facebook_request_failed));
    }

    /**
     * Shows the message, then finishes with no result data.
     */
    private void finishCanceled(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
