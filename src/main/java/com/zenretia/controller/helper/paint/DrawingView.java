/*
 * A custom View for freehand drawing. Touch events build a Path that is painted into an offscreen
 * bitmap through drawCanvas, and each finished stroke is kept in moveList with its own copy of the
 * paint. Which mode is on (erasing, select-paint or undo) decides what onDraw shows; with none on,
 * it draws nothing beyond the background. Undo and redo move strokes between moveList and
 * undoList. drawLineCount and DrawLineCountForUndo limit how far undo and cancel may go, and the
 * UndoInterface listener is told when the undo button should show or hide.
 */
package com.zenretia.controller.helper.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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

public class DrawingView extends View {

  public Bitmap canvasBitmap, mainBitmap;
  private Paint drawPaint;

  /**
   * Callback that asks the host to show (true) or hide (false) the undo button: true on each
   * finger lift, false after Done or once undo reaches the committed strokes.
   */
  public  interface UndoInterface{
    void onVisibleUndo(boolean isVisibleUndoBtn);
  }

  private int paintColor = Color.BLACK;
  private Canvas drawCanvas;
  private Paint canvasPaint;
  private Path drawPath;
  private float brushSize, eraserSize;
  private boolean isErasing = false;
  private boolean isSelectPaint = false;
  private boolean isImageLoaded = false;
  private int left_x, top_y, right_x, bottom_y;

  private Paint mEraserPaint;
  private Bitmap mDrawBit;
  private float last_x;
  private float last_y;
  private float lastBrushSize;
  private int saved_Canvas_Width, savedCanvasHeight;
  private int previousPaintColor;
  /**
   * Stack of undone strokes: undo pushes the last entry of moveList here and redo pops it back.
   */
  private List<PaintPathPair> undoList = null;
  /**
   * Gets one entry per move event of the stroke in progress, each sharing the live paint and path;
   * emptied on finger lift.
   */
  private List<PaintPathPair> currentMoveList = null;
  /**
   * Finished strokes in drawing order; undo mode repaints the bitmap from this list.
   */
  private List<PaintPathPair> moveList = null;
  private List<PaintPathPair> clearMoveList = null;
  private List<PaintPathPair> afterDoneMoveList = null;
  private List<PaintPathPair> tempAfterDoneMoveList = null;

  private boolean isUndo = false;
  private Bitmap TheBitmap = null;
  /**
   * Returned from onTouchEvent; when false on ACTION_DOWN, Android delivers no further events of
   * that gesture to this view.
   */
  private boolean isDoodleDone = true;
  private boolean isClearBrushes = false;
  private boolean isSaveDoodle=false;
  /**
   * Strokes drawn since the last Done; undoLinesOnCancel removes that many from the end of
   * moveList.
   */
  private int drawLineCount=0;
  /**
   * Running total of strokes committed by Done; undo stops once moveList shrinks to this size.
   */
  private int DrawLineCountForUndo =0;
  private boolean isUndoVisible=true;
  private UndoInterface undoInterface;
  private Context context;

  public void setOnUndoVisibleListener(UndoInterface undoInterface){
    this.undoInterface=undoInterface;
  }


  /**
   * Switches to undo mode with erasing and select-paint off, then drops the strokes drawn since
   * the last Done, so onDraw repaints only what remains.
   */
  public void clearBrushes(boolean clearBrushes) {
    isClearBrushes = clearBrushes;
    setErasing(false);
    setSelectPaint(false);
    setUndoButton(true);
    undoLinesOnCancel();


  }

  public DrawingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context=context;
    moveList = new ArrayList<>();
    afterDoneMoveList = new ArrayList<>();
    tempAfterDoneMoveList = new ArrayList<>();
    clearMoveList = new ArrayList<>();
    undoList = new ArrayList<>();
    currentMoveList = new ArrayList<>();
    canvasPaint = new Paint(Paint.DITHER_FLAG);
    undoInterface=null;
    setupDrawing();

  }

  private void setupDrawing() {

    drawPath = new Path();
    drawPaint = new Paint(Paint.DITHER_FLAG);
    brushSize = 10;
    lastBrushSize = brushSize;

    drawPaint.setColor(paintColor);
    drawPaint.setAntiAlias(true);
    drawPaint.setStrokeWidth(brushSize);
    drawPaint.setStyle(Paint.Style.STROKE);
    drawPaint.setStrokeJoin(Paint.Join.ROUND);
    drawPaint.setStrokeCap(Paint.Cap.ROUND);

    mEraserPaint = new Paint();
    // DST_IN with a zero-alpha paint sets the destination alpha to zero along the stroke, which
    // clears those pixels. The width starts at 40 until setEraserSize changes it.
    mEraserPaint.setAlpha(0x0);
    mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    mEraserPaint.setAntiAlias(true);
    mEraserPaint.setDither(true);
    mEraserPaint.setStyle(Paint.Style.STROKE);
    mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
    mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
    mEraserPaint.setStrokeWidth(40);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    saved_Canvas_Width = w;
    savedCanvasHeight = h;
    // A new blank bitmap replaces the old one on every size change, so pixels drawn earlier are
    // lost; moveList still holds the strokes for the undo-mode repaint.
    canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    drawCanvas = new Canvas(canvasBitmap);

  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Erasing and select-paint modes show the stored bitmap (TheBitmap once
    // setPreviouslyDrawBitmap has run, else canvasBitmap) with the unfinished stroke on top, and
    // invalidate keeps redrawing each frame while the mode is on.
    if (isErasing) {
      if (TheBitmap != null) {
        canvas.drawBitmap(TheBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
        invalidate();
      } else {
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
        invalidate();

      }
    } else if (isSelectPaint) {
      if (TheBitmap != null) {
        canvas.drawBitmap(TheBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
        canvas.save();
        invalidate();

      } else {
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
        canvas.save();
        invalidate();

      }
    } else if (isUndo) {
      // Undo mode redraws the bitmap from moveList, so removed strokes disappear and the kept ones
      // stay in it for the drawing that follows.
      canvasBitmap.eraseColor(Color.TRANSPARENT);
      drawPaint.setColor(paintColor);
      for (PaintPathPair paintPathPair : moveList) {
        drawCanvas.drawPath(paintPathPair.getPath(), paintPathPair.getPaint());
      }
      canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
      invalidate();

    }
  }


  /**
   * Paints each stroke of afterDoneMoveList onto the caller's canvas, only once saveDoodleOnDone
   * has set isSaveDoodle, and keeps a copy of that list.
   */
  public void onCancelClick(Canvas canvas) {
    if (isSaveDoodle) {
      for(PaintPathPair paintPathPair : afterDoneMoveList){
        canvas.drawPath(paintPathPair.getPath(), paintPathPair.getPaint());
      }
      tempAfterDoneMoveList=new ArrayList<>(afterDoneMoveList);

    }
  }

  public void saveDoodleOnDone() {
    // A listener must be set before this runs. Zeroing drawLineCount means saveDrawlineCountOnDone
    // has to be called first, or it adds nothing.
    undoInterface.onVisibleUndo(false);
    isSaveDoodle = true;
    drawLineCount = 0;
  }

  public void saveDrawlineCountOnDone() {
    DrawLineCountForUndo +=drawLineCount;
  }

  public void undoLinesOnCancel() {
    if(moveList.size()>0){
      if(drawLineCount>0){
        // Example: 5 strokes with drawLineCount 2 leaves 3; with drawLineCount 7 nothing is
        // removed. The count is reset either way, but stays as it is when moveList is empty.
        if(drawLineCount<=moveList.size()){
          for (int i = 0; i < drawLineCount; i++) {
            moveList.remove(moveList.size() - 1);
          }
          invalidate();
        }
        drawLineCount=0;
      }else {
        drawLineCount=0;
      }
    }
  }

  /**
   * Takes the view's current rendering from the drawing cache and retargets drawCanvas to it, so
   * later strokes, eraser lines and setBackgroundImage land on TheBitmap.
   */
  public void setPreviouslyDrawBitmap() {

    setDrawingCacheEnabled(true);
    TheBitmap = getDrawingCache();
    drawCanvas = new Canvas(TheBitmap);

  }

  public void startNewDrawing() {
    setBackgroundColor(Color.WHITE);
    // CLEAR sets every pixel of the target bitmap to transparent so the white background shows;
    // moveList and undoList are left as they are.
    drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    isImageLoaded = false;
    invalidate();

  }

  public void undo() {
    if (moveList.size() > 0) {
      // lines already saved with Done cannot be undone
      if( DrawLineCountForUndo != moveList.size()){
        // Example: 3 committed strokes and 5 in moveList: the first undo leaves 4, the second
        // leaves 3 and hides the button, a third removes nothing. The bitmap drops the stroke only
        // in undo mode, where onDraw repaints from moveList.
        undoList.add(moveList.remove(moveList.size() - 1));
        invalidate();
      }
      if( DrawLineCountForUndo == moveList.size()){
        undoInterface.onVisibleUndo(false);
      }
      // Lowers the count of uncommitted strokes along with the undo, so a later cancel removes one
      // fewer.
      if(drawLineCount>0){
        drawLineCount-=1;
      }
    }
  }

  public void redo() {
    if (undoList.size() > 0) {
      moveList.add(undoList.remove(undoList.size() - 1));
      invalidate();
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Touching in undo mode switches to select-paint, so onDraw stops repainting from moveList and
    // shows the bitmap plus the live stroke.
    if (isUndo) {
      setUndoButton(false);
      setErasing(false);
      setSelectPaint(true);
    }

    float touchX = event.getX();
    float touchY = event.getY();
    switch (event.getAction()) {

      case MotionEvent.ACTION_DOWN:
        drawPath.moveTo(touchX, touchY);
        last_x = touchX;
        last_y = touchY;
        invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        drawPath.lineTo(touchX, touchY);

        if (isErasing) {
          // The eraser clears a line from the last point to this one directly in the bitmap on
          // each move; the path itself uses the transparent drawPaint and leaves no mark.
          drawCanvas.drawLine(last_x, last_y, touchX, touchY, mEraserPaint);
          last_x = touchX;
          last_y = touchY;

        } else {
          currentMoveList.add(new PaintPathPair(drawPaint, drawPath, false));
        }
        postInvalidate();
        break;
      case MotionEvent.ACTION_UP:
        undoInterface.onVisibleUndo(true);

        drawPath.lineTo(touchX, touchY);
        drawCanvas.drawPath(drawPath, drawPaint);
        // The paint is copied so later colour or width changes leave stored strokes alone; the
        // path can be kept as it is because drawPath is replaced just below.
        moveList.add(new PaintPathPair(new Paint(drawPaint), drawPath, false));
        drawLineCount = drawLineCount + 1;
        drawPath = new Path();
        currentMoveList.clear();
        invalidate();
        break;
      default:
        return false;
    }
    invalidate();
    return isDoodleDone;
  }


  public void setDoodleDone(boolean doodleDone) {
    isDoodleDone = doodleDone;
  }


  public void setErasing(boolean isErase) {
    boolean wasErasing = isErasing;
    isErasing = isErase;
    if (!wasErasing) {
      // Captured only when entering erasing. Example: black, setErasing(true) switches to
      // transparent, setErasing(false) sees transparent and restores black.
      previousPaintColor = drawPaint.getColor();
    }
    if (isErasing) {
      // Erasing paints with a transparent colour. Turning erasing off clears the xfermode and
      // restores the earlier colour.
      if (!wasErasing) {
        setColor(Color.TRANSPARENT);
      }
    } else {

      drawPaint.setXfermode(null);
      // A colour picked with setColor while erasing is kept rather than replaced.
      if (wasErasing && paintColor == Color.TRANSPARENT) {
        setColor(previousPaintColor);
      }

    }
  }

  public void setSelectPaint(boolean isSelectPaint) {
    this.isSelectPaint = isSelectPaint;
  }
  public void setUndoButton(boolean isUndo){
    this.isUndo=isUndo;
  }
  public void setColor(int newColor) {
    previousPaintColor = drawPaint.getColor();
    paintColor = newColor;
    drawPaint.setColor(paintColor);
    invalidate();
  }

  public float getBrushSize() {
    return brushSize;
  }

  public void setBrushSize(float newSize) {

    brushSize = newSize;
    drawPaint.setStrokeWidth(newSize);
    // Picking a brush size always ends erasing, while setEraserSize turns it on.
    setErasing(false);
    invalidate();
  }

  public float getEraserSize() {
    return eraserSize;
  }

  public void setEraserSize(float newSize) {
    eraserSize = newSize;
    // This sets the stroke width of mEraserPaint.
    mEraserPaint.setStrokeWidth(newSize);
    setErasing(true);
  }

  public void setLastBrushSize(float lastBrushSize) {
    this.lastBrushSize = lastBrushSize;
  }

  public void setBackgroundImage(Bitmap bitmap) {
    isImageLoaded = true;
    // The caller's bitmap pixels are copied into whatever drawCanvas currently targets.
    drawCanvas.drawBitmap(bitmap, new Matrix(), null);
    invalidate();
  }


  public float getLastBrushSize() {
    return lastBrushSize;
  }

  public void setVisibilityOfUndoButton(boolean isVisible) {
    isUndoVisible = isVisible;
  }
  public boolean getUndoVisibility() {
    return isUndoVisible;
  }

}
