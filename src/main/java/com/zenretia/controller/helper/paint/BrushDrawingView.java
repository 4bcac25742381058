package com.zenretia.controller.helper.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenretia.controller.model.PaintPathPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle layer of the editor. Strokes are kept as PaintPathPair and rendered into a layer bitmap,
 * so eraser strokes clear only doodle pixels, never the photo below.
 * <p>
 * Strokes drawn since the last Done can be undone one by one or dropped all at once with
 * undoNotSavedLine; Done (saveDrawlineCountOnDone, saveDoodleOnDone, saveDrawLine) keeps them for
 * good. Touches are taken only while brush drawing mode is on.
 */
public class BrushDrawingView extends View {

    /**
     * True while there are strokes since the last Done that undo can remove. The editor clears it
     * itself when it closes the doodle tool.
     */
    public static boolean isDraw = false;

    private final List<PaintPathPair> lines = new ArrayList<>();
    private int savedLineCount = 0;
    private Bitmap savedLayer;
    private Bitmap layer;
    private Canvas layerCanvas;

    private Paint drawPaint;
    private Path drawPath = new Path();
    private float brushSize = 25;
    private float eraserSize = 50;
    private int brushColor = Color.BLACK;
    private boolean isEraser = false;
    private boolean isBrushDrawingMode = false;
    private float lastX, lastY;

    private BrushViewChangeListener brushViewChangeListener;

    public interface BrushViewChangeListener {
        void onViewAdd(BrushDrawingView brushDrawingView);

        void onViewRemoved(BrushDrawingView brushDrawingView);

        void onStartDrawing();

        void onStopDrawing();

        /**
         * Called with true when undo may be offered (the listener checks getDrawingCondition) and
         * false when it must be hidden.
         */
        void onVisibleUndo(boolean onVisibleUndo);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    /**
     * A fresh paint for the next stroke; strokes already drawn keep their own.
     */
    private void setupPaint() {
        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        if (isEraser) {
            drawPaint.setStrokeWidth(eraserSize);
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            drawPaint.setStrokeWidth(brushSize);
            drawPaint.setColor(brushColor);
        }
    }

    public void setBrushViewChangeListener(BrushViewChangeListener brushViewChangeListener) {
        this.brushViewChangeListener = brushViewChangeListener;
    }

    public static boolean getDrawingCondition() {
        return isDraw;
    }

    /**
     * Turning the mode on also leaves the eraser, so the next stroke paints with the brush.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        isBrushDrawingMode = brushDrawingMode;
        if (brushDrawingMode) {
            isEraser = false;
            setupPaint();
        }
    }

    public void setBrushColor(int color) {
        brushColor = color;
        isEraser = false;
        setupPaint();
    }

    public void setBrushSize(int size) {
        brushSize = size;
        isEraser = false;
        setupPaint();
    }

    public void setBrushEraserSize(int size) {
        eraserSize = size;
        setupPaint();
    }

    /**
     * Switches to the eraser: the next strokes clear the doodle under them.
     */
    public void brushEraser() {
        isBrushDrawingMode = true;
        isEraser = true;
        setupPaint();
    }

    /**
     * Removes the newest stroke drawn since the last Done; saved strokes stay.
     */
    public void undo() {
        if (lines.size() > savedLineCount) {
            lines.remove(lines.size() - 1);
            redrawLayer();
            if (brushViewChangeListener != null) {
                brushViewChangeListener.onViewRemoved(this);
            }
        }
        isDraw = lines.size() > savedLineCount;
        setUndoVisibility();
    }

    /**
     * Cancel: drops every stroke drawn since the last Done.
     */
    public void undoNotSavedLine() {
        if (lines.size() > savedLineCount) {
            lines.subList(savedLineCount, lines.size()).clear();
            redrawLayer();
        }
        isDraw = false;
        setUndoVisibility();
    }

    /**
     * First step of Done: the strokes drawn so far become the floor undo stops at.
     */
    public void saveDrawlineCountOnDone() {
        savedLineCount = lines.size();
    }

    /**
     * Second step of Done: nothing is left to undo, so undo is hidden.
     */
    public void saveDoodleOnDone() {
        isDraw = false;
        if (brushViewChangeListener != null) {
            brushViewChangeListener.onVisibleUndo(false);
        }
    }

    /**
     * Last step of Done: the kept strokes are merged into the saved layer and their paths
     * released, since they can no longer be undone.
     */
    public void saveDrawLine() {
        if (layer == null || savedLineCount == 0) {
            return;
        }
        Bitmap merged = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        if (savedLayer != null) {
            canvas.drawBitmap(savedLayer, 0, 0, null);
        }
        List<PaintPathPair> savedLines = lines.subList(0, savedLineCount);
        for (PaintPathPair line : savedLines) {
            canvas.drawPath(line.getPath(), line.getPaint());
        }
        savedLines.clear();
        savedLayer = merged;
        savedLineCount = 0;
    }

    /**
     * Tells the listener whether undo applies, e.g. when the doodle tool is reopened.
     */
    public void setUndoVisibility() {
        if (brushViewChangeListener != null) {
            brushViewChangeListener.onVisibleUndo(lines.size() > savedLineCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            redrawLayer();
        }
    }

    /**
     * Rebuilds the layer from the saved layer and the kept strokes, in drawing order.
     */
    private void redrawLayer() {
        if (layer == null) {
            return;
        }
        layer.eraseColor(Color.TRANSPARENT);
        if (savedLayer != null) {
            layerCanvas.drawBitmap(savedLayer, 0, 0, null);
        }
        for (PaintPathPair line : lines) {
            layerCanvas.drawPath(line.getPath(), line.getPaint());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
        // A brush stroke in progress is shown on top; an eraser stroke already went into the layer.
        if (!isEraser) {
            canvas.drawPath(drawPath, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isBrushDrawingMode || layer == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawPath = new Path();
                drawPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (brushViewChangeListener != null) {
                    brushViewChangeListener.onStartDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Quadratic segments through the midpoints give a smooth line.
                drawPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                if (isEraser) {
                    layerCanvas.drawPath(drawPath, drawPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawPath.lineTo(x, y);
                layerCanvas.drawPath(drawPath, drawPaint);
                PaintPathPair line = new PaintPathPair(drawPaint, drawPath, false);
                line.setErasePath(isEraser);
                lines.add(line);
                drawPath = new Path();
                setupPaint();
                isDraw = true;
                if (brushViewChangeListener != null) {
                    brushViewChangeListener.onStopDrawing();
                    brushViewChangeListener.onViewAdd(this);
                    brushViewChangeListener.onVisibleUndo(true);
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
