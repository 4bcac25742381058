package com.zenretia.controller.helper.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zenretia.R;

/**
 * A live image sticker of StickerView. The state lives in the SavedStickerItem fields: matrix maps
 * the bitmap onto the view (scale, rotation, position), dstRect is the unrotated box it fills,
 * helpBox that box plus a margin, rotateRect the resize/rotate handle at the box's lower-right
 * corner and detectRotateRect the larger area that catches the handle. The rotation angle is
 * read back from the matrix, so copying these fields copies the whole sticker.
 */
public class StickerItem extends SavedStickerItem {
    private static final int HELP_BOX_PADDING = 25;
    private static final int ROTATE_HANDLE_SIZE = 80;
    private static final float MIN_WIDTH = 70;

    private static Bitmap rotateBitmap;
    private final Paint helpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean itemDeleted;
    private boolean savedPreviously;

    public StickerItem(Context context) {
        // The handle image is decoded once and shared by every sticker.
        if (rotateBitmap == null) {
            rotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_adjust_resize);
        }
        helpPaint.setColor(Color.BLACK);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setStrokeWidth(4f);
        setDstPaint(new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        setHelpBox(new RectF());
        setRotateRect(new RectF());
        setDetectRotateRect(new RectF());
    }

    /**
     * Places the bitmap in the middle of the view, a third of the view's width wide. Before the
     * view is laid out the screen size stands in for the view size.
     */
    public void init(Bitmap bitmap, View parent) {
        setBitmap(bitmap);
        setSrcRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        int viewWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        int viewHeight = parent.getHeight() > 0 ? parent.getHeight() : parent.getResources().getDisplayMetrics().heightPixels;
        float scale = viewWidth / 3f / bitmap.getWidth();
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (viewWidth - width) / 2;
        float top = (viewHeight - height) / 2;
        setDstRect(new RectF(left, top, left + width, top + height));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(left, top);
        setMatrix(matrix);
        updateHelpTool();
    }

    /**
     * Degrees clockwise, taken from the matrix.
     */
    public float getRotateAngle() {
        float[] values = new float[9];
        getMatrix().getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * Recomputes helpBox, rotateRect and detectRotateRect from dstRect and the angle.
     */
    void updateHelpTool() {
        RectF dst = getDstRect();
        RectF helpBox = getHelpBox();
        helpBox.set(dst.left - HELP_BOX_PADDING, dst.top - HELP_BOX_PADDING,
                dst.right + HELP_BOX_PADDING, dst.bottom + HELP_BOX_PADDING);
        float half = ROTATE_HANDLE_SIZE / 2f;
        getRotateRect().set(helpBox.right - half, helpBox.bottom - half, helpBox.right + half, helpBox.bottom + half);
        RectUtil.rotateRect(getRotateRect(), helpBox.centerX(), helpBox.centerY(), getRotateAngle());
        getDetectRotateRect().set(getRotateRect());
        getDetectRotateRect().inset(-HELP_BOX_PADDING, -HELP_BOX_PADDING);
    }

    public void updatePos(float dx, float dy) {
        getDstRect().offset(dx, dy);
        getMatrix().postTranslate(dx, dy);
        updateHelpTool();
    }

    /**
     * dx and dy are a drag of the rotate handle. The sticker turns by the angle the handle moved
     * around the centre and scales by the change of its distance: dragged from 100 px to 150 px
     * away it grows by 1.5. It never shrinks below 70 px wide (it still turns then).
     */
    public void updateRotateAndScale(float dx, float dy) {
        RectF helpBox = getHelpBox();
        float cx = helpBox.centerX();
        float cy = helpBox.centerY();
        float oldX = getRotateRect().centerX() - cx;
        float oldY = getRotateRect().centerY() - cy;
        float newX = oldX + dx;
        float newY = oldY + dy;
        float oldLength = (float) Math.hypot(oldX, oldY);
        float newLength = (float) Math.hypot(newX, newY);
        if (oldLength == 0 || newLength == 0) {
            return;
        }
        float scale = newLength / oldLength;
        if (getDstRect().width() * scale < MIN_WIDTH) {
            scale = 1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(newY, newX) - Math.atan2(oldY, oldX));
        getMatrix().postScale(scale, scale, cx, cy);
        getMatrix().postRotate(angle, cx, cy);
        RectUtil.scaleRect(getDstRect(), scale);
        updateHelpTool();
    }

    /**
     * Whether the point falls inside the rotated help box.
     */
    public boolean isInside(float x, float y) {
        RectF helpBox = getHelpBox();
        float[] point = {x, y};
        Matrix unrotate = new Matrix();
        unrotate.setRotate(-getRotateAngle(), helpBox.centerX(), helpBox.centerY());
        unrotate.mapPoints(point);
        return helpBox.contains(point[0], point[1]);
    }

    /**
     * Draws the sticker, and the help box with its handle when the help tool is on.
     */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(getBitmap(), getMatrix(), getDstPaint());
        if (isDrawHelpTool()) {
            RectF helpBox = getHelpBox();
            canvas.save();
            canvas.rotate(getRotateAngle(), helpBox.centerX(), helpBox.centerY());
            canvas.drawRoundRect(helpBox, 5f, 5f, helpPaint);
            canvas.restore();
            canvas.drawBitmap(rotateBitmap, null, getRotateRect(), null);
        }
    }

    /**
     * A copy with its own rects and matrix (the bitmap and paint are shared), help tool off.
     */
    StickerItem copy(Context context) {
        StickerItem item = new StickerItem(context);
        item.setBitmap(getBitmap());
        item.setSrcRect(new Rect(getSrcRect()));
        item.setDstRect(new RectF(getDstRect()));
        item.setDstPaint(getDstPaint());
        item.setMatrix(new Matrix(getMatrix()));
        item.updateHelpTool();
        item.setItemDeleted(itemDeleted);
        item.setSavedPreviously(savedPreviously);
        return item;
    }

    public boolean isItemDeleted() {
        return itemDeleted;
    }

    public void setItemDeleted(boolean itemDeleted) {
        this.itemDeleted = itemDeleted;
    }

    /**
     * Marks a copy taken when the sticker edits were confirmed.
     */
    public void setSavedPreviously(boolean savedPreviously) {
        this.savedPreviously = savedPreviously;
    }
}
