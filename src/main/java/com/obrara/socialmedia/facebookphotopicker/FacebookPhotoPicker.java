/*
 * Opens the Facebook photo picker activity for a result from a fragment, and turns the intent it
 * returns back into an array of Photo objects.
 */
package com.obrara.socialmedia.facebookphotopicker;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.obrara.socialmedia.common.Photo;

public class FacebookPhotoPicker {

    private static final String LOG_TAG = "FacebookPhotoPicker";


    public static final String EXTRA_SELECTED_PHOTOS = "ly.kite.facebookphotopicker.EXTRA_SELECTED_PHOTOS";


    public static void startPhotoPickerForResult(Fragment fragment, int activityRequestCode) {
        FacebookPhotoPickerActivity.startForResult(fragment, activityRequestCode);
    }


    // Static methods

    static public Photo[] getResultPhotos(Intent data) {
        // data must hold this extra; if it is absent the array is null and reading its length
        // below throws.
        Parcelable[] parcelablePhotoArray = data.getParcelableArrayExtra(EXTRA_SELECTED_PHOTOS);

        Photo[] photos = new Photo[parcelablePhotoArray.length];
        // arraycopy checks each element's type, so any element that is not a Photo makes it throw
        // ArrayStoreException.
        System.arraycopy(parcelablePhotoArray, 0, photos, 0, parcelablePhotoArray.length);

        return photos;
    }

}
