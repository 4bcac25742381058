/*
 * Runs Google sign-in in a headless activity and, for photo requests, gets an OAuth access token
 * and reads the first page of Google Photos media items. Every outcome goes to a static listener.
 * startGoogleActivity stores that listener and a mode key in static fields that onCreate reads, so
 * it is the entry point. "googleLogout" signs out, and "googleSignIN" after interactive sign-in
 * returns the ID token, email and name. The other paths fetch a token on a background thread,
 * download the URL, parse images into the static photos list and pass any next page token and URL
 * to the listener.
 */
package com.obrara.socialmedia.googlephotopicker.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginActivity extends Activity {

    private static final String TAG = "AndroidClarified";
    /**
     * Built in setAlbumFetching; signOut reads it, so signOut needs an earlier onCreate in the
     * same process.
     */
    private static GoogleSignInClient googleSignInClient;
    /**
     * Set by startGoogleActivity. Every call this class makes on it happens on the main thread.
     */
    private static GoogleAlbumFetchingListener googleAlbumFetchingListener;
    /**
     * Shared by the activity, its inner helpers and later launches. albumUrl is rewritten before
     * each fetch and again when a page has a next token.
     */
    private static String albumUrl, accessToken, googleLoginKeyValue, nextPageToken, userName, eventAction;
    static GoogleAlbumEntry photoEntry = new GoogleAlbumEntry();
    private static GoogleUserFeed googleUserFeed = new GoogleUserFeed();
    /**
     * Static list cleared before each fetch and on back press. The listener receives this same
     * object, so those clears also empty any reference it keeps.
     */
    static ArrayList<Photo> photos = new ArrayList<>();
    private ExecutorService executorsBack;

    /**
     * Request code 100 identifies this activity's result for the caller. The statics are assigned
     * after the start call but still before onCreate, because the launch completes later on the
     * main thread.
     */
    public static void startGoogleActivity(String googleLoginKey, Activity activity, GoogleAlbumFetchingListener googleAlbumFetchingListener) {
        activity.startActivityForResult(new Intent(activity, GoogleLoginActivity.class), 100);
        GoogleLoginActivity.googleAlbumFetchingListener = googleAlbumFetchingListener;
        GoogleLoginActivity.googleLoginKeyValue = googleLoginKey;
    }

    /**
     * Signs out only when a last signed-in account exists, and the completion listener does
     * nothing. The context must be an Activity because of the cast.
     */
    public static void signOut(final Context context) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            googleSignInClient.signOut()
                    .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        }
    }

    /**
     * Performs a blocking GET and returns the whole body as text, or "" on any exception,
     * including an error HTTP status, where getInputStream throws. Callers treat "" as failure,
     * and it must run off the main thread.
     */
    public static String creatingURLConnection(String albumUrl) {
        String response = "";
        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = null;
        InputStreamReader isw = null;
        try {
            URL url = new URL(albumUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // With no charset given, the reader uses the platform default, which is UTF-8 on
            // Android.
            isw = new InputStreamReader(urlConnection.getInputStream());
            // Reads in 1024-char chunks until read returns -1, appending only the chars actually
            // read.
            final char[] buffer = new char[1024];
            int read = 0;
            while ((read = isw.read(buffer)) != -1) {
                result.append(buffer, 0, read);
            }
            response = result.toString();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (isw != null) {
                try {
                    isw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAlbumFetching(this);
    }


    /**
     * Builds the sign-in client with the Photos and Drive appdata scopes. It then picks a path
     * from googleLoginKeyValue: sign out, reuse an existing account, or launch interactive
     * sign-in.
     */
    public void setAlbumFetching(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/photoslibrary"))
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(context, options);

        // googleLoginKeyValue must have been set by startGoogleActivity; if it is null, equals
        // throws here.
        if (googleLoginKeyValue.equals("googleLogout")) {
            signOut(context);
            finish();
        } else {
            // Check for existing Google Sign In account, if the user is already signed in
            // the GoogleSignInAccount will be non-null.
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
            // An existing account goes straight to the token fetch in every mode except logout,
            // including googleSignIN, so onLoginSuccess is not called on this path.
            if (googleSignInAccount != null) {
                // already logged in
                eventAction = "alreadyloggedAccount";
                userName = googleSignInAccount.getDisplayName();
                GetAccessTokenByExecutors getAccessTokenByExecutors = new GetAccessTokenByExecutors(context, googleSignInAccount, eventAction);
                getAccessTokenByExecutors.getAccessTokenUsingExecutors();
            } else {
                // not logged in
                handleGoogleButtonClick();
            }

        }

    }

    private void handleGoogleButtonClick() {
        Intent googleSignInIntent = googleSignInClient.getSignInIntent();
        // Request code 101 routes the result to onActivityResult.
        startActivityForResult(googleSignInIntent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored and leave the activity open.
        if (requestCode == 101) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when sign-in fails or is cancelled. Because userName is
                // static, the error carries the name from any earlier sign-in.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onLoggedIn(this, account);
            } catch (ApiException e) {
                e.printStackTrace();
                googleAlbumFetchingListener.onAlbumFetchError(e.getMessage(), userName);
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                finish();
            }
        }
    }


    /**
     * Saves name and id to preferences. It then either returns the ID token for googleSignIN or
     * continues to the access-token fetch.
     */
    private void onLoggedIn(final Context context, final GoogleSignInAccount googleSignInAccount) {
        InstagramPhotoPicker.saveGoogleUserNameToPreferences(context, googleSignInAccount.getDisplayName());
        InstagramPhotoPicker.saveGoogleUserIdToPreferences(context, googleSignInAccount.getId());
        if (googleLoginKeyValue.equals("googleSignIN")) {
            String token = googleSignInAccount.getIdToken();
            String email = googleSignInAccount.getEmail();
            userName = googleSignInAccount.getDisplayName();
            googleAlbumFetchingListener.onLoginSuccess(token, email, userName);
            finish();
        } else {
            // With this eventAction, FetchWarsInfo keeps only the first image it parses.
            eventAction = "googleSignInAccount";
            userName = googleSignInAccount.getDisplayName();
            GetAccessTokenByExecutors getAccessTokenByExecutors = new GetAccessTokenByExecutors(context, googleSignInAccount, eventAction);
            getAccessTokenByExecutors.getAccessTokenUsingExecutors();
        }

    }

    /**
     * Gets an OAuth access token for the photoslibrary scope on a single background thread and
     * continues on the main thread.
     */
    private class GetAccessTokenByExecutors {
        private Context context;
        private GoogleSignInAccount account;
        private String action;
        private String errorMessage;

        public GetAccessTokenByExecutors(Context context, GoogleSignInAccount account, String eventAction) {
            this.context = context;
            this.account = account;
            action = eventAction;
        }

        private void getAccessTokenUsingExecutors() {
            executorsBack = Executors.newSingleThreadExecutor();
            Handler handlerMain = new Handler(Looper.getMainLooper());
            executorsBack.execute(() -> {
                // The token also lands in the static accessToken field, which the next-page URL
                // reads later.
                accessToken = doInBackground();
                handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(accessToken);
                    }
                });
            });
            executorsBack.shutdown();
        }

        protected String doInBackground() {
            accessToken = null;
            try {
                // getToken blocks, which is why it runs on the executor thread. On IOException or
                // GoogleAuthException the message is kept for the error report.
                accessToken = GoogleAuthUtil.getToken(context, account.getAccount(), "oauth2:" + "https://www.googleapis.com/auth/photoslibrary");
            } catch (IOException e) {
                errorMessage = e.getMessage();
                e.printStackTrace();
            } catch (GoogleAuthException e) {
                errorMessage = e.getMessage();
                e.printStackTrace();
            }

            return accessToken;
        }


        /**
         * A null token reports errorMessage and closes the activity. Otherwise it saves the token
         * and fetches the first page of up to 100 items.
         */
        protected void onPostExecute(String accessToken) {
            Log.i(TAG, "Access token retrieved:" + (accessToken != null));
            if (accessToken == null) {
                googleAlbumFetchingListener.onAlbumFetchError(errorMessage, userName);
                finish();
                return;
            }
            InstagramPhotoPicker.saveGoogleTokenIDToPreferences(context, accessToken);
            albumUrl = "https://photoslibrary.googleapis.com/v1/mediaItems?alt=json" + "&pageSize=" + 100 + "&access_token=" + accessToken;
            // log the request without the access token
            Log.d("url", albumUrl.substring(0, albumUrl.indexOf("&access_token=")));
            FetchGooglePhotos(albumUrl);
        }

    }

    /**
     * Stores the URL in the static field that FetchWarsInfo reads, then starts the fetch.
     */
    public void FetchGooglePhotos(final String albumUrl) {
        GoogleLoginActivity.albumUrl = albumUrl;
        FetchWarsInfo fetchWarsInfo = new FetchWarsInfo();
        fetchWarsInfo.fetchWarsInfoUsingExecutor();
    }

    public interface GoogleAlbumFetchingListener {
        public void onLoginSuccess(String idToken, String email, String userName);

        public void onAlbumFetchSuccessFromServer(String userName, ArrayList<Photo> photos);

        public void onAlbumFetchSuccessFromLocal(String userName, ArrayList<Photo> photos);

        public void onAlbumFetchError(String message, String userName);

        public void onAlbumHasNextToken(String nextPageToken, String nextPageTokenUrl);

    }

    /**
     * Mimics AsyncTask: the clear and the parse are posted to the main thread around the blocking
     * fetch on the executor.
     */
    public class FetchWarsInfo {
        String response;

        private void fetchWarsInfoUsingExecutor() {
            executorsBack = Executors.newSingleThreadExecutor();
            Handler handlerMain = new Handler(Looper.getMainLooper());
            executorsBack.execute(() -> {
                // Posted before the fetch starts, so the clear is queued ahead of onPostExecute on
                // the same looper and runs first.
                handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        onPreExecute();
                    }
                });

                doInBackground();
                handlerMain.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            });
            executorsBack.shutdown();
        }

        protected void onPreExecute() {
            photos.clear();
        }

        protected void doInBackground() {
            response = creatingURLConnection(albumUrl);
        }


        protected void onPostExecute() {
            try {
                // An empty response, which covers every network failure, is reported as the error
                // "Error" and closes the activity.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        JSONArray albumArray = mainObject.getJSONArray("mediaItems");
                        // An empty mediaItems array is reported as "Error". A missing one throws
                        // JSONException, which is reported with its message.
                        if (albumArray.length() > 0) {
                            ArrayList<String> albumName = new ArrayList<>();
                            for (int i = 0; i < albumArray.length(); i++) {
                                JSONObject jObject = albumArray.getJSONObject(i);


                                String mimeType = jObject.getString("mimeType");
                                if (mimeType.contains("image")) {
                                    String url = jObject.getString("baseUrl");
                                    String path = jObject.getString("filename");
                                    JSONObject imageMetadata = jObject.getJSONObject("mediaMetadata");
                                    String createdTime = imageMetadata.getString("creationTime");

                                    Photo photo = new Photo(url, url, createdTime, path);
                                    photos.add(photo);
                                    // In googleSignInAccount mode the loop stops at the first
                                    // image, so a page of 100 items yields one photo. In
                                    // alreadyloggedAccount mode every image is kept.
                                    if (eventAction.equals("googleSignInAccount")) {
                                        break;
                                    }

                                }

                            }
                            googleUserFeed.setGooglePhotoEntries(photos);
                            // The listener gets the static list object itself, not a copy.
                            googleAlbumFetchingListener.onAlbumFetchSuccessFromServer(userName, photos);

                            String nextPageToken = "";

                            if (mainObject.has("nextPageToken")) {
                                nextPageToken = mainObject.getString("nextPageToken");
                                GoogleLoginActivity.nextPageToken = nextPageToken;
                                // Reuses the static accessToken and puts the pageToken last. The
                                // listener receives this URL and decides whether to request it.
                                albumUrl = "https://photoslibrary.googleapis.com/v1/mediaItems?alt=json" + "&pageSize=" + 100 + "&access_token=" + accessToken + "&pageToken=" + nextPageToken;
                                // log the request without the access token
                                Log.e(TAG, albumUrl.substring(0, albumUrl.indexOf("&access_token=")));
                                googleAlbumFetchingListener.onAlbumHasNextToken(nextPageToken, albumUrl);

                            }
                            finish();
                        } else {
                            googleAlbumFetchingListener.onAlbumFetchError("Error", userName);
                            finish();
                        }
                    } catch (JSONException e) {
                        googleAlbumFetchingListener.onAlbumFetchError(e.getMessage(), userName);
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    googleAlbumFetchingListener.onAlbumFetchError("Error", userName);
                    finish();
                }
            } catch (Exception e) {
                googleAlbumFetchingListener.onAlbumFetchError(e.getMessage(), userName);

                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Clears the shared photos before leaving, which also empties any list the listener holds from
     * this class.
     */
    @Override
    public void onBackPressed() {
        if (photos.size() > 0) {
            photos.clear();
        }
        super.onBackPressed();
    }
}
