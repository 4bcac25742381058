/*
 * Static helpers that change a Rect or RectF in place and return nothing: scaling about the
 * centre, moving it as though its centre were rotated about a pivot, and stacking another
 * rectangle's height below it.
 */
package com.zenretia.controller.helper.sticker;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectUtil {
    /**
     * 缩放 rect 的宽高.
     *
     * @param rect 被缩放属性原始值
     * @param mult 缩放倍数
     */
    public static void scaleRect(RectF rect, float mult) {
        float width = rect.width();
        float height = rect.height();
        // Half of the change goes on each side, so the centre stays put. Example: width 100 and
        // mult 1.5 give dw 25, for width 150.
        float dw = (width * mult - width) / 2;
        float dh = (height * mult - height) / 2;
        rect.left -= dw;
        rect.top -= dh;
        rect.right += dw;
        rect.bottom += dh;
    }

    /**
     * 以特定点为中心点且根据角度旋转矩形.
     *
     * @param rect     被旋转的矩形
     * @param centerHx 旋转中心的 X 坐标
     * @param centerHy 旋转中心的 Y 坐标
     * @param mAngle   角度
     */
    public static void rotateRect(RectF rect, float centerHx, float centerHy, float mAngle) {
        // 获得旋转前图片中心点
        float centerx = rect.centerX();
        float centery = rect.centerY();
        float tx = centerHx;
        float ty = centerHy;
        float sx = centerx - tx;
        float sy = centery - ty;
        float dx = (float) Math.sin(Math.toRadians(mAngle));
        float dy = (float) Math.cos(Math.toRadians(mAngle));

        // Rotates the centre's offset from the pivot; only position changes. Example: centre 10
        // right of pivot at 90 degrees gives rotateX 0, rotateY 10, i.e. 10 below.
        float rotateX = sx * dy - sy * dx;
        float rotateY = sy * dy + sx * dx;

        float moveX = tx + rotateX;
        float moveY = ty + rotateY;
        rect.offset(moveX - centerx, moveY - centery);
    }

    /**
     * src的宽取两者较大者, 高在底部追加间隔与newRect的高(至少60).
     *
     */
    public static void rectAddV(final Rect src, final Rect newRect, int interval) {
        if (src == null || newRect == null) {
            return;
        }
        int left = src.left;
        int top = src.top;
        int right = src.right;
        int bottom = src.bottom;
        if (src.width() <= newRect.width()) {
            right = left + newRect.width();
        }
        // Example: src (0,0,50,100), newRect 80 by 30, interval 10: right becomes 80, bottom
        // 100+10+60 = 170.
        bottom = bottom + interval + Math.max(newRect.height(), 60);
        src.set(left, top, right, bottom);
    }


    /**
     * src的宽取两者较大者, 高在底部追加间隔与newRect的高.
     *
     */
    public static void rectAddV(final RectF src, final RectF newRect, int interval) {
        if (src == null || newRect == null) {
            return;
        }
        float left = src.left;
        float top = src.top;
        float right = src.right;
        float bottom = src.bottom;
        if (src.width() <= newRect.width()) {
            right = left + newRect.width();
        }
        bottom = bottom + (interval + newRect.height());
        src.set(left, top, right, bottom);
    }

}
