/*
 * Lists the image files of a Dropbox folder tree on a background thread and hands them to a
 * delegate on the main thread. getDropboxDataUsingExecutors pages through the top folder and walks
 * subfolders depth-first through getDropboxData, and both append to the shared filesList. With
 * isFirstAttempt set on a fresh task, the walk ends at the first image found. Only a failure in
 * the top-level listing reaches onError; failures inside subfolders are printed and the walk goes
 * on.
 */
package com.zenretia.controller.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DropBoxAccount async task.
 */

public class UserDropBoxDataTask {
    /**
     * Never cleared, so a second call on the same instance delivers the images of both walks.
     */
    ArrayList<FileItem> filesList = new ArrayList<>();
    TaskDelegate delegate;
    Exception error;
    DbxClientV2 dbxClient;
    private ExecutorService executorsBack;
    private Handler handlerUi;
    private boolean isFirstAttempt = false;

    public UserDropBoxDataTask(DbxClientV2 client, TaskDelegate delegate, boolean isFirstAttempt) {
        dbxClient = client;
        this.delegate = delegate;
        this.isFirstAttempt = isFirstAttempt;
    }

    public void getDropboxDataUsingExecutors(String path) {
        // Each call makes a new executor and handler, so destroyedExecutors reaches only the
        // latest executor.
        executorsBack = Executors.newSingleThreadExecutor();
        handlerUi = new Handler(Looper.getMainLooper());
        executorsBack.execute(() -> {
            try {
                // Each page's cursor fetches the next page until getHasMore is false, so the whole
                // folder is listed before any recursion starts.
                ListFolderResult result = dbxClient.files().listFolderBuilder(path).withRecursive(false).start();
                ArrayList<Metadata> entries = new ArrayList<>(result.getEntries());
                while (result.getHasMore()) {
                    result = dbxClient.files().listFolderContinue(result.getCursor());
                    entries.addAll(result.getEntries());
                }
                for (Metadata entry : entries) {
                    FileItem fileItem = new FileItem();
                    if (entry instanceof FolderMetadata) {
                        // The size checks before and after the recursive call let an image found
                        // deeper stop this level too.
                        if (isFirstAttempt && filesList.size() == 1) {
                            break;
                        } else {
                            getDropboxData(entry.getPathDisplay());
                            if (isFirstAttempt && filesList.size() == 1) break;
                        }
                    } else if (entry.getName().contains(".jpeg") ||
                            entry.getName().contains(".png") ||
                            entry.getName().contains(".jpg")) {
                        // A name counts as an image when ".jpeg", ".png" or ".jpg" appears
                        // anywhere in it, case-sensitively, so "IMG_1.JPG" is skipped. The cast
                        // assumes a file entry, since folders were handled above.
                        fileItem.setPath(entry.getPathDisplay());
                        fileItem.setFileName(entry.getName());
                        fileItem.setFileDir(false);
                        fileItem.setDate(((FileMetadata) entry).getClientModified().getTime());
                        filesList.add(fileItem);
                        if (isFirstAttempt) break;
                    }
                }
            } catch (Exception e) {
                // The error field is set here, so the delegate is told of the failure.
                error = e;
                e.printStackTrace();
            }
            // Posted after the walk whether or not it failed, so each completed walk calls the
            // delegate once, on the main thread.
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    if (filesList != null && error == null) {
                        delegate.onAccountReceived(filesList,dbxClient);
                    } else {
                        delegate.onError(error);
                    }
                }
            });
        });
    }

    /**
     * Applies the same listing and filter as the top level to one subfolder. Any exception skips
     * just that subtree and leaves error untouched. The returned list is the shared one, and both
     * callers ignore it.
     */
    private ArrayList<FileItem> getDropboxData(String path) {
        try {
            ListFolderResult result = dbxClient.files().listFolderBuilder(path).withRecursive(false).start();
            ArrayList<Metadata> entries = new ArrayList<>(result.getEntries());
            while (result.getHasMore()) {
                result = dbxClient.files().listFolderContinue(result.getCursor());
                entries.addAll(result.getEntries());
            }
            for (Metadata entry : entries) {
                FileItem fileItem = new FileItem();
                if (entry instanceof FolderMetadata) {
                    if (isFirstAttempt && filesList.size() == 1) {
                        break;
                    } else {
                        getDropboxData(entry.getPathDisplay());
                        if (isFirstAttempt && filesList.size() == 1) break;
                    }
                } else if (entry.getName().contains(".jpeg") ||
                        entry.getName().contains(".png") ||
                        entry.getName().contains(".jpg")) {
                    fileItem.setPath(entry.getPathDisplay());
                    fileItem.setFileName(entry.getName());
                    fileItem.setFileDir(false);
                    fileItem.setDate(((FileMetadata) entry).getClientModified().getTime());
                    filesList.add(fileItem);
                    if (isFirstAttempt) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filesList;
    }

    /**
     * Stops new work only; a walk already running still finishes and posts its result.
     */
    public void destroyedExecutors() {
        if (executorsBack != null && !executorsBack.isShutdown()) {
            executorsBack.shutdown();
        }
    }

    public interface TaskDelegate {
        public String onAccountReceived(ArrayList<FileItem> fileItems, DbxClientV2 dbxClient);

        public void onError(Exception error);

    }
}
