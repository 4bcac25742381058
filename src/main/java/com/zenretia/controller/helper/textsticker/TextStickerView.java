/*
 * A custom view that keeps a bank of text sticker items, each under an integer key, draws every
 * one on each redraw, and turns touches into selecting, dragging, rotating and scaling them. A
 * touch down picks the item whose rotate box or help box holds the point and sets the mode, later
 * move events apply their deltas to that item, and up or cancel returns to idle. A gesture
 * detector fed from the same touch stream reports double and single taps on stickers. Both the
 * listener and the activity must be set before touches arrive, because onTouchEvent calls them
 * directly.
 */
package com.zenretia.controller.helper.textsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenretia.Model.TextStickerItem;
import com.zenretia.view.activity.ConstraintActivity;

import java.util.HashMap;

public class TextStickerView extends View {
    private static final int IDLE_MODE = 2;

    private static final int MOVE_MODE = 3;   //into text box
    private static final int ROTATE_MODE = 4; //use rotate icon
    private static final int DELETE_MODE = 5; //remove text

    /**
     * Holds one of the mode constants: a touch down sets it to MOVE_MODE or ROTATE_MODE, and up or
     * cancel puts it back to IDLE_MODE, which decides how ACTION_MOVE is handled.
     */
    private int mCurrentMode = IDLE_MODE;
    private ConstraintActivity activity;


    public String mText; // text
    private Typeface typeface;

    private RectF mDeleteDstRect = new RectF();  //delete icon
    private RectF mRotateDstRect = new RectF();  //rotate icon
    private boolean isShowHelpBox = true;  // show help box or not

    private TextStickerItem currentItem;

    public float mRotateAngle = 0f;
    public float mScale = 1.0f;  // view scale

    //drag text sticker to update parameter
    public int layout_x = 0;
    public int layout_y = 0;
    /**
     * Previous touch point, so each move event applies only the delta since the last one rather
     * than the distance since the touch down.
     */
    private float last_x = 0 ;
    private float last_y = 0 ;

    private RectF mHelpBoxRect = new RectF();  //draw auxiliary frame
    private EditText mEditText;

    /**
     * Keys come from ++textCount, so stickers added through setTextMapList get keys from 1 upward.
     */
    private HashMap<Integer, TextStickerItem> mapTextBank = new HashMap<>(); // Declare TextStickerItem HashMap BANK
    /**
     * Last key handed out. Neither removal nor clear() lowers it, so a key is not reused after its
     * sticker is gone.
     */
    private int textCount = 0;

    private boolean mAutoNewLine = false;

    GestureDetector detector;

    private GestureImageView imageViewTouchBase;

    private boolean isTextStickerClick = true;

    private static long mDeBounce;



    private OnTextStickerClick onTextStickerClick;

    private int previousEditingOptionPosition;

    public void setTextStickerClick(boolean flag){
        this.isTextStickerClick = flag;
    }

    /**
     * Flipped by every confirmed single tap, so only every second one reports a sticker.
     */
    private boolean clickStatus = false;

    public TextStickerView(Context context) {
        super(context);
        initView(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        detector = new GestureDetector(context, new GestureTap());
    }

    public void setText(String str) {
        // Null or empty input leaves mText as it was, but the view is still redrawn.
        if (str != null && !str.isEmpty()) {
            str = str.trim();
            String lineWithWord;

            String tmpString="";
            finalString = new StringBuilder();
            String[] tempsplitString = str.split("\\s+");

            // wrap words into lines of at most 20 characters
            for(String item : tempsplitString){
                lineWithWord = tmpString + item + " ";
                if(lineWithWord.length() > 20){
                    finalString.append(tmpString + "\n");
                    tmpString = item + " ";
                }else{
                    tmpString = tmpString + item + " ";
                }

            }
            if(tmpString.length() > 0){
                finalString.append(tmpString);
            }

            if(finalString.toString().contains(" ")){
                mText = finalString.toString() + "\n";
            }else {
                mText = finalString.toString();
            }
        }
        invalidate();
    }

    //create new text
    private TextStickerItem setTextStickerItem(String item , int color, Typeface typeface ,String fontString,int textPosition,int colorPosition){
        TextStickerItem textStickerItem = new TextStickerItem();
        textStickerItem.setStyleText(item);
        textStickerItem.setColorCode(color);
        textStickerItem.setTypeface(typeface);
        textStickerItem.setFontStringName(fontString);
        textStickerItem.setTextPosition(textPosition);
        textStickerItem.setColorPosition(colorPosition);
        return textStickerItem;
    }

    StringBuilder finalString;
    /**
     * Adds newItem under a fresh key and makes it the one showing the help tool. When removeId
     * names an existing key and previousItem is given, the new item takes over the old one's
     * position, color and typeface and the old entry is dropped, which is how an edited sticker
     * replaces its earlier version.
     */
    public void setTextMapList(TextStickerItem previousItem, int removeId, TextStickerItem newItem, Context context){

        // The new item gets its starting layout from this view first; the copy from previousItem
        // below may then overwrite it.
        newItem.init(context);
        newItem.setLayout_x(this);
        newItem.setLayout_y(this);

        if(mapTextBank.size() > 0) {
            for (Integer index : mapTextBank.keySet()) {
                if(index ==  removeId){
                    if(previousItem != null) {
                        newItem.layout_x = previousItem.layout_x;
                        newItem.layout_y = previousItem.layout_y;
                        newItem.setColorPosition(previousItem.getColorPosition());
                        newItem.setColorCode(previousItem.getColorCode());
                        newItem.setTextTypeface(previousItem.getTypeface());

                        mapTextBank.remove(removeId);
                    }
                    // Leaving the loop right after the removal matters: continuing to iterate the
                    // key set after changing the map would throw ConcurrentModificationException.
                    break;
                }
            }

        }

        // The previously selected item stops drawing its help tool before the new one becomes the
        // only item marked.
        if (currentItem != null) {
            currentItem.setDrawHelpTool(false);
            currentItem.setImageViewTouchBase(imageViewTouchBase);
        }
        layout_x = newItem.getLayout_x();
        layout_y = newItem.getLayout_y();
        mapTextBank.put(++textCount, newItem);
        setCurrentItemHelptool(textCount);
        // Clears the selection so that the next touch down picks an item again. The new item's
        // help-tool flag, set just above, is left on.
        hideDrawHelpTool();
        invalidate();
    }

    /**
     * Turns the help tool on for the item under Key and off for every other item, so at most one
     * shows it. A Key with no entry turns them all off.
     */
    public void setCurrentItemHelptool(int Key){

        for (Integer index : mapTextBank.keySet()) {
            TextStickerItem item = mapTextBank.get(index);
            if(Key == index){
                item.setDrawHelpTool(true);
            }else{
                item.setDrawHelpTool(false);
            }
        }
    }

    // clears the current text
    public String setText(String str, int getstartindex) {
        mText = null;
        this.invalidate();
        return "";
    }

    public GestureImageView getImageViewTouchBase() {
        return imageViewTouchBase;
    }

    public void setImageViewTouchBase(GestureImageView imageViewTouchBase) {
        this.imageViewTouchBase = imageViewTouchBase;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before drawing, each item re-applies its stored color, typeface and text, so changes to
        // those fields appear on the next invalidate. Items are drawn in the map's iteration
        // order, and later ones paint over earlier ones.
        for (Integer index : mapTextBank.keySet()) {
            TextStickerItem item = mapTextBank.get(index);
            item.setTextColor(item.getColorCode());
            item.setTextTypeface(item.getTypeface());
            item.parseTextSticker(item.getStyleText());
            item.drawContent(canvas,item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When sticker clicks are turned off, returning false lets the event pass on to views
        // underneath.
        if(isTextStickerClick) {
            boolean isHandle = super.onTouchEvent(event);
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            // The detector sees every event first so that it can recognize double and confirmed
            // single taps across the whole gesture.
            detector.onTouchEvent(event);

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    onTextStickerClick.onTextStickerDownEvent();
                    // Every item is checked, and the rotate box is tested before the help box, so
                    // a touch on the rotate icon rotates rather than moves. If more than one item
                    // holds the point, the last one in iteration order becomes current. Each item
                    // that misses gets its help tool cleared and its own outside-click callback.
                    for (Integer index : mapTextBank.keySet()) {
                        TextStickerItem item = mapTextBank.get(index);
                        if (item.mRotateDstRect.contains(x, y)) {
                            if (currentItem != null) {
                                currentItem.setDrawHelpTool(false);
                            }
                            currentItem = item;
                            currentItem.setDrawHelpTool(true);
                            mCurrentMode = ROTATE_MODE;
                            last_x = x ;
                            last_y = y ;

                            isHandle = true;


                        }else if (item.mHelpBoxRect.contains(x, y)) {
                            if (currentItem != null) {
                                currentItem.setDrawHelpTool(false);
                            }
                            currentItem = item;
                            currentItem.setDrawHelpTool(true);
                            onTextStickerClick.onTextOutSideClick(true);
                            mCurrentMode = MOVE_MODE;
                            last_x = x ;
                            last_y = y ;
                            isHandle = true;
                        }else{
                            isShowHelpBox = false;
                            item.setDrawHelpTool(false);
                            onTextStickerClick.onTextOutSideClick(false);

                            invalidate();
                        }

                    }

                    // No item was hit: an idle selection is dropped, and the listener hears an
                    // outside click.
                    if (!isHandle) {
                        if (currentItem != null && mCurrentMode == IDLE_MODE) {
                            currentItem.setDrawHelpTool(false);
                            onTextStickerClick.onTextOutSideClick(false);
                            currentItem = null;
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // move the selected sticker
                    if (mCurrentMode == MOVE_MODE) {
                        // Movement is applied only while the finger stays more than 35 pixels
                        // inside every edge. Outside that band last_x and last_y are not updated,
                        // so the distance covered meanwhile is applied in one step once the finger
                        // comes back inside.
                        if (currentItem != null
                                && (x > 35 && x < getWidth() - 35)
                                && ( y > 35  && y < getHeight()-35) ) {

                            //calculate the amount of touch movement
                            float x_mobile = x - last_x;
                            float y_mobile = y - last_y;

                            //move text sticker to set layout_x and layout_y  int
                            currentItem.layout_x =  (int) (currentItem.layout_x + x_mobile);
                            currentItem.layout_y =  (int) (currentItem.layout_y + y_mobile);

                            //parameter update
                            currentItem.updatePos(currentItem.layout_x, currentItem.layout_y);
                            invalidate();
                            last_x = x;
                            last_y = y;
                        }
                        activity.visibleDeleteStickerLayout();
                    } else if (mCurrentMode == ROTATE_MODE) {
                        float x_mobile = x - last_x;
                        float y_mobile = y - last_y;

                        // The raw finger delta is passed on; the item itself turns it into
                        // rotation and scale. currentItem is non-null here because ROTATE_MODE is
                        // set only together with it on touch down.
                        currentItem.updateRotateAndScale(x_mobile, y_mobile);
                        invalidate();
                        last_x = x;
                        last_y = y;
                    }
                    // Claiming every move keeps the rest of the gesture coming to this view.
                    isHandle = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.mCurrentMode = IDLE_MODE;
                    onTextStickerClick.onTextStickerDrag();
                    activity.goneDeleteStickerLayout();
                    // The selection survives the lift; only the mode resets, so the next down
                    // decides what happens.
                    isHandle = false;
                    break;
            }
            return isHandle;
        }
        return false;
    }

    /**
     * Finds the selected item by equals, fades it and removes its key, then notifies the listener
     * of an outside click. currentItem itself is not cleared here. The break after removal avoids
     * iterating a changed map.
     */
    public void deleteSelectedTextStickerFromBank(){
        for (Integer index : mapTextBank.keySet()) {
            TextStickerItem item = mapTextBank.get(index);
            if (item.equals(currentItem)) {
                item.setAlpha(true);
                isShowHelpBox = true;
                mCurrentMode = DELETE_MODE;
                int id = index;


                // Keys from setTextMapList start at 1, so this holds for them; keys restored
                // through removeText keep whatever values they were given.
                if(id > 0 ) {
                    mapTextBank.remove(id);
                    this.postInvalidate();
                    mCurrentMode = IDLE_MODE;
                    onTextStickerClick.onTextOutSideClick(false);
                }
                break;
            }
        }
    }

    /**
     * clear bank map
     */
    public void clear() {
        // textCount is not reset, so stickers added afterwards keep numbering from where it was.
        mapTextBank.clear();
        invalidate();
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes show up in the next draw.
     */
    public HashMap<Integer, TextStickerItem> getBank() {
        return mapTextBank;
    }



    public float getScale() {
        return mScale;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    /**
     * if auto new line
     */
    public boolean isAutoNewLine() {
        return mAutoNewLine;
    }

    /**
     * toggle auto text new line
     */
    public void setAutoNewline(boolean auto) {
        // Redraws only when the value actually changes.
        if (mAutoNewLine != auto) {
            mAutoNewLine = auto;
            postInvalidate();
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }

    class GestureTap extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // The first sticker in iteration order whose box contains the tap is reported. Nothing
            // is reported when no box contains it.
            for (Integer index : mapTextBank.keySet()) {
                TextStickerItem item = mapTextBank.get(index);
                if (item.mHelpBoxRect.contains(e.getX(), e.getY())) {
                    onTextStickerClick.onTextStickerClick(item, index);
                    break;
                }
            }
            isShowHelpBox = true;
            Log.i("onDoubleTap :", "" + e.getAction());
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (clickStatus) {

                for (Integer index : mapTextBank.keySet()) {
                    TextStickerItem item = mapTextBank.get(index);

                    if (item.getmTextRect().contains((int) e.getX(), (int) e.getY())) {
                        onTextStickerClick.onTextStickerClick(item, index);
                        break;
                    }
                }

                isShowHelpBox = true;
                Log.i("onSingleTap :", "" + e.getAction());
                clickStatus = false;
            } else {
                clickStatus = true;
            }
            return true;
        }
    }


    /**
     * Also stores the activity whose delete-sticker layout onTouchEvent shows during a drag and
     * hides on lift, so this must be called before the first drag.
     */
    public void setPreviousEditingOptionPosition(int position, ConstraintActivity activity){
         this.previousEditingOptionPosition = position;
         this.activity = activity;

    }

    /**
     * Callbacks the host receives for sticker taps, touch downs, drag ends and clicks outside or
     * inside a sticker.
     */
    public interface OnTextStickerClick{
        void onTextStickerClick(TextStickerItem item, int key);
        void onTextStickerRemove(int key); // remove
        void onTextStickerDrag();
        void onTextOutSideClick(boolean isClick);
        void onTextStickerDownEvent();
    }

    public OnTextStickerClick getOnTextStickerClick() {
        return onTextStickerClick;
    }

    public void setOnTextStickerClick(OnTextStickerClick onTextStickerClick) {
        this.onTextStickerClick = onTextStickerClick;
    }

    /**
     * hide draw helptool
     */

    public void hideDrawHelpTool(){
        // Affects only the current selection; other items' help-tool flags stay as they are,
        // unlike hideAllItemsHelpTool, which clears every item but keeps currentItem.
        isShowHelpBox = false;
        if (currentItem != null) {
            mCurrentMode = IDLE_MODE;
            currentItem.setDrawHelpTool(false);
            currentItem = null;
            invalidate();
        }
    }

    public void hideAllItemsHelpTool(){
        if(mapTextBank.size() > 0) {
            for (Integer index : mapTextBank.keySet()) {
                TextStickerItem item = mapTextBank.get(index);

                item.setDrawHelpTool(false);
            }
            invalidate();
        }

    }

    /*Replaces all text stickers with copies of the given items*/
    public void removeText(HashMap<Integer, TextStickerItem> copiedHashMap){
        // Emptying the bank and dropping the selection first means nothing from the old set stays
        // selected or drawn.
        mapTextBank.clear();
        hideDrawHelpTool();

        if(copiedHashMap != null){
            for (Integer index : copiedHashMap.keySet()) {
                TextStickerItem item = copiedHashMap.get(index);
                // Each sticker is rebuilt with new RectF and Rect objects, so later edits to the
                // restored boxes do not change the source map's items. Original keys are kept, and
                // every copy is marked saved with its help tool off. A null map leaves the bank
                // empty.
                TextStickerItem item1 = new TextStickerItem();
                item1.init(getContext());
                item1.setStyleText(item.getStyleText());
                item1.setFontStringName(item.getFontStringName());
                item1.setTextTypeface(item.getTypeface());
                item1.setColorPosition(item.getColorPosition());
                item1.setColorCode(item.getColorCode());
                item1.setTextPosition(item.getTextPosition());

                RectF rectF = item.getmHelpBoxRect();
                item1.setmHelpBoxRect(new RectF(rectF.left,rectF.top,rectF.right,rectF.bottom));

                Rect rect = item.getmRotateRect();
                item1.setmRotateRect(new Rect(rect.left,rect.top,rect.right,rect.bottom));

                item1.setmRotateAngle(item.getmRotateAngle());
                item1.setmScale(item.getmScale());

                item1.setDrawHelpTool(false);
                item1.setItemSaved(true);
                item1.setItemDeleted(item.isItemDeleted());
                item1.layout_x = item.layout_x;
                item1.layout_y = item.layout_y;

                Log.d("DEST "," **Done "+item1.getLayout_x());


                mapTextBank.put(index,item1);
            }
        }
        mText = "";
        isShowHelpBox = false;
        hideDrawHelpTool();
        invalidate();
    }

}
