package com.zenretia.controller.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales an image down, keeping its aspect ratio, until it fits in
 * maxWidth x maxHeight. Smaller images are returned as they are.
 */
public class BitmapTransform implements Transformation {

    private final int maxWidth;
    private final int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (maxWidth <= 0 || maxHeight <= 0 || (width <= maxWidth && height <= maxHeight)) {
            return source;
        }
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        Bitmap result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "BitmapTransform" + maxWidth + "x" + maxHeight;
    }
}
