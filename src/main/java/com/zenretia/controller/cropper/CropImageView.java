package com.zenretia.controller.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds the captured picture and cuts out the part that was under this view on screen. The camera
 * preview fills the window centre-cropped, so the crop is this view's rectangle in the window,
 * mapped onto the picture scaled the same way; the camera screen sizes and centres the view like
 * its finder.
 */
public class CropImageView extends AppCompatImageView {
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Returns the part of the bitmap under this view, or the whole bitmap when the view has not been
     * laid out yet; null when no bitmap was set.
     */
    public Bitmap getCroppedImage() {
        View window = getRootView();
        if (bitmap == null || getWidth() == 0 || window.getWidth() == 0) {
            return bitmap;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        float scale = Math.max((float) window.getWidth() / bitmap.getWidth(), (float) window.getHeight() / bitmap.getHeight());
        float left = (location[0] - (window.getWidth() - bitmap.getWidth() * scale) / 2) / scale;
        float top = (location[1] - (window.getHeight() - bitmap.getHeight() * scale) / 2) / scale;
        int x = Math.max(0, Math.round(left));
        int y = Math.max(0, Math.round(top));
        int right = Math.min(bitmap.getWidth(), Math.round(left + getWidth() / scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round(top + getHeight() / scale));
        if (right <= x || bottom <= y) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, right - x, bottom - y);
    }
}
