package com.zenretia.controller.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under the camera preview, one per live filter. The selected dot is drawn
 * opaque white and the others half transparent. The row is centred in the view.
 */
public class DotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int currentIndex;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the number of dots and selects the first one.
     */
    public void setNum(int num) {
        total = num;
        currentIndex = 0;
        invalidate();
    }

    /**
     * Selects the dot at index; callers keep it within 0 and getTotal() - 1.
     */
    public void setSelected(int index) {
        currentIndex = index;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotal() {
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total <= 0) {
            return;
        }
        // Dot diameter follows the view height; dots are one diameter apart.
        float radius = Math.min(getHeight() / 2f, getResources().getDisplayMetrics().density * 4);
        float step = radius * 4;
        float x = (getWidth() - step * (total - 1)) / 2f;
        for (int i = 0; i < total; i++) {
            paint.setColor(i == currentIndex ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
