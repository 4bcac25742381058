// Stand-in for the gesture-views library: draws the crop frame (the movement area of a Settings) over a dimmed surround.
package com.alexvasilkov.gestures.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alexvasilkov.gestures.Settings;

/**
 * The frame is the movement area of the given settings, as a rectangle or (rounded) an oval.
 */
public class FinderView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Rect area = new Rect();
    private Settings settings;
    private boolean rounded;

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.argb(160, 0, 0, 0));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
        invalidate();
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    /** Path effect of the frame's stroke (e.g. dashes). */
    public void setPaintStrokePathEffect(PathEffect effect) {
        strokePaint.setPathEffect(effect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (settings == null) {
            return;
        }
        settings.getMovementArea(getWidth(), getHeight(), area);
        RectF frame = new RectF(area);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (rounded) {
            path.addOval(frame, Path.Direction.CW);
        } else {
            path.addRect(frame, Path.Direction.CW);
        }
        canvas.drawPath(path, backPaint);
        if (rounded) {
            canvas.drawOval(frame, strokePaint);
        } else {
            canvas.drawRect(frame, strokePaint);
        }
    }
}
