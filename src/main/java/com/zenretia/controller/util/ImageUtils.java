/*
 * Resizes, crops, transforms, encodes and captures bitmaps, and holds the sizes and ratios used
 * for photo layouts. Ratio math is expressed as height / width throughout:
 * getMeasuresForAspectRatio computes the largest box of a requested ratio inside an image, and
 * cropToAspectRatio cuts that box from the center. cropImage and getScale do a cover-style center
 * crop into a fixed target size. Other helpers encode bitmaps to PNG or JPEG bytes, read only
 * image bounds through a ContentResolver, cross-fade an image view, and copy pixels from a GL
 * surface or a View. calculateRuntimeAspectRatio writes the static RUNTIME_ASPECT_RATIO, so the
 * last caller's value is what every other reader sees.
 */
package com.zenretia.controller.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenretia.controller.customview.InteractiveImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ImageUtils {
    /**
     * 2 / 9f evaluates to about 0.222 and 2 / 3f to about 0.667; the 4x3 ratio 38 / 31f is about
     * 1.226.
     */
    public static final float DEFAULT_ASPECT_RATIO = (float) 2 / 9f;
    public static final float DEFAULT_ASPECT_RATIO_BY_HEIGHT = (float) 2 / 3f;

    public static final float DEFAULT_ASPECT_RATIO_4x3 = (float) 38 / 31f;
    public static final float DEFAULT_ASPECT_RATIO_2X9 = 4.5f;
    public static final float DEFAULT_ASPECT_RATIO_BY_HEIGHT_4x3 = 0.75f;

    public static int HEIGHT_PHOTO_STRIP = 856;
    public static int WIDTH_PHOTO_STRIP = 538;

    public static final String MIMETYPE_BITMAP = "image/bitmap";
    public static final String MIMETYPE_MS_BITMAP = "image/x-ms-bmp";

    private static String TAG = ImageUtils.class.getSimpleName();

    public static int PHOTO_STRIP_MARGIN_LEFT = 60;
    public static int PHOTO_STRIP_MARGIN_TOP = 48;
    /**
     * These two values are computed once, when the class is initialized, from the field values at
     * that moment: 60 + 538 + 28 = 626 and 48 + 856 + 28 = 932. Assigning new values to the strip
     * sizes or margins later does not update them.
     */
    public static int PHOTO_STRIP_MARGIN_LEFT_RIGHT_IMAGE = PHOTO_STRIP_MARGIN_LEFT + WIDTH_PHOTO_STRIP + 28;
    public static int PHOTO_STRIP_MARGIN_TOP_SECOND_LINE_IMAGE = PHOTO_STRIP_MARGIN_TOP + HEIGHT_PHOTO_STRIP + 28;

    public static final int PHOTOBOOTH_WIDTH = 1224;
    public static final int PHOTOBOOTH_HEIGHT = 1836;
    public static final int PHOTOBOOTH_WIDTH_STRIP = 520;
    public static final int PHOTOBOOTH_HEIGHT_STRIP = 2310;
    public static int VERTICALLY_PHOTOBOOTH_WIDTH = 520;
    public static int VERTICALLY_PHOTOBOOTH_HEIGHT = 2310;

    /**
     * Stays 0 until calculateRuntimeAspectRatio first runs; cropToDefaultAspectRatio also
     * overwrites it.
     */
    public static float RUNTIME_ASPECT_RATIO = (float) 0;

    public static int PHOTO_BOOTH_HEIGHT_PHOTO_STRIP = 600;
    public static int PHOTO_BOOTH_WIDTH_PHOTO_STRIP = 540;

    public ImageUtils() {
    }

    /**
     * Determines whether given asset is landscape,portrait or square
     */
    public static InteractiveImageView.ImageType getImageDimensionType(int width, int height) {

        // Only the ordering of the two values matters, so 1080x1920 gives PORTRAIT and any equal
        // pair, 0x0 included, gives SQUARE.
        if (height > width) {
            return InteractiveImageView.ImageType.PORTRAIT;
        } else if (height < width) {
            return InteractiveImageView.ImageType.LANDSCAPE;
        } else {
            return InteractiveImageView.ImageType.SQUARE;
        }


    }

    /**
     * Scale image to given aspect ratio.
     *
     * @param width       : Width of image
     * @param height      : Height of image
     * @param aspectRatio : Aspect Ratio
     * @return : Image with given aspect ratio
     */
    public static Point getMeasuresForAspectRatio(int width, int height, float aspectRatio) {
        Point scaledImageRes = new Point(width, height);

        // The ratio is height / width, the same convention as the aspectRatio argument. A width of
        // 0 makes this Infinity or NaN, which is why cropToAspectRatio checks for zero sizes
        // before calling.
        float imageAspectRatio = height / (float) width;

        // Exactly one side shrinks, so the result always fits inside the input. Example: 600x400
        // with ratio 1.5 gives 0.667 < 1.5, so x = 400 / 1.5 = 266 and the result is 266x400.
        // 600x1200 with ratio 1.5 gives 2 > 1.5, so y = 600 * 1.5 = 900 and the result is 600x900.
        // An equal ratio returns the input size.
        if (imageAspectRatio < aspectRatio) {
            scaledImageRes.x = (int) (scaledImageRes.y / aspectRatio);
        } else if (imageAspectRatio > aspectRatio) {
            scaledImageRes.y = (int) (scaledImageRes.x * aspectRatio);
        }
        return scaledImageRes;
    }

    /**
     * Returns aspect ratio as Y/X attribute
     */
    public static Float getAspectRatioFromPoint(final Point pt) {
        Float ar = null;
        if (pt.x != 0) {
            ar = pt.y / (float) pt.x;
        }
        return ar;
    }

    /**
     * Crops a given image to specified aspect ratio. Center portion of image is retained in output Bitmap.
     * <p/>
     * ie if input image is 2x3 and a given aspect ration is 1x3, then a central portion of 1x3 is retained and rest of the part is cropped off.
     * <p/>
     * If input aspect ratio is same as specified input aspect ratio, then function returns the input image itself.
     */

    public static Bitmap cropToAspectRatio(final Bitmap inBitmap, final float aspectRatio) {
        Bitmap resultImg = inBitmap;
        int w = inBitmap.getWidth();
        int h = inBitmap.getHeight();

        // A zero-sized bitmap is returned as is, because the ratio division would not give a
        // usable size.
        if (w != 0 && h != 0) {
            Point scaledImageRes = ImageUtils.getMeasuresForAspectRatio(w, h, aspectRatio);
            if (scaledImageRes.x != w || scaledImageRes.y != h) {
                // The offsets center the kept box. For 600x1200 at ratio 1.5 the box is 600x900,
                // taken from (0, 150). Because the box never exceeds the input, Math.abs only ever
                // sees a non-negative difference.
                resultImg = Bitmap.createBitmap(inBitmap, Math.abs(w - scaledImageRes.x) / 2, Math.abs(h - scaledImageRes.y) / 2, scaledImageRes.x, scaledImageRes.y);
            }
        }

        return resultImg;
    }

    /**
     * Crops an image to default aspect ratio
     */
    public static Bitmap cropToDefaultAspectRatio(final Bitmap inBitmap) {
        // The arguments are (height 600, width 900), so the ratio is 0.667. As a side effect
        // RUNTIME_ASPECT_RATIO is set to that value. A 900x900 input becomes 900x600, taken from y
        // = 150.
        return cropToAspectRatio(inBitmap, ImageUtils.calculateRuntimeAspectRatio(600.0f, 900.0f));
    }

    /**
     * Returns transformed (scaled,rotated,flipped) bitmap.
     *
     * @param inBitmap Image to be transfomred
     * @param outWidth : target width
     * @param outHt    : target height
     * @param m        : transformation matrix
     */
    public static Bitmap getTransformedBitmap(final Bitmap inBitmap, int outWidth, int outHt, Matrix m) {
        Bitmap outBitmap = null;

        outBitmap =
                Bitmap.createBitmap(outWidth, outHt, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        // Any part of the output that the matrix leaves uncovered stays white rather than
        // transparent; the input bitmap is only read.
        canvas.drawColor(Color.WHITE); // white background
        canvas.drawBitmap(inBitmap, m, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return outBitmap;
    }

    /**
     * Returns dimension type of given asset.
     * <p/>
     * Note: Should not be called from UI thread in UI thread.
     *
     * @param context
     * @param uri     : Uri of image
     * @return Image dimnesion typ [Landscape,portrait,square]
     * @throws IOException
     */
    public static InteractiveImageView.ImageType getImageDimensionType(Context context, String uri) throws IOException {
        if (context == null || uri == null) {
            throw new IllegalArgumentException();
        }
        // Only the bounds are decoded, so no pixel memory is allocated, but a stream is still
        // opened through the ContentResolver, which can block.
        BitmapFactory.Options options = getImageBounds(context, uri);
        return getImageDimensionType(options.outWidth, options.outHeight);
    }

    public static Drawable getDrawable(Resources res, int id) {
        // Below API 23 the resource goes through VectorDrawableCompat so vector XML can still be
        // inflated; from 23 on the framework loads it with no theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return VectorDrawableCompat.create(res, id, null);
        } else {
            return res.getDrawable(id, null);
        }
    }

    public static Bitmap cropImage(Bitmap bitmap, int newWidth, int newHeight) {

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        Bitmap imageRounded = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float fWidthBitmap = bitmap.getWidth();
        float fHeightBitmap = bitmap.getHeight();
        float fWidthImageView = newWidth;
        float fHeightImageView = newHeight;
        // getScale returns the larger of the two ratios, so the scaled image covers the whole
        // target and the overflow is cut off equally on both sides.
        float fScale = ImageUtils.getScale(fWidthBitmap, fHeightBitmap, fWidthImageView, fHeightImageView);
        // Scale bitmapTemp to cover the whole size of imageView
        // instead of use CENTER option that will not full fill image view.
        Matrix mtxBitmapTemp = new Matrix();
        // The translate is added first and the scale is pre-concatenated after it, so points are
        // scaled and then shifted. Example: 400x200 into 100x100 gives a scale of 0.5 and a scaled
        // size of 200x100, and the shift (100 - 200) / 2 = -50 keeps the middle 100 columns.
        mtxBitmapTemp.postTranslate((fWidthImageView - fWidthBitmap * fScale) / 2, (fHeightImageView - fHeightBitmap * fScale) / 2);
        mtxBitmapTemp.preScale(fScale, fScale);

        Canvas canvasTemp = new Canvas(imageRounded);
        canvasTemp.drawBitmap(bitmap, mtxBitmapTemp, paint);

        return imageRounded;
    }

    public static byte[] convertDrawableToBytes(Resources resources, int drawableId) {
        // If decoding fails the bitmap is null; compress then throws inside compressBitmapsToPNG,
        // the exception is caught there, and the result is an empty array.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId);

        return compressBitmapsToPNG(bitmap);
    }

    public static byte[] convertFileToBytes(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        return compressBitmapsToPNG(bitmap);
    }

    public static byte[] compressBitmapsToPNG(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The quality value has no effect for lossless PNG. Any exception, including a null
            // bitmap, is swallowed, so failure shows up only as a short or empty array.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (Exception e) {
        }
        return bos.toByteArray();
    }

    public static byte[] compressBitmapsToJPEG(Bitmap bitmap, int qualityPercentage) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // qualityPercentage runs from 0 to 100. Failures are swallowed here as well, so
            // callers must treat an empty array as a failed encode.
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualityPercentage, bos);
        } catch (Exception e) {
        }
        return bos.toByteArray();
    }


    public static boolean isHttpImage(String uri) {
        if (uri == null)
            return false;
        return uri.trim().startsWith("http");
    }

    private static BitmapFactory.Options getImageBounds(Context context, String imageUri) throws IOException {
        Uri uri = Uri.parse(imageUri);
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth, outHeight and the MIME fields get filled; decodeStream returns null in
        // this mode, so the result comes only from the options object.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        return options;
    }

    public static void setImageAnimated(Context context, AppCompatImageView imageView, Object newImage) {
        // Uses 300 ms per phase, so the whole swap takes about 600 ms.
        setImageAnimated(context, imageView, newImage, 300);

    }

    /**
     * The image is swapped only after the fade-out ends, then the view fades back in; both phases
     * share millis, so the total is twice that value.
     */
    public static void setImageAnimated(final Context context, final AppCompatImageView imageView, final Object newImage, int millis) {
        Animation animOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        final Animation animIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

        animOut.setDuration(millis);
        animIn.setDuration(millis);

        animOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A Bitmap is set directly and an Integer is treated as a drawable resource id.
                // Any other type leaves the current image unchanged, and the view still fades back
                // in.
                if (newImage instanceof Bitmap) {
                    imageView.setImageBitmap((Bitmap) newImage);
                } else if (newImage instanceof Integer) {
                    final Drawable drawable;
                    drawable = AppCompatResources.getDrawable(context, (int) newImage);


                    imageView.setImageDrawable(drawable);
                }
                imageView.startAnimation(animIn);

            }
        });
        imageView.startAnimation(animOut);
    }

    private static void applyDrawable(AppCompatImageView imageView, int res) {
        imageView.setImageResource(res);
    }

    public static Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {

        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        // Reads w*h RGBA pixels whose rows start at the bottom, as GL orders them; x and y are in
        // GL window coordinates.
        gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

        // Flip rows vertically and swap red/blue channels (RGBA -> ARGB)
        int j = 0;
        int k = 0;
        // Source row i is written to row h - 1 - i, so the bitmap's first row is the top of the
        // surface.
        for (int i = 0; i < h; i++) {
            j = i * w;
            k = (h - i - 1) * w;
            for (int t = 0; t < w; t++) {
                int texturePixel = bitmapBuffer[j + t];
                // With little-endian ints a GL pixel reads as 0xAABBGGRR; swapping the low and
                // third bytes while keeping alpha and green (mask 0xff00ff00) gives 0xAARRGGBB.
                // Example: opaque red 0xFF0000FF becomes 0xFFFF0000.
                int blue = (texturePixel >> 16) & 0xff;
                int red = (texturePixel << 16) & 0x00ff0000;
                int pixel = (texturePixel & 0xff00ff00) | red | blue;
                bitmapSource[k + t] = pixel;
            }
        }
        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        int width = bitmap.getWidth();
        // The scale factors are newWidth / width and newHeight / height, so 200x100 resized to
        // 100x50 scales by 0.5 on both axes. Filtering is off, so pixels are sampled without
        // smoothing.
        int height = bitmap.getHeight();

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(newWidth / width, newHeight / height);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The input bitmap is recycled here unless it is the one returned, so callers must not
        // draw or reuse it afterwards.
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    public static Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);

        // the conventional way to restore width and height
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        final int width = v.getWidth();
        final int height = v.getHeight();
        // The view is drawn into a new bitmap rather than read from the drawing cache, so the
        // cache flag is only switched on and off around the draw.
        final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        v.draw(c);
        v.setDrawingCacheEnabled(false);

        return b;
    }

    /**
     * Stores height / width in RUNTIME_ASPECT_RATIO and returns it.
     */
    public static float calculateRuntimeAspectRatio(float height, float width) {
        // Later calls overwrite the stored value for every reader. A width of 0 stores Infinity,
        // or NaN when the height is also 0.
        RUNTIME_ASPECT_RATIO = height / width;
        return RUNTIME_ASPECT_RATIO;
    }

    public static float getScale(float fWidthBitmap, float fHeightBitmap, float fWidthImageView, float fHeightImageView) {
        float fScale;
        // The larger ratio is chosen so both sides reach at least the target size. Example: a
        // 400x200 source into 100x100 gives 0.25 and 0.5, and 0.5 is returned.
        float scaleX = fWidthImageView / fWidthBitmap;
        float scaleY = fHeightImageView / fHeightBitmap;
        // Determine scale to fit.
        if (scaleX > scaleY) {
            fScale = scaleX;
        } else {
            fScale = scaleY;
        }
        return fScale;
    }
}
