/*
 * Resizes the children of this linear layout by dragging handle views: each touch on a handle
 * becomes a new fixed height or width for one child, while a neighbouring child gets weight 1 to
 * take up the rest. Which child a drag resizes depends on three mode flags, set from XML
 * attributes or by the setHandler methods, and, in the second mode, on the id of the touched
 * handle. Each drag keeps the gap between the finger and the child's edge from the down event. In
 * the first mode a listener is told when a vertical drag moves past 450 and when the handle is
 * released.
 */
package com.zenretia.controller.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenretia.R;

public class SplitView1 extends LinearLayout implements View.OnTouchListener {

    @SuppressWarnings("unused")
    private View mHandleOne;
    @SuppressWarnings("unused")
    private View mHandleTwo;
    @SuppressWarnings("unused")
    private View mHandleThree;
    private View mPrimaryContent;
    private View mSecondaryContent;
    private View mFourthContent;
    private View mThirdContent;
    @SuppressWarnings("unused")
    private boolean mDragging;
    private int mLastPrimaryContentSize;
    private int mLastThirdContentSize;
    private int mLastSecondaryContentSize;
    @SuppressWarnings("unused")
    private float mDragStartY;
    @SuppressWarnings("unused")
    private float mDragStartX;
    @SuppressWarnings("unused")
    private float mPointerOffset;
    private PanelResizeListener mListener;
    @SuppressWarnings("unused")
    private int mPrimaryContentId;
    @SuppressWarnings("unused")
    private int mSecondaryContentId;
    @SuppressWarnings("unused")
    private int mFourthContentId;
    @SuppressWarnings("unused")
    private int mThirdContentId;
    @SuppressWarnings("unused")
    private int mHandleIdOne;
    @SuppressWarnings("unused")
    private int mHandleIdTwo;
    @SuppressWarnings("unused")
    private int mHandleIdThree;

    private boolean isLastHeightObtained = false;
    private boolean isOriginalHeightObtained = false;
    private boolean isLastWidthObtained = false;
    private boolean isOriginalWidthObtained = false;
    /**
     * Sizes remembered from earlier drags; setPrimaryFixed and setThirdLayoutFixed apply them
     * again so one child keeps its size while another child is being dragged.
     */
    private int lastPrimaryHeightToSet;
    private int lastPrimaryWidthToSet;
    private int lastThirdHeightToSet;
    private int lastThirdWidthToSet;
    /**
     * Set by the first call to a setLast method of the same axis; secondary drags mirror the third
     * child's size around it.
     */
    private int originalHeight;
    private int originalWidth;
    /**
     * Mode flags; onTouch tests them in this order, so when more than one is set the first one
     * wins.
     */
    private boolean isFirstLayout;
    private boolean isSecondLayout;
    private boolean isThirdLayout;
    /**
     * A child whose measured size is below this counts as collapsed in the isMaximized checks.
     */
    private static final int MAXIMIZED_VIEW_TOLERANCE_DIP = 30;
    /**
     * Allowed range for the primary height in vertical first-mode drags; only setHandlerOne sets
     * it.
     */
    private int minValue;
    private int maxValue;
    /**
     * Smallest size a drag will set; smaller requests are not applied, and a child may not grow
     * while its neighbour is below this.
     */
    private static final int WIDTH_LIMIT = 100;
    private static final int HEIGHT_LIMIT = 100;
    private long mDraggingStarted;
    private static final int TAP_DRIFT_TOLERANCE = 3;
    private static final int SINGLE_TAP_MAX_TIME = 175;
    /**
     * Primary size at the last vertical first-mode down event, compared with the drag position to
     * choose which listener callback to call.
     */
    private int currentValue;


    /**
     * Callbacks raised by handleOneDrag on vertical moves past 450 and on release.
     */
    public interface PanelResizeListener {
        void onPanelReduceSize();
        void onPanelResize();
        void onPanelTouchUp();
    }

    /**
     * Reads the mode flags and the child and handle ids from the SplitView styleable; primary and
     * secondary content ids are required, while third and fourth content ids become 0 when absent.
     */
    public SplitView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplitView);
        isFirstLayout = a.getBoolean(R.styleable.SplitView_isFirstLayout, false);
        isSecondLayout = a.getBoolean(R.styleable.SplitView_isSecondLayout, false);
        isThirdLayout = a.getBoolean(R.styleable.SplitView_isThirdLayout, false);
        mHandleIdOne = a.getResourceId(R.styleable.SplitView_handleOne, 0);
        mHandleIdTwo = a.getResourceId(R.styleable.SplitView_handleTwo, 0);
        mHandleIdThree = a.getResourceId(R.styleable.SplitView_handleThree, 0);
        mPrimaryContentId = a.getResourceId(R.styleable.SplitView_primaryContent, 0);
        // The exceptions are only built here and thrown after recycle, so the TypedArray is
        // returned even when the layout is rejected.
        final IllegalArgumentException mPrimaryIdException;
        if (mPrimaryContentId == 0)
            mPrimaryIdException = new IllegalArgumentException(a.getPositionDescription() + ": The required attribute primaryContent must refer to a valid child view.");
        else
            mPrimaryIdException = null;

        mSecondaryContentId = a.getResourceId(R.styleable.SplitView_secondaryContent, 0);
        final IllegalArgumentException mSecondaryIdException;
        if (mSecondaryContentId == 0)
            mSecondaryIdException = new IllegalArgumentException(a.getPositionDescription() + ": The required attribute secondaryContent must refer to a valid child view.");
        else
            mSecondaryIdException = null;
        mThirdContentId = a.getResourceId(R.styleable.SplitView_thirdContent, 0);
        mFourthContentId = a.getResourceId(R.styleable.SplitView_fourthContent, 0);
        // Forcing left-to-right keeps the primary child at the left in horizontal orientation, so
        // a larger raw X always means a wider primary child, even under a right-to-left locale.
        this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        a.recycle();
        // A missing secondary content id takes precedence over a missing primary one
        if (mSecondaryIdException != null)
            throw mSecondaryIdException;
        if (mPrimaryIdException != null)
            throw mPrimaryIdException;
    }

    /**
     * Resolves the child views once inflation is done; a missing primary or secondary child throws
     * an exception naming the expected id, while handles and the third and fourth children may be
     * absent.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mHandleOne = findViewById(mHandleIdOne);
        mHandleTwo = findViewById(mHandleIdTwo);
        mHandleThree = findViewById(mHandleIdThree);


        mPrimaryContent = findViewById(mPrimaryContentId);
        if (mPrimaryContent == null) {
            String idName = getResources().getResourceEntryName(mPrimaryContentId);
            throw new RuntimeException("Your Panel must have a child View whose id attribute is 'R.id." + idName + "'");
        }
        mLastPrimaryContentSize = getPrimaryContentSize();
        mSecondaryContent = findViewById(mSecondaryContentId);
        if (mSecondaryContent == null) {
            String idName = getResources().getResourceEntryName(mSecondaryContentId);
            throw new RuntimeException("Your Panel must have a child View whose id attribute is 'R.id." + idName + "'");
        }
        mLastSecondaryContentSize = getSecondaryContentSize();
        mThirdContent = findViewById(mThirdContentId);

        if (mThirdContent != null) {
            Log.d("getting", " " + mThirdContent);
            mLastThirdContentSize = getThirdContentSize();
        }
        mFourthContent = findViewById(mFourthContentId);
        // Every handle that was found sends its touches to onTouch, which picks the drag routine
        // by mode.
        if (mHandleOne != null)
            mHandleOne.setOnTouchListener(this);
        if (mHandleTwo != null)
            mHandleTwo.setOnTouchListener(this);
        if (mHandleThree != null)
            mHandleThree.setOnTouchListener(this);
    }

    /**
     * Switches to the first mode and limits vertical primary drags to minValue through maxValue;
     * the id must name a view inside this layout, or setting the listener throws.
     */
    public void setHandlerOne(int resourceID, int minValue, int maxValue) {
        this.isFirstLayout = true;
        this.isSecondLayout = false;
        this.minValue = minValue;
        this.maxValue = maxValue;
        mHandleOne = findViewById(resourceID);
        mHandleOne.setOnTouchListener(this);
    }

    /**
     * Switches to the second mode; isThirdLayout keeps its value, but onTouch does not reach it
     * while the second mode is set.
     */
    public void setHandlerTwo(int resourceID) {
        this.isSecondLayout = true;
        this.isFirstLayout = false;
        mHandleTwo = findViewById(resourceID);
        mHandleTwo.setOnTouchListener(this);
    }

    public void setHandlerThree(int resourceID) {
        this.isThirdLayout = true;
        this.isFirstLayout = false;
        this.isSecondLayout = false;
        mHandleThree = findViewById(resourceID);
        mHandleThree.setOnTouchListener(this);
    }

    /**
     * Returns whether the event was used; in the second mode a handle with none of the three
     * listed ids gets false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (isFirstLayout) {
            return handleOneDrag(event);
        } else if (isSecondLayout) {
            // In the second mode selector 2 moves the primary edge, and selectors 3 and 4 move the
            // secondary edge.
            if (id == R.id.ivCollageSelector2) {
                return handleOneDrag(event);
            } else if (id == R.id.ivCollageSelector3) {
                return handleTwoDrag(event);
            } else if (id == R.id.ivCollageSelector4) {
                return handleTwoDrag(event);
            }
        } else if (isThirdLayout) {
            return handleThirdLayout(event);
        }
        return false;
    }

    /**
     * Third mode: the same primary drag as in handleOneDrag, but with no range and no listener,
     * and limited against the second handle.
     */
    private boolean handleThirdLayout(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = true;
            mDraggingStarted = SystemClock.elapsedRealtime();
            mDragStartX = event.getX();
            mDragStartY = event.getY();
            if (getOrientation() == VERTICAL) {
                // Distance from the finger to the primary edge, which each move subtracts to get
                // the new size: raw Y 500 on a 400 px child gives 100, so a move to 550 asks for
                // 450.
                mPointerOffset = event.getRawY() - getPrimaryContentSize();
            } else {
                mPointerOffset = event.getRawX() - getPrimaryContentSize();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getOrientation() == VERTICAL) {
                setPrimaryContentHeight((int) (event.getRawY() - mPointerOffset), mHandleTwo);
            } else {
                setPrimaryContentWidth((int) (event.getRawX() - mPointerOffset), mHandleTwo);
            }
        }
        return true;
    }

    /**
     * Drags the secondary edge; every event is consumed, and only down and move events change
     * anything.
     */
    private boolean handleTwoDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = true;
            mDraggingStarted = SystemClock.elapsedRealtime();
            mDragStartX = event.getX();
            mDragStartY = event.getY();
            if (getOrientation() == VERTICAL) {
                mPointerOffset = event.getRawY() - getSecondaryContentSize();
            } else {
                mPointerOffset = event.getRawX() - getSecondaryContentSize();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getOrientation() == VERTICAL) {
                setSecondaryContentHeight((int) (event.getRawY() - mPointerOffset));
            } else {
                setSecondaryContentWidth((int) (event.getRawX() - mPointerOffset));
            }
        }
        return true;
    }

    /**
     * Used in the first mode and for selector 2; vertical moves past 450 and release call the
     * listener directly, so setListener must run before these events arrive.
     */
    private boolean handleOneDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = true;
            mDraggingStarted = SystemClock.elapsedRealtime();
            mDragStartX = event.getX();
            mDragStartY = event.getY();
            if (getOrientation() == VERTICAL) {
                mPointerOffset = event.getRawY() - getPrimaryContentSize();
                // Equals the primary height at touch down, because the offset was just computed
                // from the same raw Y.
                currentValue = (int) (event.getRawY() - mPointerOffset);
                Log.e("currentValue", ">>>>>" + currentValue);
            } else {
                mPointerOffset = event.getRawX() - getPrimaryContentSize();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getOrientation() == VERTICAL) {
                int val = (int) (event.getRawY() - mPointerOffset);
                Log.e("Value", ">>>>>" + val);
                Log.e("Value", "MIN>>>>>" + minValue + "MAX>>>>>" + maxValue);

                // A position outside the range skips the resize but still reaches the listener
                // check below.
                if (val >= minValue && val <= maxValue) {
                    Log.e("Value", "Match");
                    setPrimaryContentHeight((int) (event.getRawY() - mPointerOffset), mHandleOne);
                }
                // Past 450, a position below the size at touch down reports shrinking and any
                // other position reports growth; for example, a down at 500 and a move to 480
                // calls onPanelReduceSize.
                if (val > 450) {
                    if (val < currentValue) {
                        mListener.onPanelReduceSize();
                    } else {
                        mListener.onPanelResize();
                    }

                }
            } else {
                // Horizontal drags have no range check and no listener calls.
                setPrimaryContentWidth((int) (event.getRawX() - mPointerOffset), mHandleOne);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mListener.onPanelTouchUp();
        }
        return true;
    }

    public View getHandle() {
        return mHandleOne;
    }

    /**
     * Sizes are measured along the layout's orientation and are 0 before the first measure pass.
     */
    public int getPrimaryContentSize() {
        if (getOrientation() == VERTICAL) {
            return mPrimaryContent.getMeasuredHeight();
        } else {
            return mPrimaryContent.getMeasuredWidth();
        }
    }

    public int getSecondaryContentSize() {
        if (getOrientation() == VERTICAL) {
            return mSecondaryContent.getMeasuredHeight();
        } else {
            return mSecondaryContent.getMeasuredWidth();
        }
    }

    /**
     * Returns 0 when the layout has no third child.
     */
    public int getThirdContentSize() {
        if (mThirdContent != null) {
            if (getOrientation() == VERTICAL) {
                return mThirdContent.getMeasuredHeight();
            } else {
                return mThirdContent.getMeasuredWidth();
            }
        } else {
            return 0;
        }
    }

    /**
     * Sets a fixed primary height from a drag, kept between 0 and the layout height minus the
     * handle (for example, 960 in a 1000 px layout with a 40 px handle); it returns false and
     * changes nothing when the secondary child is below HEIGHT_LIMIT and the primary would grow.
     */
    private boolean setPrimaryContentHeight(int newHeight, View handle) {
        newHeight = Math.max(0, newHeight);
        newHeight = Math.min(newHeight, getMeasuredHeight() - handle.getMeasuredHeight());
        LayoutParams lp = (LayoutParams) mPrimaryContent.getLayoutParams();
        if (mSecondaryContent.getMeasuredHeight() < HEIGHT_LIMIT && newHeight > lp.height) {
            return false;
        }

        // A request below HEIGHT_LIMIT keeps the old height, but the weight and layout updates
        // below still run.
        if (newHeight >= HEIGHT_LIMIT) {
            lp.height = newHeight;
            lp.weight = 0;

            lastPrimaryHeightToSet = newHeight;
            // Records a value only on the first call on this axis across setLastThirdHeight and
            // setLastPrimaryHeight, because both share the obtained flags.
            setLastThirdHeight(newHeight);
        }
        // Weight 1 lets the secondary child take whatever space the primary child frees or needs.
        unMinimizeSecondaryContent();
        mPrimaryContent.setLayoutParams(lp);

        // In the third mode the third child is handed the same params object, so it gets the
        // primary's height and zero weight.
        if (mThirdContent != null && isThirdLayout) {
            mThirdContent.setLayoutParams(lp);
            View v = (View) mThirdContent.getParent();
            ImageView img = (ImageView) v.findViewById(R.id.image3);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // This groups as (third child present and first mode) or second mode;
        // setThirdLayoutFixedHeight itself does nothing when there is no third child.
        if (mThirdContent != null && isFirstLayout || isSecondLayout) {
            setThirdLayoutFixedHeight();
        }
        return true;
    }

    /**
     * Horizontal form of setPrimaryContentHeight, using widths and WIDTH_LIMIT; here the third
     * child shares the params in the third mode, but no image scale type is changed.
     */
    private boolean setPrimaryContentWidth(int newWidth, View handle) {
        newWidth = Math.max(0, newWidth);
        newWidth = Math.min(newWidth, getMeasuredWidth() - handle.getMeasuredWidth());
        LayoutParams lp = (LayoutParams) mPrimaryContent.getLayoutParams();
        if (mSecondaryContent.getMeasuredWidth() < WIDTH_LIMIT && newWidth > lp.width) {
            return false;
        }
        if (newWidth >= WIDTH_LIMIT) {
            lp.width = newWidth;
            lp.weight = 0;

            lastPrimaryWidthToSet = newWidth;
            setLastThirdWidth(newWidth);
        }
        unMinimizeSecondaryContent();
        mPrimaryContent.setLayoutParams(lp);
        if (mThirdContent != null && isThirdLayout) {
            mThirdContent.setLayoutParams(lp);
        }
        if (mThirdContent != null && isFirstLayout || isSecondLayout) {
            setThirdLayoutFixedWidth();
        }
        return true;
    }

    /**
     * Sets a fixed secondary height from a drag; it needs a third child, which blocks growth while
     * its height is below HEIGHT_LIMIT.
     */
    private boolean setSecondaryContentHeight(int newHeight) {
        newHeight = Math.max(0, newHeight);
        newHeight = Math.min(newHeight, getMeasuredHeight() - mHandleTwo.getMeasuredHeight());
        LayoutParams lp = (LayoutParams) mSecondaryContent.getLayoutParams();
        if (mThirdContent.getMeasuredHeight() < HEIGHT_LIMIT && newHeight > lp.height) {
            return false;
        }
        if (newHeight >= HEIGHT_LIMIT) {
            lp.height = newHeight;
            lp.weight = 0;
            // Mirrors the new height around the recorded original: with an original of 400, a new
            // height of 450 stores 350, which the next primary resize applies to the third child.
            lastThirdHeightToSet = originalHeight - newHeight + originalHeight;
            Log.d("****", "lastThirdHeightToSet " + lastThirdHeightToSet);
            setLastPrimaryHeight(newHeight);
        }
        // Weight 1 lets the third child absorb any change in the secondary height.
        unMinimizeThirdContent();
        mSecondaryContent.setLayoutParams(lp);
        // In the second mode the primary is pinned back to its last dragged height, so only the
        // secondary and third children trade space.
        if(isSecondLayout){
            setPrimaryFixedHeight();
        }

        return true;
    }

    /**
     * Horizontal form of setSecondaryContentHeight, mirroring widths around the recorded original
     * width.
     */
    private boolean setSecondaryContentWidth(int newWidth) {
        newWidth = Math.max(0, newWidth);
        newWidth = Math.min(newWidth, getMeasuredWidth() - mHandleTwo.getMeasuredWidth());
        LayoutParams lp = (LayoutParams) mSecondaryContent.getLayoutParams();
        if (mThirdContent.getMeasuredWidth() < WIDTH_LIMIT && newWidth > lp.width) {
            return false;
        }

        if (newWidth >= WIDTH_LIMIT) {
            lp.width = newWidth;
            lp.weight = 0;
            lastThirdWidthToSet = originalWidth - newWidth + originalWidth;
            setLastPrimaryWidth(newWidth);
        }
        unMinimizeThirdContent();
        mSecondaryContent.setLayoutParams(lp);
        if(isSecondLayout){
            setPrimaryFixedWidth();
        }
        return true;
    }

    private void setPrimaryFixedHeight() {
        LayoutParams lp = (LayoutParams) mPrimaryContent.getLayoutParams();
        lp.height = lastPrimaryHeightToSet;
        lp.weight = 0;
        mPrimaryContent.setLayoutParams(lp);
    }

    /**
     * Stores the height only if no setLast height method has run yet; that same first call also
     * fixes the original height.
     */
    private void setLastPrimaryHeight(int height) {

        if (!isLastHeightObtained) {
            lastPrimaryHeightToSet = height;
            isLastHeightObtained = true;
            Log.d("LAST 1 HEIGHT : ", " " + lastPrimaryHeightToSet);
        }
        if (!isOriginalHeightObtained) {
            originalHeight = height;
            isOriginalHeightObtained = true;
        }
    }

    private void setThirdLayoutFixedHeight() {
        if (mThirdContent != null) {
            LayoutParams lp = (LayoutParams) mThirdContent.getLayoutParams();
            lp.height = lastThirdHeightToSet;
            lp.weight = 0;
            Log.d("Called", "lastThirdHeightToSet " + lastThirdHeightToSet);
            mThirdContent.setLayoutParams(lp);
        }
    }

    private void setLastThirdHeight(int height) {

        if (!isLastHeightObtained) {
            lastThirdHeightToSet = height;
            isLastHeightObtained = true;
            Log.d("LAST 2 HEIGHT : ", " " + lastThirdHeightToSet);
        }
        if (!isOriginalHeightObtained) {
            originalHeight = height;
            isOriginalHeightObtained = true;
        }
    }


    private void setPrimaryFixedWidth() {
        LayoutParams lp = (LayoutParams) mPrimaryContent.getLayoutParams();
        lp.width = lastPrimaryWidthToSet;
        lp.weight = 0;
        mPrimaryContent.setLayoutParams(lp);
    }

    private void setLastPrimaryWidth(int width) {

        if (!isLastWidthObtained) {
            lastPrimaryWidthToSet = width;
            isLastWidthObtained = true;
            Log.d("LAST 1 WIDTH : ", " " + lastPrimaryWidthToSet);
        }
        if (!isOriginalWidthObtained) {
            originalWidth = width;
            isOriginalWidthObtained = true;
        }
    }

    private void setThirdLayoutFixedWidth() {
        if (mThirdContent != null) {
            LayoutParams lp = (LayoutParams) mThirdContent.getLayoutParams();
            lp.width = lastThirdWidthToSet;
            lp.weight = 0;
            Log.d("Called", "lastThirdWidthToSet " + lastThirdWidthToSet);
            mThirdContent.setLayoutParams(lp);
        }
    }

    private void setLastThirdWidth(int width) {

        if (!isLastWidthObtained) {
            lastThirdWidthToSet = width;
            isLastWidthObtained = true;
            Log.d("LAST 2 WIDTH : ", " " + lastThirdWidthToSet);
        }
        if (!isOriginalWidthObtained) {
            originalWidth = width;
            isOriginalWidthObtained = true;
        }
    }


    /**
     * True when the secondary child measures below the tolerance along the orientation, meaning
     * the primary child fills nearly all the space.
     */
    public boolean isPrimaryContentMaximized() {
        return (getOrientation() == VERTICAL && mSecondaryContent.getMeasuredHeight() < MAXIMIZED_VIEW_TOLERANCE_DIP) ||
                (getOrientation() == HORIZONTAL && mSecondaryContent.getMeasuredWidth() < MAXIMIZED_VIEW_TOLERANCE_DIP);
    }

    public boolean isSecondaryContentMaximized() {
        return (getOrientation() == VERTICAL && mPrimaryContent.getMeasuredHeight() < MAXIMIZED_VIEW_TOLERANCE_DIP) ||
                (getOrientation() == HORIZONTAL && mPrimaryContent.getMeasuredWidth() < MAXIMIZED_VIEW_TOLERANCE_DIP);
    }

    /**
     * Needs a third child.
     */
    public boolean isThirdContentMaximized() {
        return (getOrientation() == VERTICAL && mThirdContent.getMeasuredHeight() < MAXIMIZED_VIEW_TOLERANCE_DIP) ||
                (getOrientation() == HORIZONTAL && mThirdContent.getMeasuredWidth() < MAXIMIZED_VIEW_TOLERANCE_DIP);
    }


    /**
     * In the third mode the fourth child shares the secondary's params, and its image is
     * center-cropped.
     */
    private void unMinimizeSecondaryContent() {
        LayoutParams lp = (LayoutParams) mSecondaryContent.getLayoutParams();
        lp.weight = 1;
        mSecondaryContent.setLayoutParams(lp);
        if (mFourthContent != null && isThirdLayout) {
            mFourthContent.setLayoutParams(lp);
            View v = (View) mFourthContent.getParent();
            ImageView img = (ImageView) v.findViewById(R.id.image4);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void unMinimizeThirdContent() {
        LayoutParams lp = (LayoutParams) mThirdContent.getLayoutParams();
        lp.weight = 1;
        mThirdContent.setLayoutParams(lp);
    }

    public void setListener(PanelResizeListener listener) {
        this.mListener = listener;
    }
}
