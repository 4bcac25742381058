/*
 * Draws one multi-line text sticker on a Canvas, with an optional outline box and a rotate/scale
 * handle, and turns drag input into a new position, scale and angle. parseTextSticker fills the
 * line list, and init loads the handle bitmap and sets up the paints. drawContent draws the text,
 * rebuilding mTextRect and mHelpBoxRect from layout_x, layout_y, mScale and mRotateAngle, and then
 * places the handle. updatePos and updateRotateAndScale change those four values.
 * updateRotateAndScale reads the box and handle rects left by the previous draw, so it needs at
 * least one draw first.
 */
package com.zenretia.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.R;
import com.zenretia.controller.helper.sticker.ListUtil;
import com.zenretia.controller.helper.sticker.RectUtil;

import java.util.ArrayList;
import java.util.List;

public class TextStickerItem implements Cloneable {

    /**
     * Lower limit on the line height in pixels, so short or empty lines still take space.
     */
    public static final int CHAR_MIN_HEIGHT = 60;
    /**
     * Gap added on every side of the text rect to form the outline box.
     */
    public static final int PADDING = 32;
    /**
     * Also used as the pixel gap between drawn lines and as the chunk length in nextLineString.
     */
    public static final int TEXT_TOP_PADDING = 20;
    public static int textWidthValue = 0;
    /**
     * init passes this through pxToSp, which scales it by screen density: 26 at density 3.0 gives
     * 78.
     */
    public static final float TEXT_SIZE_DEFAULT = 26;
    private static final float GESTURE_THRESHOLD_DIP = 16.0f;
    private static final int IDLE_MODE = 2;
    private static final int MOVE_MODE = 3;
    private static final int ROTATE_MODE = 4;
    private static final int DELETE_MODE = 5;
    /**
     * Rebuilt in place on every drawText call, so a rect passed to setmTextRect gets overwritten.
     */
    public Rect mTextRect = new Rect();
    /**
     * The text bounds grown by PADDING and then scaled; it is only current after a draw.
     */
    public RectF mHelpBoxRect = new RectF();
    /**
     * Screen rect of the handle; init makes it 80x80, and drawContent moves it on every draw.
     */
    public RectF mRotateDstRect = new RectF();
    /**
     * Anchor for the text: x is the horizontal centre of the widest line, and y is the baseline of
     * the first line.
     */
    public int layout_x = 0;
    public int layout_y = 0;
    /**
     * In degrees, as canvas.rotate expects.
     */
    public float mRotateAngle = 0;
    public float mScale = 1.0f;
    int colorCode;
    String styleText;
    Typeface typeface;
    String fontStringName;
    int textPosition;
    int colorPosition;
    boolean isSelected;
    private TextPaint mPaint = new TextPaint();
    private Paint debugPaint = new Paint();
    private Paint mHelpPaint = new Paint();
    /**
     * One entry per line of sticker text; drawText draws nothing while it is empty.
     */
    private List<String> mTextContents = new ArrayList<>(2);
    private Rect mDeleteRect = new Rect();
    /**
     * Source rect covering the whole handle bitmap, set in init.
     */
    private Rect mRotateRect = new Rect();
    private RectF mDeleteDstRect = new RectF();
    private EditText mEditText;
    private Bitmap mRotateBitmap;
    private float last_x = 0;
    private float last_y = 0;
    private int mCurrentMode = IDLE_MODE;
    private GestureImageView imageViewTouchBase;
    private boolean isItemSaved;

    public boolean isItemSaved() {
        return isItemSaved;
    }

    public void setItemSaved(boolean itemSaved) {
        isItemSaved = itemSaved;
    }

    public String getStyleText() {
        return styleText;
    }

    public void setStyleText(String styleText) {
        this.styleText = styleText;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getFontStringName() {
        return fontStringName;
    }

    public void setFontStringName(String fontStringName) {
        this.fontStringName = fontStringName;
    }

    /**
     * When true, both the text and the box are drawn at alpha 60 of 255 instead of fully opaque.
     */
    private boolean hasAlpha;

    public int getTextPosition() {
        return textPosition;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public Rect getmTextRect() {
        return mTextRect;
    }

    public void setmTextRect(Rect mTextRect) {
        this.mTextRect = mTextRect;
    }

    public RectF getmHelpBoxRect() {
        return mHelpBoxRect;
    }

    public void setmHelpBoxRect(RectF mHelpBoxRect) {
        this.mHelpBoxRect = mHelpBoxRect;
    }

    public Rect getmDeleteRect() {
        return mDeleteRect;
    }

    public void setmDeleteRect(Rect mDeleteRect) {
        this.mDeleteRect = mDeleteRect;
    }

    public Rect getmRotateRect() {
        return mRotateRect;
    }

    public void setmRotateRect(Rect mRotateRect) {
        this.mRotateRect = mRotateRect;
    }

    public RectF getmDeleteDstRect() {
        return mDeleteDstRect;
    }

    public void setmDeleteDstRect(RectF mDeleteDstRect) {
        this.mDeleteDstRect = mDeleteDstRect;
    }

    public RectF getmRotateDstRect() {
        return mRotateDstRect;
    }

    public void setmRotateDstRect(RectF mRotateDstRect) {
        this.mRotateDstRect = mRotateDstRect;
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setmEditText(EditText mEditText) {
        this.mEditText = mEditText;
    }

    private boolean isInitLayout = true;
    /**
     * Decides whether drawContent draws the box and handle; the handle rect is still repositioned
     * when this is false.
     */
    private boolean isShowHelpBox = false;

    public int getLayout_x() {
        return layout_x;
    }

    /**
     * Uses the measured width, so the view must be measured first or the anchor lands at 0.
     */
    public void setLayout_x(View v) {
        layout_x = v.getMeasuredWidth() / 2;
    }

    public int getLayout_y() {
        return layout_y;
    }

    /**
     * Vertical counterpart of setLayout_x, using the measured height.
     */
    public void setLayout_y(View v) {
        layout_y = v.getMeasuredHeight() / 2;
    }

    public float getLast_x() {
        return last_x;
    }

    public void setLast_x(float last_x) {
        this.last_x = last_x;
    }

    public float getLast_y() {
        return last_y;
    }

    public void setLast_y(float last_y) {
        this.last_y = last_y;
    }

    public float getmRotateAngle() {
        return mRotateAngle;
    }

    public void setmRotateAngle(float mRotateAngle) {
        this.mRotateAngle = mRotateAngle;
    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float mScale) {
        this.mScale = mScale;
    }

    public boolean isInitLayout() {
        return isInitLayout;
    }

    public void setInitLayout(boolean initLayout) {
        isInitLayout = initLayout;
    }

    public boolean isShowHelpBox() {
        return isShowHelpBox;
    }

    public void setShowHelpBox(boolean showHelpBox) {
        isShowHelpBox = showHelpBox;
    }

    public void setStickerEditText(EditText view) {
        this.mEditText = view;
    }

    /**
     * Null or empty text returns early and keeps the previous lines. split drops trailing empty
     * strings, so "a\n\n" yields only ["a"], while an empty line in the middle is kept.
     */
    public void parseTextSticker(String text) {
        if (TextUtils.isEmpty(text)) return;
        mTextContents.clear();
        String[] sentences = text.split("\n");
        for (String str : sentences) {
            mTextContents.add(str);
        }
    }

    public void setEditText(EditText edit_text) {
        this.mEditText = edit_text;
    }

    /**
     * Must run before drawContent with the box shown, because mRotateBitmap is loaded only here.
     */
    public void init(Context context) {
        debugPaint.setColor(Color.parseColor("#66ff0000"));

        // Rotate bitmap
        mRotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_adjust_resize);
        final int rotateLeft = 0;
        final int rotateTop = 0;
        final int outWidth = mRotateBitmap.getWidth();
        final int outHeight = mRotateBitmap.getHeight();
        mRotateRect.set(rotateLeft, rotateTop, outWidth, outHeight);
        // The handle is drawn at a fixed 80x80 whatever the bitmap's own size; drawBitmap scales
        // mRotateRect into it.
        mRotateDstRect = new RectF(0,0 , 80, 80);

        // Set default text color
        setTextColor(Color.WHITE);

        // Set default text size
        mPaint.setTextAlign(Paint.Align.CENTER);// 居中显示
        // Text size in pixels after density scaling through pxToSp.
        mPaint.setTextSize(pxToSp(TEXT_SIZE_DEFAULT, context));
        mPaint.setAntiAlias(true);
        // Overrides the CENTER set just above. drawText needs LEFT because it shifts x left by
        // half the widest line itself.
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setLinearText(false);

        mHelpPaint.setColor(Color.BLACK);
        mHelpPaint.setStyle(Paint.Style.STROKE);// 设置空心
        mHelpPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mHelpPaint.setStrokeWidth(4f);
    }

    /**
     * Multiplies by display density and rounds half up to a whole number: 26 at density 2.75 is
     * 71.5, and adding 0.5 gives 72.
     */
    public static float pxToSp(float textSize, Context context) {
        return (int)(textSize * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    public void setTextColor(int newColor) {
        mPaint.setColor(newColor);
    }

    /**
     * A null typeface is stored in the field but leaves the paint's current typeface in place.
     */
    public void setTextTypeface(Typeface tf) {
        typeface = tf;
        if (tf != null) {
            mPaint.setTypeface(tf);
        }
    }

    public void setAlpha(boolean alpah) {
        hasAlpha = alpah;
    }

    /**
     * The text is drawn first because that call rebuilds mHelpBoxRect, which the handle placement
     * below reads.
     */
    public void drawContent(Canvas canvas, TextStickerItem stickerEditText) {
        drawText(canvas);
        float side = mRotateDstRect.width();
        // Puts the handle's top-left at the box's bottom-right corner, pulled back by half of
        // the handle's own width, then hands it to RectUtil.rotateRect with the box centre.
        mRotateDstRect.offsetTo(mHelpBoxRect.right - ((int) side >> 1), mHelpBoxRect.bottom - ((int) side >> 1));
        RectUtil.rotateRect(mRotateDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle);
        // The handle rect is updated above even when hidden, so updateRotateAndScale always sees
        // the handle centre from the latest draw.
        if (!isShowHelpBox) return;
        canvas.save();
        // The rotation applies only until restore, so the handle bitmap drawn afterwards takes its
        // placement from mRotateDstRect, not from the canvas.
        canvas.rotate(mRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
        if (hasAlpha) {
            mHelpPaint.setAlpha(60);
        } else {
            mHelpPaint.setAlpha(255);
        }
        canvas.drawRoundRect(mHelpBoxRect, 5.0f, 5.0f, mHelpPaint);
        canvas.restore();
        canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, null);
    }

    /**
     * 相对于屏幕居中mTextRect
     */
    private void drawText(Canvas canvas) {
        // Draws with the sticker's own anchor, scale and angle.
        drawText(canvas, layout_x, layout_y, mScale, mRotateAngle);
    }

    private boolean isItemDeleted;

    public boolean isItemDeleted() {
        return isItemDeleted;
    }

    public void setItemDeleted(boolean itemDeleted) {
        isItemDeleted = itemDeleted;
    }

    /**
     * Moves the anchor to the view's centre with no rotation and a scale of 1; the view must
     * already be measured.
     */
    public void resetView(View view){
        layout_x = view.getMeasuredWidth() / 2;
        layout_y = view.getMeasuredHeight() / 2;
        mRotateAngle = 0;
        mScale = 1.0f;
    }

    public GestureImageView getImageViewTouchBase() {
        return imageViewTouchBase;
    }

    public void setImageViewTouchBase(GestureImageView imageViewTouchBase) {
        this.imageViewTouchBase = imageViewTouchBase;
    }

    /**
     * Also rewrites mTextRect and mHelpBoxRect from these arguments, so drawing with other values
     * moves the box and handle as well.
     */
    public void drawText(Canvas canvas, int x, int y, float scale, float rotateAngle) {
        if (ListUtil.isEmpty(mTextContents)) return;
        // Cleared to an empty rect at the origin before the lines are added into it.
        mTextRect.set(0, 0, 0, 0);
        Rect bound = new Rect();
        int height = 0;
        int width = 0;
        // 遍历每行，获取最大宽度，计算最佳宽度
        for (int i = 0; i < mTextContents.size(); i++) {
            String content = mTextContents.get(i);
            // 获取每一行的外接矩形，用来计算中性偏移量
            mPaint.getTextBounds(content, 0, content.length(), bound);
            // Overwritten on each pass, so after the loop it holds the last line's height, at
            // least CHAR_MIN_HEIGHT; that value sets the offset and the line spacing below.
            height = Math.max(CHAR_MIN_HEIGHT, bound.height());
            width = Math.max(width, bound.width());
            // A line with no glyph bounds, such as an empty line, still reserves height pixels.
            if (bound.height() <= 0) {
                bound.set(0, 0, 0, height);
            }
            RectUtil.rectAddV(mTextRect, bound, TEXT_TOP_PADDING);
        }
        // Shifts by (x - width/2, y - height): with x=500, width=300 and height=60, that is (350,
        // y-60).
        mTextRect.offset(x - (width >> 1), y - height);
        mHelpBoxRect.set(mTextRect.left - PADDING, mTextRect.top - PADDING,
            mTextRect.right + PADDING, mTextRect.bottom + PADDING);
        RectUtil.scaleRect(mHelpBoxRect, scale);
        canvas.save();
        // Scale and rotation share the box centre, so the text grows and turns in place around it.
        canvas.scale(scale, scale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
        canvas.rotate(rotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
        if (hasAlpha) {
            mPaint.setAlpha(60);
        } else {
            mPaint.setAlpha(255);
        }
        // 去除中性偏移量，我们不需要
        x = (x - (width >> 1));
        for (int i = 0; i < mTextContents.size(); i++) {
            canvas.drawText(mTextContents.get(i), x, y, mPaint);
            // The baseline steps by height + TEXT_TOP_PADDING, for example 60 + 20 = 80 pixels per
            // line.
            y += height + TEXT_TOP_PADDING;
        }
        canvas.restore();
    }

    /**
     * Splits the text into chunks of 20 characters, each followed by \n: 45 characters give 20, 20
     * and 5. An empty string returns "". Passed to parseTextSticker, the trailing newline is
     * dropped by split.
     */
    public String nextLineString(String result) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.length(); i += TEXT_TOP_PADDING) {
            Log.i("Final string:", "test = " + result.substring(i, Math.min(i + TEXT_TOP_PADDING, result.length())));
            sb.append(result.substring(i, Math.min(i + TEXT_TOP_PADDING, result.length())) + "\n");
        }
        return sb.toString();
    }

    /**
     * Sets the anchor absolutely, truncated to int, rather than adding a delta; the next draw
     * rebuilds the box around it.
     */
    public void updatePos(float x, float y) {
        layout_y =(int) (y);
        layout_x = (int)(x);
    }

    /**
     * x and y are the handle's drag offset. The box-centre-to-handle vector before and after the
     * drag sets the scale ratio from their lengths and the angle change from acos of their
     * normalised dot product. Example: dX=100, dY=0 dragged by (0,100) gives a=100 and b≈141.4, so
     * the scale is multiplied by about 1.414 and the angle grows by 45 degrees.
     */
    public void updateRotateAndScale(final float x, final float y) {
        final float cX = mHelpBoxRect.centerX();
        final float cY = mHelpBoxRect.centerY();
        final float dX = mRotateDstRect.centerX() - cX;
        final float dY = mRotateDstRect.centerY() - cY;
        final float newDX = x + mRotateDstRect.centerX() - cX;
        final float newDY = y + mRotateDstRect.centerY() - cY;
        final float a = (float) Math.sqrt(dX * dX + dY * dY);
        final float b = (float) Math.sqrt(newDX * newDX + newDY * newDY);
        final float ratio = b / a;

        mScale *= ratio;
        // Keep the help box from shrinking below a minimum width
        if (mHelpBoxRect.width() * mScale < 70) {
            // Undoes the multiply, so a rejected drag changes neither the scale nor the angle.
            mScale = mScale / ratio;
            return;
        }
        double cos = (dX * newDX + dY * newDY) / (a * b);
        float sin = dX * newDY - newDX * dY;
        // Rounding can push cos just outside [-1, 1], where acos returns NaN; such a step keeps
        // the scale change but skips rotation.
        if (cos > 1) return;
        if (cos < -1) return;

        // sin is the 2D cross product, used only for its sign; positive means clockwise on screen,
        // since y grows downward.
        float delta_angle = (float) (sin > 0 ? 1 : -1) * (float) Math.toDegrees(Math.acos(cos));
        mRotateAngle += delta_angle;
    }
    /**
     * Same effect as setShowHelpBox.
     */
    public void setDrawHelpTool(boolean show) {
        isShowHelpBox = show;
    }


    @Override
    public TextStickerItem clone() throws CloneNotSupportedException {
        return (TextStickerItem) super.clone();
    }
}
