package com.zenretia.controller.helper.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filter previews: callers queue one ThumbnailItem per filter (image plus colour
 * matrix), then processThumbs renders each preview.
 */
public class ThumbnailManager {
    /** Longest side of a rendered preview, in dp. */
    private static final int THUMB_SIZE_DP = 80;

    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        filterThumbs.clear();
    }

    /**
     * Replaces each queued item's image with a small copy drawn through its colour matrix (none
     * means unfiltered), empties the queue and returns the items in the order they were added.
     * The source images themselves are left untouched.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processedThumbs = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            Bitmap source = getResizedBitmap(thumb.image, size);
            Bitmap preview = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            float[] colorMatrix = thumb.FilterModel.getColorMatrix();
            if (colorMatrix != null) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            new Canvas(preview).drawBitmap(source, 0, 0, paint);
            thumb.image = preview;
            processedThumbs.add(thumb);
        }
        filterThumbs.clear();
        return processedThumbs;
    }

    /**
     * Scales the bitmap so its longer side is maxSize, keeping the aspect ratio: 1000 x 500 with
     * 500 gives 500 x 250. A bitmap already that small is returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (Math.max(width, height) <= maxSize) {
            return image;
        }
        float ratio = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }
}
