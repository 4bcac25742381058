// Stand-in for the DeepVideoTrimmer library: how the trimmer hands back its outcome.
package com.deep.videotrimmer.interfaces;

import android.app.Dialog;
import android.net.Uri;

public interface OnTrimVideoListener {

    /**
     * @param uri            the trimmed video
     * @param videoRotation  rotation of the video in degrees, from its metadata
     * @param progressDialog the trimmer's progress dialog, for the receiver to dismiss
     */
    void getResult(Uri uri, int videoRotation, Dialog progressDialog);

    /** @param videoCorrupt non-empty when the video could not be read */
    void cancelAction(String videoCorrupt);

    void replaceMedia();
}
