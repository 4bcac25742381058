/*
 * Runs Google sign-in for a caller, then either reports the login or loads the user's Google
 * Photos images as Photo objects. The caller starts it through startGoogleActivity, which leaves
 * the action key and listener in static fields that onCreate reads to choose sign-out, a login
 * report or a photo fetch. For a fetch, GetAccessToken gets an OAuth token on the io scheduler. It
 * then passes the request URL to FetchLoggedInPhotoWarsInfo for one page or to FetchWarsInfo for
 * every page, and both add to the shared photos list. Results and errors go to the listener, and
 * the activity then finishes itself.
 */
package com.obrara.socialmedia.googlephotopicker.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obrara.socialmedia.R;
import com.obrara.socialmedia.common.Photo;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGoogleLoginActivity extends Activity {
	  private static final String TAG = "AndroidClarified";
	  private GoogleSignInClient googleSignInClient;
	  /**
	   * Static, so the value set in startGoogleActivity is still there in onCreate of the new
	   * instance. onCreate calls equals on it, so it must be set before the activity starts.
	   * "googleLogout" and "googleSignIN" are checked, and any other key means a photo fetch.
	   */
	  private static String googleLoginKeyValue;
	  private FetchWarsInfo fetchWarInfo;
	  /**
	   * This is the only fetcher whose subscription onDestroy disposes.
	   */
	  private FetchLoggedInPhotoWarsInfo info;
	  /**
	   * Set when a page carries one, and put into the next page's URL.
	   */
	  private String nextPageToken;
	  /**
	   * URL of the page being requested. For pages after the first it also carries the
	   * nextPageToken.
	   */
	  private String albumUrl;
	  private Dialog dialog;
	  /**
	   * Shared by both fetchers and never cleared, so FetchWarsInfo gathers every page into it,
	   * and this same list is handed to the listener.
	   */
	  ArrayList<Photo> photos = new ArrayList<>();
	  GoogleAlbumEntry photoEntry = new GoogleAlbumEntry();
	  private GoogleUserFeed googleUserFeed = new GoogleUserFeed();
	  /**
	   * Account display name, set by GetAccessToken and passed as the album name to
	   * onAlbumFetchSuccessFromServer.
	   */
	  private String userName;
	  /**
	   * Static like the key, so a listener given to startGoogleActivity is the one the new
	   * instance reports to.
	   */
	  private static GoogleAlbumFetchingListener googleAlbumFetchingListener;

	  /**
	   * Request code 100 lets the caller match this activity's result. The statics are assigned
	   * after startActivityForResult, but this still comes before onCreate, because the new
	   * activity is created later on the main thread.
	   */
	  public static void startGoogleActivity(String googleLoginKey, Activity activityVal, GoogleAlbumFetchingListener albumFetchingVal){
		  Intent intent = new Intent(activityVal, NewGoogleLoginActivity.class);
		  activityVal.startActivityForResult(intent, 100);
		  googleAlbumFetchingListener = albumFetchingVal;
		  googleLoginKeyValue = googleLoginKey;
	  }

	  public void setAlbumFetchingListener(GoogleAlbumFetchingListener albumFetchingListener){
		googleAlbumFetchingListener = albumFetchingListener;
	  }

	   @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		   setContentView(R.layout.activity_main_socialmedia);

	    // Configure sign-in to request the user's ID, email address, and basic
	    // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		   GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				   .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
				   .requestScopes(new Scope("https://www.googleapis.com/auth/photoslibrary"))
				   .requestIdToken(getString(R.string.web_client_id))
				   .requestServerAuthCode(getString(R.string.web_client_id))
				   .requestEmail()
				   .build();

		   // Build a GoogleSignInClient with the options specified by gso.
		   googleSignInClient = GoogleSignIn.getClient(this, gso);
		   // signOut starts an asynchronous sign-out and finish follows at once, so a logout tells
		   // the listener nothing.
		   if(googleLoginKeyValue.equals("googleLogout")){
			   signOut();
			   finish();
		   }else {
			   // Check for existing Google Sign In account, if the user is already signed in
			   // the GoogleSignInAccount will be non-null.
			   GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
			   // A cached account skips the sign-in screen: "googleSignIN" reports it as a login, any
			   // other key takes the all-pages fetch path.
			   if (account != null && googleLoginKeyValue.equals("googleSignIN")) {
				   onLoggedIn(account);
			   } else if (account != null) {
				   // The action only has to differ from "googleSignInAccount" for GetAccessToken
				   // to start the paging fetch.
				   new GetAccessToken().getBackgroundWorkUsingRxJava(account, "alreadyloggedAccount");
			   } else {
				   // No cached account, so the sign-in screen opens and its result comes back in
				   // onActivityResult with request code 101.
				   handleGoogleButtonClick();
			   }
		   }
	  }

	  private void handleGoogleButtonClick(){
		  Intent signInIntent = googleSignInClient.getSignInIntent();
		  startActivityForResult(signInIntent, 101);
	  }

	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Other request codes are ignored. A cancelled or failed sign-in makes getResult throw
	    // ApiException, which is reported, and the screen closes.
	    if (requestCode == 101) {
	      // The Task returned from this call is always completed, no need to attach
	      // a listener.
	      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

	      try {
	        GoogleSignInAccount account = task.getResult(ApiException.class);
			  String idToken = account.getIdToken();
			  String token = account.getServerAuthCode();
	        // After a fresh sign-in, a key other than "googleSignIN" reaches GetAccessToken with
	        // action "googleSignInAccount", which loads only the first page.
	        onLoggedIn(account);
	      } catch (ApiException e) {
			  e.printStackTrace();
	        // The ApiException status code indicates the detailed failure reason.
	        // Please refer to the GoogleSignInStatusCodes class reference for more information.
	        
			  googleAlbumFetchingListener.onAlbumFetchError(e);
	        Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
			  finish();
	      }
	    }
	  }

	  // A failed fetch, on the main thread: the listener is told and the screen closes.
	  private void onError(Throwable e) {
		  // A Throwable that is not an Exception is wrapped, because the listener accepts only
		  // Exception.
		  googleAlbumFetchingListener.onAlbumFetchError(e instanceof Exception ? (Exception) e : new Exception(e));
		  finish();
	  }

	  /**
	   * Name and id are saved to preferences before the branch, so they are stored on both the
	   * login-report path and the fetch path.
	   */
	  private void onLoggedIn(GoogleSignInAccount account) {
		  InstagramPhotoPicker.saveGoogleUserNameToPreferences(getBaseContext(), account.getDisplayName());
		  InstagramPhotoPicker.saveGoogleUserIdToPreferences(getBaseContext(),account.getId());

		  if(googleLoginKeyValue.equals("googleSignIN")){
			  googleAlbumFetchingListener.onLoginSuccess(account.getIdToken(),account.getEmail(),account.getDisplayName());
			  finish();
		  }else {
			  new GetAccessToken().getBackgroundWorkUsingRxJava(account, "googleSignInAccount");
		  }
	  }
	  
	 // Fetches one page of the user's photos from the Google Photos library using the access token
	 public class FetchLoggedInPhotoWarsInfo {

		 /**
		  * Kept so that onDestroy can dispose the running fetch, and then onPostExecute does not
		  * run.
		  */
		 private Disposable disposable;
		 String response;

		 private void destroyedDisposable() {
			 if (disposable != null && !disposable.isDisposed()) {
				 disposable.dispose();
			 }
		 }

		 protected void onPreExecute(Disposable d) {
			 this.disposable = d;
		 }

		 /**
		  * Only items whose mimeType contains "image" become Photo objects, with baseUrl used for
		  * both URL arguments, plus the filename and creation time. A response without mediaItems
		  * makes getJSONArray throw JSONException, which goes to onError. Items are added to the
		  * activity's photos list, and that list is returned.
		  */
		 protected ArrayList<Photo> doInBackground(String albumUrlParam) throws Exception {
			 response = GoogleLoginActivity.creatingURLConnection(albumUrlParam);
			 try{
				 if (null != response && !response.equals("")) {
					 try {
						 JSONObject responseObject = new JSONObject(response);
						 JSONArray photosArray = responseObject.getJSONArray("mediaItems");
						 if(photosArray.length() > 0){
							 ArrayList<Photo> photosList = new ArrayList<Photo>();
							 for (int i = 0; i < photosArray.length(); i++) {
								 JSONObject eachPhotoEntry = photosArray.getJSONObject(i);
								 String mediaType = eachPhotoEntry.getString("mimeType");
								 if(mediaType.contains("image")){
									 String eachPhotoUrl = eachPhotoEntry.getString("baseUrl");
									 String chuckedPath = eachPhotoEntry.getString("filename");
									 String creationTime = eachPhotoEntry.getJSONObject("mediaMetadata").getString("creationTime");
									 Photo photoPojo = new Photo(eachPhotoUrl,eachPhotoUrl,creationTime,chuckedPath);
									 photos.add(photoPojo);
								 }
							 }
						 }
					 } catch (JSONException e) {
					     // Rethrown, so onError reports it and onPostExecute does not run.
					     throw e;
					 }
				 } else {
					 // A failed request goes to onError.
					 throw new IOException("Error");
				 }
			 }catch (Exception e){
				 e.printStackTrace();
				 throw e;
			 }
			 return photos;
		 }

		 /**
		  * Runs on the main thread with the activity's photos list. The listener gets the user
		  * name and the list, then the activity closes.
		  */
		 protected void onPostExecute(ArrayList<Photo> photos) {
			 googleUserFeed.setGooglePhotoEntries(photos);
			 googleAlbumFetchingListener.onAlbumFetchSuccessFromServer(userName,photos);
			 finish();
		 }

		 /**
		  * Runs in the order onPreExecute on subscribe, doInBackground on the io scheduler, then
		  * onPostExecute or onError on the main thread.
		  */
		 public void executeBackgroundWorkUsingRxJava(String albumUrlParam) {
			 io.reactivex.rxjava3.core.Observable
					 .just(albumUrlParam)
					 .map(this::doInBackground)
					 .subscribeOn(Schedulers.io())
					 .observeOn(AndroidSchedulers.mainThread())
					 .doOnSubscribe(this::onPreExecute)
					 .subscribe(this::onPostExecute, NewGoogleLoginActivity.this::onError);
		 }
	 }
  	

  // Fetches the user's photos page by page from the Google Photos library, following nextPageToken
  public class FetchWarsInfo {

	  private Disposable disposable;
	  String response;

	  private void destroyedDisposable() {
		  if (disposable != null && !disposable.isDisposed()) {
			  disposable.dispose();
		  }
	  }

	  protected void onPreExecute(Disposable d) {
		  this.disposable = d;
	  }

	  /**
	   * Parses a page the same way as the single-page fetch. Here, though, failures are reported
	   * inside this method on the io thread, and an object without "data" is returned instead of
	   * an error signal.
	   */
	  protected JSONObject doInBackground(String albumUrlParam) {
		  response = GoogleLoginActivity.creatingURLConnection(albumUrlParam);
		  // "data" is put for every page read, also an empty one. It is missing only after an
		  // error, which the catches below report.
		  JSONObject generalResponseObject = new JSONObject();
		  try{
			  if (null != response && !response.equals("")) {
				  try {
					  JSONObject responseObject = new JSONObject(response);
					  JSONArray photosArray = responseObject.getJSONArray("mediaItems");
					  if(photosArray.length() > 0){
						  ArrayList<Photo> photosList = new ArrayList<Photo>();
						  for (int i = 0; i < photosArray.length(); i++) {
							  JSONObject eachPhotoEntry = photosArray.getJSONObject(i);
							  String mediaType = eachPhotoEntry.getString("mimeType");
							  if(mediaType.contains("image")){
								  String eachPhotoUrl = eachPhotoEntry.getString("baseUrl");
								  String chuckedPath = eachPhotoEntry.getString("filename");
								  String creationTime = eachPhotoEntry.getJSONObject("mediaMetadata").getString("creationTime");
								  Photo photoPojo = new Photo(eachPhotoUrl,eachPhotoUrl,creationTime,chuckedPath);
								  photos.add(photoPojo);
							  }
						  }
					  }
					  // The whole page object is kept so that onPostExecute can read nextPageToken
					  // from it.
					  generalResponseObject.put("data", responseObject);
				  } catch (JSONException e) {
					  googleAlbumFetchingListener.onAlbumFetchError(e);
					  finish();
					  e.printStackTrace();
				  }
			  } else {
				  // A failed request is reported by the catch below.
				  throw new IOException("Error");
			  }
		  }catch (Exception e){
			  googleAlbumFetchingListener.onAlbumFetchError(e);
			  finish();
			  e.printStackTrace();
		  }
		  return generalResponseObject;
	  }


	  /**
	   * Example: pages that return 100, 100 and 50 image items, with tokens on the first two, grow
	   * photos to 100, 200 and 250. The third page has no nextPageToken, so the listener gets all
	   * 250. When "data" is missing, getJSONObject throws and the catch only logs, so the report
	   * already made in doInBackground is the only one.
	   */
	  protected void onPostExecute(JSONObject response) {
		  try {
			  JSONObject responseObject = response.getJSONObject("data");

			  // Set again after every page with the whole list gathered so far.
			  googleUserFeed.setGooglePhotoEntries(photos);

			  if(responseObject.has("nextPageToken")){
				  nextPageToken = responseObject.getString("nextPageToken");

				  // Uses the token that GetAccessToken stored. The same FetchWarsInfo instance is
				  // reused for the next page.
				  albumUrl = "https://photoslibrary.googleapis.com/v1/mediaItems?alt=json&pageSize=100&access_token=" + accessToken + "&pageToken=" + nextPageToken ;
				  Log.d("url", "Fetching next album page");
				  // The same instance runs again, and the new subscription's disposable replaces
				  // the stored one.
				  if(fetchWarInfo != null)
					  fetchWarInfo.executeBackgroundWorkUsingRxJava(albumUrl);
			  }
			  else{
				  googleAlbumFetchingListener.onAlbumFetchSuccessFromServer(userName,photos);
				  finish();
			  }
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
	  }

	  /**
	   * Same call order as the single-page fetch, but with no error consumer, because
	   * doInBackground handles failures itself.
	   */
	  public void executeBackgroundWorkUsingRxJava(String albumUrlParam) {
		  io.reactivex.rxjava3.core.Observable
				  .just(albumUrlParam)
				  .map(this::doInBackground)
				  .subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .doOnSubscribe(this::onPreExecute)
				  .subscribe(this::onPostExecute);
	  }
  	}
  
  	/**
  	 * Runs only when a cached account exists. The sign-out is asynchronous and its completion
  	 * listener does nothing.
  	 */
  	public void signOut() {
	    if (GoogleSignIn.getLastSignedInAccount(this) != null) {
			googleSignInClient.signOut()
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
              @Override
              public void onComplete(Task<Void> task) {
				}
          });
	    }
	}
  	
  	/**
  	 * Written by GetAccessToken on the io thread and read by FetchWarsInfo when it builds each
  	 * next-page URL.
  	 */
  	private String accessToken;
  	
  	private class GetAccessToken {


		/**
		 * GoogleAuthUtil.getToken blocks on the network, so this runs on the io scheduler. Any
		 * exception it throws reaches onError.
		 */
		protected String doInBackground(final GoogleSignInAccount account) throws Exception {
		  // Cleared first so a failed token fetch leaves no token from an earlier run. The failure
		  // goes to onError.
		  accessToken = null;

		  accessToken = GoogleAuthUtil.getToken(getApplicationContext(), account.getAccount(), "oauth2:https://www.googleapis.com/auth/photoslibrary");
		  return accessToken;
		}

		/**
		 * Set before subscribing so that onPostExecute can pick the fetcher.
		 */
		private String action;

		/**
		 * The token is saved to preferences in both branches. "googleSignInAccount" starts the
		 * single-page fetch and any other action starts the paging fetch. Both URLs ask for up to
		 * 100 items per page.
		 */
		protected void onPostExecute(String token) {

		  Log.i(TAG, "Access token retrieved");

		  if(action.equals("googleSignInAccount")){
			  InstagramPhotoPicker.saveGoogleTokenIDToPreferences(getApplicationContext(), token);
			  albumUrl = "https://photoslibrary.googleapis.com/v1/mediaItems?alt=json&pageSize=100&access_token=" + token;
			  Log.d("url", "Fetching album page");
			  info = new FetchLoggedInPhotoWarsInfo();
			  info.executeBackgroundWorkUsingRxJava(albumUrl);
		  }else {
			  InstagramPhotoPicker.saveGoogleTokenIDToPreferences(getApplicationContext(), token);
			  albumUrl = "https://photoslibrary.googleapis.com/v1/mediaItems?alt=json&pageSize=100&access_token=" + token;
			  Log.d("url", "Fetching album page");
			  fetchWarInfo = new FetchWarsInfo();
			  fetchWarInfo.executeBackgroundWorkUsingRxJava(albumUrl);
		  }
		}

		/**
		 * userName is set before the request so that later listener calls can pass it.
		 */
		public void getBackgroundWorkUsingRxJava(GoogleSignInAccount alreadyloggedAccount, String action) {
			this.action = action;
			userName = alreadyloggedAccount.getDisplayName();
			io.reactivex.rxjava3.core.Observable
					.just(alreadyloggedAccount)
					.map(this::doInBackground)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnSubscribe(this::onPreExecute)
					.subscribe(this::onPostExecute, NewGoogleLoginActivity.this::onError);
		}


		/**
		 * Receives the subscription but keeps nothing, so a token request always runs to its end.
		 */
		private void onPreExecute(Disposable disposable) {
		}
  	}
  


  	@Override
  	public void onBackPressed() {
        super.onBackPressed();
  	}
  	   /**
  	    * Results go to these callbacks. The albumName of onAlbumFetchSuccessFromServer is the
  	    * account display name held in userName.
  	    */
  	   public interface GoogleAlbumFetchingListener {
		  void onAlbumFetchSuccessFromLocal(String albumName, ArrayList<Photo> photos);
		  void onAlbumFetchSuccessFromServer(String albumName, ArrayList<Photo> photos);
		  void onAlbumFetchError(Exception e);

		   void onLoginSuccess(String accountID, String accountEmail, String accountName);
	  }

	  @Override
	  protected void onDestroy() {
			// Disposing stops a pending single-page result from reaching the listener after the
			// activity is gone.
			if(info != null){
				info.destroyedDisposable();
			}
		  super.onDestroy();
	  }
  }
