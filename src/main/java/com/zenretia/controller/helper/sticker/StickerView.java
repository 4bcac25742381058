package com.zenretia.controller.helper.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.view.activity.ConstraintActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the image stickers keyed by int (the bank, in the order they were added, so later ones
 * are drawn on top), draws them and routes touches: a drag inside a sticker's box moves it, a
 * drag from its handle rotates and scales it, and a tap reports a sticker click. Touches that
 * hit no sticker fall through to the views below. The image-sticker sibling of TextStickerView.
 */
public class StickerView extends View {
    private static final int IDLE_MODE = 2;
    private static final int MOVE_MODE = 3;   //into sticker box
    private static final int ROTATE_MODE = 4; //use rotate icon

    private int mCurrentMode = IDLE_MODE;
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private int imageCount = 0;
    private StickerItem currentItem;
    private float lastX, lastY, downX, downY;
    private boolean isStickerClick = true;
    private IStickerClick onStickerClick;
    private ConstraintActivity activity;
    private GestureImageView imageViewTouchBase;
    private int previousEditingOptionPosition;

    public interface IStickerClick {
        void onStickerClick();

        void onStickerDownEvent();

        void onStickerOutsideClick(boolean isShow);

        void onStickerRemove(int id);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickerClick(IStickerClick onStickerClick) {
        this.onStickerClick = onStickerClick;
    }

    /**
     * False makes the view ignore touches, so they reach the views below.
     */
    public void setStickerClick(boolean flag) {
        this.isStickerClick = flag;
    }

    public void setImageViewTouchBase(GestureImageView imageViewTouchBase) {
        this.imageViewTouchBase = imageViewTouchBase;
    }

    /**
     * The activity is told while a sticker is dragged (visibleDeleteStickerLayout) and when the
     * drag ends (goneDeleteStickerLayout).
     */
    public void setPreviousEditingOptionPositionOnStickerView(int position, ConstraintActivity activity) {
        this.previousEditingOptionPosition = position;
        this.activity = activity;
    }

    /**
     * Adds a sticker in the middle of the view under the next key and selects it.
     */
    public void addBitImage(Bitmap bitmap) {
        StickerItem item = new StickerItem(getContext());
        item.init(bitmap, this);
        if (currentItem != null) {
            currentItem.setDrawHelpTool(false);
        }
        item.setDrawHelpTool(true);
        currentItem = item;
        bank.put(++imageCount, item);
        invalidate();
    }

    /**
     * This is the live map, so changes made by the caller affect drawing and hit testing.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    public void clear() {
        bank.clear();
        currentItem = null;
        mCurrentMode = IDLE_MODE;
        invalidate();
    }

    /**
     * Replaces all stickers with copies of the given ones (e.g. the state saved at the last Done),
     * under the same keys. Later stickers get keys above all of them.
     */
    public void removeLastBitImage(LinkedHashMap<Integer, StickerItem> savedItems) {
        clear();
        if (savedItems != null) {
            for (Map.Entry<Integer, StickerItem> entry : savedItems.entrySet()) {
                bank.put(entry.getKey(), entry.getValue().copy(getContext()));
                imageCount = Math.max(imageCount, entry.getKey());
            }
        }
        invalidate();
    }

    /**
     * Removes the selected sticker, if any, and reports its key.
     */
    public void deleteSelectedStickerFromBank() {
        for (Map.Entry<Integer, StickerItem> entry : bank.entrySet()) {
            if (entry.getValue() == currentItem) {
                int id = entry.getKey();
                bank.remove(id);
                currentItem.setItemDeleted(true);
                currentItem = null;
                mCurrentMode = IDLE_MODE;
                if (onStickerClick != null) {
                    onStickerClick.onStickerRemove(id);
                    onStickerClick.onStickerOutsideClick(false);
                }
                invalidate();
                break;
            }
        }
    }

    /**
     * Unselects the current sticker.
     */
    public void hideDrawHelpTool() {
        if (currentItem != null) {
            mCurrentMode = IDLE_MODE;
            currentItem.setDrawHelpTool(false);
            currentItem = null;
            invalidate();
        }
    }

    /**
     * Unlike hideDrawHelpTool, this keeps currentItem, so the delete button still applies to it.
     */
    public void hideAllItemsHelpTool() {
        for (StickerItem item : bank.values()) {
            item.setDrawHelpTool(false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isStickerClick) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onStickerClick != null) {
                    onStickerClick.onStickerDownEvent();
                }
                // Later stickers lie on top, so the last one hit wins. The handle counts only on
                // a sticker whose help tool is shown.
                StickerItem hit = null;
                int mode = IDLE_MODE;
                for (StickerItem item : bank.values()) {
                    if (item.isDrawHelpTool() && item.getDetectRotateRect().contains(x, y)) {
                        hit = item;
                        mode = ROTATE_MODE;
                    } else if (item.isInside(x, y)) {
                        hit = item;
                        mode = MOVE_MODE;
                    }
                }
                if (hit == null) {
                    hideDrawHelpTool();
                    if (onStickerClick != null) {
                        onStickerClick.onStickerOutsideClick(false);
                    }
                    return false;
                }
                if (currentItem != null && currentItem != hit) {
                    currentItem.setDrawHelpTool(false);
                }
                currentItem = hit;
                currentItem.setDrawHelpTool(true);
                mCurrentMode = mode;
                lastX = downX = x;
                lastY = downY = y;
                if (onStickerClick != null) {
                    onStickerClick.onStickerOutsideClick(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentMode == MOVE_MODE) {
                    currentItem.updatePos(x - lastX, y - lastY);
                    if (activity != null) {
                        activity.visibleDeleteStickerLayout();
                    }
                } else if (mCurrentMode == ROTATE_MODE) {
                    currentItem.updateRotateAndScale(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentMode != IDLE_MODE && activity != null) {
                    activity.goneDeleteStickerLayout();
                }
                // A press inside a sticker that barely moved is a tap on it.
                boolean isTap = event.getActionMasked() == MotionEvent.ACTION_UP && mCurrentMode == MOVE_MODE
                        && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
                mCurrentMode = IDLE_MODE;
                if (isTap && onStickerClick != null) {
                    onStickerClick.onStickerClick();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
