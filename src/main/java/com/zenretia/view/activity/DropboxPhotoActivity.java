/*
 * Lets the user sign in to Dropbox, lists a Dropbox folder, copies each listed file into local
 * storage and returns the list of FileItem objects as the activity result. onCreate starts OAuth
 * when no token is saved. onResume then picks up the token, stores it, shows a progress dialog and
 * lists the root folder. Each listed file is either found locally or downloaded on its own thread,
 * and each completion posts a message to mHandler, which counts finished paths and finishes with
 * RESULT_OK once the count matches the listing size. filesList, arrayList, dbxClient and dialog
 * are shared by the listing callback, the download threads and the handler.
 */
package com.zenretia.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.zenretia.R;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.dropbox.DropboxClient;
import com.zenretia.controller.dropbox.FileItem;
import com.zenretia.controller.dropbox.MediaManager;
import com.zenretia.controller.dropbox.UserDropBoxDataTask;
import com.zenretia.controller.util.Global;
import com.obrara.socialmedia.common.UIUtil;
import com.obrara.socialmedia.instagramphotopicker.InstagramPhotoPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DropboxPhotoActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Dropbox token, read from the picker's preferences or from the OAuth flow; while it is null,
     * getUserDropBoxFiles lists nothing.
     */
    private String ACCESS_TOKEN;
    private DbxClientV2 dbxClient;
    /**
     * Current folder path, where "" is the root; onBackPressed trims it at its last '/'.
     */
    private String DIR = "";
    private ArrayList<String> dir;
    private ArrayList<DropboxAPI.Entry> files;
    /**
     * Latest listing, replaced in onAccountReceived and returned as the activity result.
     */
    private ArrayList<FileItem> filesList = new ArrayList<>();
    /**
     * Local paths of files already finished, whether found on disk or downloaded; its size is
     * compared with filesList to detect completion.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private ArrayList<FileItem> checkFileList = new ArrayList<FileItem>();
    private Dialog dialog;
    /**
     * Set by the first item click, so that Back moves up through folders instead of leaving at
     * once.
     */
    private boolean isItemClicked = false;
    /**
     * Lets the first onResume after onCreate survive a missing token while OAuth is still in
     * progress.
     */
    private boolean isOnCreateCalled = false;
    private boolean isFirstAttempt = false;

    /**
     * Created while the activity is being built, so messages are handled on the main thread; what
     * 0 means an empty listing, 1 means one file is done with its path in obj, and 2 means listing
     * failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sent for an empty listing, which has no paths to count.
                    if(dialog != null){
                        UIUtil.dismissDialog(dialog);
                    }
                    Intent emptyResult = new Intent();
                    emptyResult.putExtra("KEY_DROP_BOX_DATA_CALL_BACK", filesList);
                    DropboxPhotoActivity.this.setResult(RESULT_OK, emptyResult);
                    DropboxPhotoActivity.this.finish();
                    break;
                case 2:
                    // Sent when listing fails.
                    if(dialog != null){
                        UIUtil.dismissDialog(dialog);
                    }
                    DropboxPhotoActivity.this.finish();
                    break;
                case 1:
                    arrayList.add(msg.obj.toString());
                    // With a listing of 3 files, the first two what-1 messages bring arrayList to
                    // sizes 1 and 2 and do nothing, and the third reaches 3 and returns the
                    // result.
                    if (filesList.size() == arrayList.size()) {
                        if(dialog != null){
                            UIUtil.dismissDialog(dialog);
                        }
                        Intent i = new Intent();

                        i.putExtra("KEY_DROP_BOX_DATA_CALL_BACK", filesList);
                        DropboxPhotoActivity.this.setResult(RESULT_OK, i);
                        DropboxPhotoActivity.this.finish();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dropbox_layout);
        getDataFromBundle();
        isOnCreateCalled = true;
        ACCESS_TOKEN = InstagramPhotoPicker.getDropboxAccessToken(this);
        // The token produced by this flow is collected later in onResume through
        // Auth.getOAuth2Token.
        if (ACCESS_TOKEN == null) {
            Auth.startOAuth2Authentication(this, "YOUR_DROPBOX_APP_KEY");
        }
    }

    private void getDataFromBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFirstAttempt = extras.getBoolean("ISDBFIRSTATTEMPT");
        }
    }

    /**
     * Revokes the Dropbox token, then clears web cookies, web databases and cache and closes the screen.
     */
    private void logOut() {
        // The revoke runs off the main thread, and onRevoke runs afterwards from onPostExecute, so
        // the cleanup and finish happen on the main thread.
        signOutDropBoxAsyncTask task = new signOutDropBoxAsyncTask(new CallBack() {
            @Override
            public void onRevoke() {
                CookieManager cookieManager = CookieManager.getInstance();

                // From API 21 cookies are removed asynchronously and flushed; older versions use
                // the synchronous removeAllCookie.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean aBoolean) {
                            Log.d("", "Cookie removed: " + aBoolean);
                        }
                    });
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                } else {
                    cookieManager.removeAllCookie();
                }
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");
                File dir = getCacheDir();
                if (dir != null && dir.isDirectory()) {
                    try {
                        File[] files = dir.listFiles();
                        if (files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                // Only entries that are directories return a list, so only files
                                // one level inside each cache subdirectory are deleted and
                                // top-level cache files are skipped.
                                File[] file = files[i].listFiles();
                                if (file == null) {
                                    continue;
                                }
                                for (int j = 0; j < file.length; j++) {
                                    file[j].delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Cache", "failed cache clean");

                    }
                }
                finish();
            }
        });
        task.execute();
    }

    /**
     * Called after the revoke attempt, whether or not it succeeded, because its failure is caught
     * and only logged.
     */
    public interface CallBack {
        void onRevoke();
    }


    public class signOutDropBoxAsyncTask extends AsyncTask<Void, Void, Void> {

        private CallBack callBack;

        public signOutDropBoxAsyncTask(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (dbxClient != null) {
                    // A network call, so it runs in doInBackground; it is skipped when no listing
                    // has yet set a client.
                    dbxClient.auth().tokenRevoke();
                }
            } catch (DbxException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            // The client is dropped before the callback, so later code sees the session as ended.
            dbxClient = null;
            if (callBack != null) {
                callBack.onRevoke();
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (isItemClicked) {
            // Example: DIR "/photos/2020" becomes "/photos" and that folder is listed; "/photos"
            // becomes "", the root is listed, and the next Back leaves the activity.
            if (DIR.length() == 0) {
                setResult(RESULT_OK);
                super.onBackPressed();
            } else {
                DIR = DIR.substring(0, DIR.lastIndexOf('/'));
                getUserDropBoxFiles(DIR);
            }
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isItemClicked = true;
        FileItem fileItem = (FileItem) parent.getItemAtPosition(position);
        // Recorded so that onBackPressed can step back up from this path.
        DIR = fileItem.getPath();
        getUserDropBoxFiles(fileItem.getPath());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved token takes precedence; the OAuth result is used only when none is saved.
        ACCESS_TOKEN = InstagramPhotoPicker.getDropboxAccessToken(this);
        if (ACCESS_TOKEN == null) {
            ACCESS_TOKEN = Auth.getOAuth2Token();
        }
        if (ACCESS_TOKEN != null) {
            // Dismissed by mHandler once the listing is empty, has failed, or all files are done.
            dialog = UIUtil.showProgressDialog(DropboxPhotoActivity.this);
            // Saving the token lets later launches skip OAuth.
            InstagramPhotoPicker.saveDropboxTokenToPreferences(this, ACCESS_TOKEN);
            getUserDropBoxFiles("");
        } else {
            // The resume right after onCreate is the one during which OAuth starts, so it is
            // allowed through once; a later resume still without a token closes the screen.
            if (!isOnCreateCalled) {
                finish();
            }
            isOnCreateCalled = false;
        }
        Log.d("", "");
    }

    private void startDropboxFunctionality() {
        getUserDropBoxFiles("");
    }


    /**
     * call to retrieve dropbox files
     *
     * @param path Dropbox folder path to list
     */
    protected void getUserDropBoxFiles(String path) {
        if (ACCESS_TOKEN == null) return;
        // Restarts the completion count for the new listing.
        arrayList.clear();
        UserDropBoxDataTask task = new UserDropBoxDataTask(DropboxClient.getClient(ACCESS_TOKEN), new UserDropBoxDataTask.TaskDelegate() {
            @Override
            public String onAccountReceived(ArrayList<FileItem> fileList, DbxClientV2 dClientV2) {
                Log.d("", "");

                // Kept for the downloads and for token revocation, and also published through
                // Global.
                dbxClient = dClientV2;
                Global.dbxClientV2 = dbxClient;
                filesList = fileList;
                // An empty listing triggers no downloads and so no what-1 messages, so the empty
                // result is sent directly.
                if (filesList.isEmpty()) {
                    mHandler.sendEmptyMessage(0);
                }
                for (FileItem fileItem : filesList) {
                    Log.v("fileItem", "fileItem>>>" + fileList.size());
                    downloadDropboxFile(fileItem);
                }
                return null;
            }

            @Override
            public void onError(Exception error) {
                Log.d("User", "Error receiving account details.");
                mHandler.sendEmptyMessage(2);
            }
        }, isFirstAttempt);
        // Lists the given folder and reports the outcome through the delegate above.
        task.getDropboxDataUsingExecutors(path);
    }


    private boolean downloadDropboxFile(FileItem fileSelected) {

        File f = new File(MediaManager.getPath());
        if (!f.exists())
            f.mkdirs();

        final File localFile;
        try {
            // Target file under DCIM/SMILE/DROPBOX/files, named after the Dropbox file name.
            localFile = DeviceManager.getStorageFileLocation("DCIM/SMILE/DROPBOX/files", fileSelected.getFileName());
            // A new file is created empty and filled by copy; an existing file is reused without
            // downloading it again.
            if (!localFile.exists()) {
                localFile.createNewFile();
                copy(fileSelected, localFile);
            } else {

                // An existing file is counted as done immediately, with its local path set as the
                // item's URL.
                fileSelected.setFileUrl(localFile.getAbsolutePath());
                Message msg = new Message();
                msg.obj = localFile.getAbsolutePath();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Each call starts its own thread, so downloads for a listing run in parallel and finish in
     * any order.
     */
    private void copy(final FileItem fileSelected, final File localFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    FileOutputStream outputStream = new FileOutputStream(localFile);
                    try {
                        FileMetadata metadata = null;
                        try {
                            // Uses the client stored by onAccountReceived and streams the file
                            // body into localFile.
                            metadata = dbxClient.files().downloadBuilder(fileSelected.getPath()).download(outputStream);
                        } catch (DbxException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // On success the item points at the local copy; on failure the partial
                        // file is removed.
                        if (metadata != null) {
                            System.out.println("Metadata: " + metadata.getName());
                            fileSelected.setFileUrl(localFile.getAbsolutePath());
                        } else {
                            localFile.delete();
                        }

                        // Sent on failure as well, so a failed download still counts toward the
                        // completion total in mHandler.
                        Message msg = new Message();
                        msg.obj = localFile.getAbsolutePath();
                        msg.what = 1;
                        mHandler.sendMessage(msg);

                    } finally {
                        try {
                            // The stream is closed only after the message has been posted.
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks whether to overwrite an existing file; Ok runs copy into that file, and Cancel only
     * closes the dialog.
     */
    private void showFileExitsDialog(final FileItem fileSelected, final File localFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("File name with this name already exists.Do you want to replace this file?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                copy(fileSelected, localFile);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
