/*
 * Downloads one URL into a file in the app's external Documents storage and reports the outcome
 * through an InterfaceDownloadStatus callback. executeUrlUsingRxJava runs doInBackground on a new
 * single-thread executor, then posts to the main looper, where onPostExecute reports status 1 only
 * if downloadOk was set. Failures report status 0 with a message straight from the background
 * thread. getOutputMediaFile picks the target file from the type given to the constructor.
 */
package com.zenretia.bluetooth.printer;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenretia.R;
import com.zenretia.controller.util.Global;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadFileFromURL {
    private final String TAG = "DownloadFileFromURL";
    Context context;
    View currentView;
    InterfaceDownloadStatus _interface;
    /**
     * Selects the target file in getOutputMediaFile: 0 gives the firmware file and 3 gives the
     * version file; any other value yields no file, and the download stops.
     */
    int type;

    private ExecutorService executorsBack;
    private Handler handlerUi;
    /**
     * Written on the executor thread and read in the Runnable posted to the main thread, so
     * volatile makes the final value visible there. It stays false on any failure or early return,
     * so no success callback follows.
     */
    private volatile boolean downloadOk;


    public DownloadFileFromURL(Context context, View currentView,  InterfaceDownloadStatus mInterface, int type) {
        this.currentView = currentView;
        this.context = context;
        this._interface = mInterface;

        this.type = type;

    }

    /**
     * Shuts down only the executor created by the latest executeUrlUsingRxJava call; shutdown does
     * not interrupt a download already running.
     */
    public void disposeDisposable() {

        if (executorsBack != null){
            if (!executorsBack.isShutdown()){
                executorsBack.shutdown();
            }
        }

    }

    /**
     * Runs on the executor thread and copies the response into the chosen file in 1024-byte
     * chunks, setting downloadOk only after both streams close without error.
     */
    protected void doInBackground(String... f_url) {
        int count;
        downloadOk = false;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();

            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream to write file
            File mediaFile = getOutputMediaFile(type);
            String filepath = mediaFile != null ? mediaFile.getAbsolutePath() : null;

            // A null path means mkdirs failed or the type has no file. The toast is posted to the
            // main looper because this code runs off the UI thread, while the failure callback
            // runs here on the background thread.
            if (filepath != null) {
                output = new FileOutputStream(filepath);
            } else {
                Log.e(TAG, "doInBackground: Error in File creation");
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.err_in_file_creation, Toast.LENGTH_LONG).show();
                    }
                });
                _interface.onDownloadFinish(0, context.getString(R.string.err_in_file_creation));

                return;
            }

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                // The percentage is cumulative bytes over the reported content length; for
                // example, 512 bytes read of 2048 gives 25.
                total += count;
                // publishing the progress
                int percentage = (int) (total * 100 / lenghtOfFile);
                onProgressUpdate("" + percentage);

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            downloadOk = true;

        } catch (Exception e) {
            Log.e("Error: ", "" + e.getMessage());
            // Any exception, such as a malformed URL or an I/O error, reports status 0 with the
            // exception message, which may be null.
            _interface.onDownloadFinish(0, e.getMessage());
        } finally {
            // Also closes streams left open by the early return or by an exception; closeQuietly
            // swallows any close errors.
            closeQuietly(output);
            closeQuietly(input);
        }

    }

    private void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    protected void onProgressUpdate(String... progress) {
        String percentage = progress[0];
    }

    protected void onPreExecute(Disposable disposable) { }

    protected void onPostExecute() {
        _interface.onDownloadFinish(1, "Download Completed");
    }

    /**
     * Creates the SMILE folder under the app-specific external Documents directory if needed and
     * returns a File inside it without creating the file. It returns null when mkdirs fails or
     * when typeVal is neither 0 nor 3.
     */
    public File getOutputMediaFile(int typeVal) {
        ContextWrapper cw = new ContextWrapper(context);
        File rootFilesDir = cw.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File mediaStorageDir = new File(rootFilesDir, "SMILE");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("DownloadAsync", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyy").format(new Date());
        File mediaFile = null;

        if (typeVal != 3) {
            if (typeVal == 0)//type fw
            {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + Global.fwFileName);
            }
        } else {
            //downloading version file
            String fileName = context.getResources().getString(R.string.version_file_name);
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName);
        }


        return mediaFile;
    }


    /**
     * Used Executor to execute the url on the background thread
     *
     * @param url -- Url to be executed on the background thread
     */
    public void executeUrlUsingRxJava(String url) {
        Log.d(TAG, "executeUrlUsingRxJava: " + url);

        executorsBack = Executors.newSingleThreadExecutor();
        handlerUi = new Handler(Looper.getMainLooper());

        executorsBack.execute(() -> {
            // background operation
            doInBackground(url);

            // Posting only after doInBackground returns makes onPostExecute run on the main thread
            // once the download has ended.
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    // UI operation
                    if (downloadOk) {
                        onPostExecute();
                    }
                }
            });
        });

    }

    private void publishProgress(String result) {
    }
}
