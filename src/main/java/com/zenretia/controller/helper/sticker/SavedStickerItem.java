/*
 * Mutable holder for one bitmap and its geometry: a source Rect, a destination RectF, a Paint, a
 * Matrix, three more RectF areas, helpBox and two flags. Every member is a plain getter or setter
 * with no checks, so null passes through, and each setter keeps the caller's object itself rather
 * than a copy.
 */
package com.zenretia.controller.helper.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class SavedStickerItem implements Cloneable{
    public boolean isStickerSaved() {
        return isStickerSaved;
    }

    public void setStickerSaved(boolean stickerSaved) {
        isStickerSaved = stickerSaved;
    }

    private boolean isStickerSaved;
    private Bitmap bitmap;
    private Rect srcRect;
    private RectF dstRect;
    private Paint dstPaint;
    private Matrix matrix;
    private RectF movalbleRect;
    private RectF rotateRect;
    private RectF detectRotateRect;
    private RectF helpBox; // 最小矩形边框
    private boolean isDrawHelpTool;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Rect getSrcRect() {
        return srcRect;
    }

    public void setSrcRect(Rect srcRect) {
        this.srcRect = srcRect;
    }

    public RectF getDstRect() {
        return dstRect;
    }

    public void setDstRect(RectF dstRect) {
        this.dstRect = dstRect;
    }

    public Paint getDstPaint() {
        return dstPaint;
    }

    public void setDstPaint(Paint dstPaint) {
        this.dstPaint = dstPaint;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public RectF getMovalbleRect() {
        return movalbleRect;
    }

    public void setMovalbleRect(RectF movalbleRect) {
        this.movalbleRect = movalbleRect;
    }

    public RectF getRotateRect() {
        return rotateRect;
    }

    public void setRotateRect(RectF rotateRect) {
        this.rotateRect = rotateRect;
    }

    public RectF getDetectRotateRect() {
        return detectRotateRect;
    }

    public void setDetectRotateRect(RectF detectRotateRect) {
        this.detectRotateRect = detectRotateRect;
    }

    public RectF getHelpBox() {
        return helpBox;
    }

    public void setHelpBox(RectF helpBox) {
        this.helpBox = helpBox;
    }

    public boolean isDrawHelpTool() {
        return isDrawHelpTool;
    }

    public void setDrawHelpTool(boolean drawHelpTool) {
        isDrawHelpTool = drawHelpTool;
    }

    /**
     * Object.clone makes a shallow copy: the flags are duplicated, but the Bitmap, Rect, RectF,
     * Paint and Matrix fields refer to the same objects, so changing a rectangle through one item
     * changes it in the other. Declaring Cloneable lets super.clone succeed instead of throwing.
     */
    @Override
    public SavedStickerItem clone() throws CloneNotSupportedException {
        return (SavedStickerItem) super.clone();
    }

}
