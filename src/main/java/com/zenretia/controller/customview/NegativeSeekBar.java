package com.zenretia.controller.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider over -100..100 with its zero in the middle: the bar is filled from the
 * centre to the thumb, to the left for negative values. Values are whole numbers.
 * <p>
 * Only dragging reports to the listener; setProgress moves the thumb silently.
 */
public class NegativeSeekBar extends View {
    private static final int MIN_VALUE = -100;
    private static final int MAX_VALUE = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private double progress;
    private int touchDownX;
    private OnSeekBarChangeListener listener;

    public interface OnSeekBarChangeListener {
        /**
         * @param progressPosition value, -100..100
         * @param seekbarPosition  x of the thumb centre in the view, px
         * @param thumbPos         x where the current drag started, px
         * @param phase            touch phase: "DOWN", "MOVE" or "UP" (a cancelled drag ends with "UP")
         */
        void onOnSeekBarValueChange(NegativeSeekBar view, double progressPosition, int seekbarPosition, int thumbPos, String phase);
    }

    public NegativeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.BLACK);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.BLACK);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Values outside -100..100 are clamped to the nearest end.
     */
    public void setProgress(double progress) {
        this.progress = Math.max(MIN_VALUE, Math.min(MAX_VALUE, progress));
        invalidate();
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float valueToX(double value) {
        return (float) (trackLeft() + (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE) * trackWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float thumbX = valueToX(progress);
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, trackPaint);
        canvas.drawLine(valueToX(0), cy, thumbX, cy, progressPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        String phase;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                // Keeps a scrolling parent from taking over a horizontal drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                phase = "DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                phase = "MOVE";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                phase = "UP";
                break;
            default:
                return true;
        }
        // On a 200 px track, x at a quarter of it gives -50.
        setProgress(Math.round(MIN_VALUE + (event.getX() - trackLeft()) / trackWidth() * (MAX_VALUE - MIN_VALUE)));
        if (listener != null) {
            listener.onOnSeekBarValueChange(this, progress, (int) valueToX(progress), touchDownX, phase);
        }
        return true;
    }
}
