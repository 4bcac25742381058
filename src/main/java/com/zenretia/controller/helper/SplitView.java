/*
 * Resizes the panes of a LinearLayout when the user drags handle views, with up to four content
 * children and the sizing axis taken from the layout's orientation. The constructor reads pane
 * ids, handle ids and layout-mode flags from XML. onFinishInflate turns those ids into child views
 * and registers the layout as touch listener on each handle it finds, and onTouch routes each
 * handle's events by mode to a drag routine. On ACTION_DOWN a drag records the pointer's offset
 * from the pane size. On each ACTION_MOVE it gives the primary or secondary pane a fixed size
 * (weight 0) while the neighbouring pane gets weight 1 to fill the rest. Sizes recorded during
 * drags are kept in shared fields and re-applied so moving one handle leaves the other panes where
 * they were.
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

/**
 * Acts as the touch listener for every handle it finds, so all handle drags arrive through
 * onTouch.
 */
public class SplitView extends LinearLayout implements View.OnTouchListener {

    private View mPrimaryContent;
    private View mSecondaryContent;
    /**
     * Optional third child view.
     */
    private View mThirdContent;
    /**
     * Optional fourth child view.
     */
    private View mFourthContent;
    private View mHandleOne;
    private View mHandleTwo;
    private View mHandleThree;
    /**
     * Resource ids read in the constructor; each is 0 when its attribute is absent. Handles are
     * optional, while the primary and secondary content ids are required.
     */
    private int mHandleIdOne;
    private int mHandleIdTwo;
    private int mHandleIdThree;
    private int mPrimaryContentId;
    private int mSecondaryContentId;
    private int mThirdContentId;
    private int mFourthContentId;


    /*
     ******************
     *  Layouts
     * *****************
     */

    private boolean isFirstLayout;
    /**
     * Layout-mode flags from XML or the setHandler methods. onTouch tests them in the order first,
     * second, third, so when several are true the earliest one decides.
     */
    private boolean isSecondLayout;
    private boolean isThirdLayout;
    /**
     * Pixel limits, compared directly with measured sizes and layout params: a drag request below
     * them leaves the pane's size unchanged, and a neighbour already below them blocks further
     * growth.
     */
    private static final int WIDTH_LIMIT = 100;
    private static final int HEIGHT_LIMIT = 100;

    /**
     * In dp; getMaximizedTolerancePx converts it to pixels for the three maximized checks.
     */
    private static final int MAXIMIZED_VIEW_TOLERANCE_DIP = 30;

    /**
     * One-shot flags that are never cleared once set, so each value they guard is captured only on
     * the first call that reaches it. The height and width flags are each shared by the primary
     * and third recorders, so whichever recorder runs first claims them.
     */
    private boolean isLastHeightObtained = false;
    private boolean isOriginalHeightObtained = false;
    private boolean isLastWidthObtained = false;
    private boolean isOriginalWidthObtained = false;

    /**
     * Sizes re-applied to the primary and third panes when a different handle moves; they are
     * written during drags and read by the fixed-size setters.
     */
    private int lastPrimaryHeightToSet;
    private int lastPrimaryWidthToSet;
    private int lastThirdHeightToSet;
    private int lastThirdWidthToSet;
    /**
     * First size passed to the recorder methods for each axis; secondary drags mirror the third
     * pane's stored size around it.
     */
    private int originalHeight;
    private int originalWidth;


    private int mLastPrimaryContentSize;
    private int mLastSecondaryContentSize;
    private int mLastThirdContentSize;

    // Dragging
    private float mPointerOffset;
    private boolean mDragging;
    private long mDraggingStarted;
    // Drag disambiguating
    private static final int TAP_DRIFT_TOLERANCE = 3;
    private static final int SINGLE_TAP_MAX_TIME = 175;
    private float mDragStartX;
    private float mDragStartY;



    /**
     * Both required-id checks run before anything is thrown, so when both ids are missing only the
     * secondary-content error is raised. The throw comes after recycle, so the TypedArray is
     * released either way.
     */
    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplitView);
        isFirstLayout = a.getBoolean(R.styleable.SplitView_isFirstLayout, false);
        isSecondLayout = a.getBoolean(R.styleable.SplitView_isSecondLayout, false);
        isThirdLayout = a.getBoolean(R.styleable.SplitView_isThirdLayout, false);
        mHandleIdOne = a.getResourceId(R.styleable.SplitView_handleOne, 0);
        mHandleIdTwo = a.getResourceId(R.styleable.SplitView_handleTwo, 0);
        mHandleIdThree = a.getResourceId(R.styleable.SplitView_handleThree, 0);
        mPrimaryContentId = a.getResourceId(R.styleable.SplitView_primaryContent, 0);
        IllegalArgumentException e = null;
        if (mPrimaryContentId == 0)
            e = new IllegalArgumentException(a.getPositionDescription() + ": The required attribute primaryContent must refer to a valid child view.");
        mSecondaryContentId = a.getResourceId(R.styleable.SplitView_secondaryContent, 0);
        if (mSecondaryContentId == 0)
            e = new IllegalArgumentException(a.getPositionDescription() + ": The required attribute secondaryContent must refer to a valid child view.");
        mThirdContentId = a.getResourceId(R.styleable.SplitView_thirdContent, 0);
        mFourthContentId = a.getResourceId(R.styleable.SplitView_fourthContent, 0);

        // Keeps horizontal child order from flipping under right-to-left locales; the drag code
        // grows widths with increasing raw X.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        a.recycle();

        if (e != null)
            throw e;
    }

    /**
     * Resolves the child views and attaches the touch listener to the handles.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Handles may be absent; a null handle simply gets no listener below.
        mHandleOne = findViewById(mHandleIdOne);
        mHandleTwo = findViewById(mHandleIdTwo);
        mHandleThree = findViewById(mHandleIdThree);


        mPrimaryContent = findViewById(mPrimaryContentId);
        if (mPrimaryContent == null) {
            final String name = getResources().getResourceEntryName(mPrimaryContentId);
            throw new RuntimeException("Your Panel must have a child View"
                    + " whose id attribute is 'R.id." + name + "'");
        }

        // Reads a measured size during inflation, before this layout's first measure pass, so the
        // value here is typically 0.
        mLastPrimaryContentSize = getPrimaryContentSize();

        mSecondaryContent = findViewById(mSecondaryContentId);
        if (mSecondaryContent == null) {
            final String name = getResources().getResourceEntryName(mSecondaryContentId);
            throw new RuntimeException("Your Panel must have a child View"
                    + " whose id attribute is 'R.id." + name + "'");
        }

        mLastSecondaryContentSize = getSecondaryContentSize();

        // This field might be null
        mThirdContent = findViewById(mThirdContentId);

        if (mThirdContent != null) {
            Log.d("getting", " " + mThirdContent);
            mLastThirdContentSize = getThirdContentSize();
        }

        // The fourth pane is optional and is only touched by unMinimizeSecondaryContent in the
        // third layout.
        mFourthContent = findViewById(mFourthContentId);

        if (mHandleOne != null) {
            mHandleOne.setOnTouchListener(this);
        }

        if (mHandleTwo != null) {
            mHandleTwo.setOnTouchListener(this);
        }

        if (mHandleThree != null) {
            mHandleThree.setOnTouchListener(this);
        }

    }

    /**
     * Switches to the first layout without clearing isThirdLayout, which does not matter for
     * dispatch because onTouch tests the first flag before the third. The id must name a
     * descendant, since the lookup result is used directly.
     */
    public void setHandlerOne(int id) {
        isFirstLayout = true;
        isSecondLayout = false;
        mHandleOne = findViewById(id);
        mHandleOne.setOnTouchListener(this);
    }

    /**
     * Leaves isThirdLayout as it is; onTouch checks the second flag before the third, so the
     * second layout still wins.
     */
    public void setHandlerTwo(int id) {
        isSecondLayout = true;
        isFirstLayout = false;
        mHandleTwo = findViewById(id);
        mHandleTwo.setOnTouchListener(this);
    }

    /**
     * Clears the other two flags, because the third layout is the last one onTouch considers.
     */
    public void setHandlerThree(int id) {
        isThirdLayout = true;
        isFirstLayout = false;
        isSecondLayout = false;
        mHandleThree = findViewById(id);
        mHandleThree.setOnTouchListener(this);
    }

    /**
     * Returns true whenever a drag routine runs, since each of them always returns true. False
     * comes back only when no mode flag is set, or when a second-layout touch is on a view with
     * none of the three selector ids.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean retVal = false;
        int id = v.getId();


        if (isFirstLayout) {

            if (handleOneDrag(event)){
                return true;
            }

        } else if (isSecondLayout) {

            // In the second layout the handle's id chooses the pane: ivCollageSelector2 drags the
            // primary boundary, while ivCollageSelector3 and ivCollageSelector4 drag the secondary
            // one.
            if (id == R.id.ivCollageSelector2) {
                if (handleOneDrag(event)){
                    return true;
                }

            } else if (id == R.id.ivCollageSelector3) {
                if (handleTwoDrag(event)){
                    return true;
                }

            } else if (id == R.id.ivCollageSelector4) {
                if (handleTwoDrag(event)){
                    return true;
                }
            }
        } else if (isThirdLayout) {
            return handleThirdLayout(event);
        }

        return retVal;
    }

    /**
     * Same gesture as handleOneDrag, but it clamps against mHandleTwo. In the third layout the
     * primary resize also copies its params onto the third pane.
     */
    private boolean handleThirdLayout(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = true;
            mDraggingStarted = SystemClock.elapsedRealtime();
            mDragStartX = event.getX();
            mDragStartY = event.getY();
            // Offset between the pointer and the current content size.
            if (getOrientation() == VERTICAL) {
                // Subtracting the current size makes each move set size = size at down + pointer
                // travel. Example: primary 400 px and down at rawY 650 give offset 250; a move to
                // rawY 700 asks for 450.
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
        // ACTION_UP, ACTION_CANCEL and other actions are consumed without changing any size.
        return true;
    }

    /**
     * Drags the boundary after the secondary pane; the offset is taken against the secondary size,
     * so each move sets the secondary size rather than the primary one.
     */
    private boolean handleTwoDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = true;
            mDraggingStarted = SystemClock.elapsedRealtime();
            mDragStartX = event.getX();
            mDragStartY = event.getY();
            // Offset between the pointer and the current content size.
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
     * Drags the boundary after the primary pane, clamping against mHandleOne's size.
     */
    private boolean handleOneDrag(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = true;
            mDraggingStarted = SystemClock.elapsedRealtime();
            mDragStartX = event.getX();
            mDragStartY = event.getY();
            // Offset between the pointer and the current content size.
            if (getOrientation() == VERTICAL) {
                mPointerOffset = event.getRawY() - getPrimaryContentSize();
            } else {
                mPointerOffset = event.getRawX() - getPrimaryContentSize();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (getOrientation() == VERTICAL) {
                setPrimaryContentHeight((int) (event.getRawY() - mPointerOffset), mHandleOne);
            } else {
                setPrimaryContentWidth((int) (event.getRawX() - mPointerOffset), mHandleOne);
            }
        }
        return true;
    }
    /**
     * @return The first drag handle.
     */
    public View getHandle() {
        return mHandleOne;
    }

    /**
     * @return The measured size of the primary content along the orientation.
     */
    public int getPrimaryContentSize() {
        if (getOrientation() == VERTICAL) {
            return mPrimaryContent.getMeasuredHeight();
        } else {
            return mPrimaryContent.getMeasuredWidth();
        }
    }

    /**
     * Measured secondary size along the orientation; handleTwoDrag anchors its pointer offset on
     * it.
     */
    public int getSecondaryContentSize() {
        if (getOrientation() == VERTICAL) {
            return mSecondaryContent.getMeasuredHeight();
        } else {
            return mSecondaryContent.getMeasuredWidth();
        }
    }

    /**
     * Returns 0 when there is no third pane, so callers need no null check.
     */
    public int getThirdContentSize() {
        if (mThirdContent != null) {
            if (getOrientation() == VERTICAL) {
                return mThirdContent.getMeasuredHeight();
            } else {
                return mThirdContent.getMeasuredWidth();
            }
        }
        return 0;
    }

    /*
     *****************************
     * Helper Methods
     *****************************
     */


    private boolean setPrimaryContentHeight(int height, View handle) {
        // Moved along the Y axis
        final int topBorder = 0;

        // Clamps to the range from 0 to container height minus handle height so the handle stays
        // inside the layout. Example: container 1000 px, handle 20 px; a request of 990 gives 980
        // and a request of -30 gives 0.
        int top = Math.max(topBorder, height);
        final int bottomBorder = getMeasuredHeight()
                - handle.getMeasuredHeight();
        top = Math.min(top, bottomBorder);

        LayoutParams param = (LayoutParams) mPrimaryContent.getLayoutParams();
        // While the secondary pane is under HEIGHT_LIMIT, a request taller than the current params
        // height is refused, so the primary can still shrink but not grow further. The drag
        // routines ignore this false result.
        if ((mSecondaryContent.getMeasuredHeight() < HEIGHT_LIMIT)
                    && (top > param.height)) {
            return false;
        }

        // Requests under HEIGHT_LIMIT leave the params unchanged, yet the rest of the method still
        // runs and returns true. Weight 0 makes the fixed height apply instead of a share of free
        // space.
        if (top >= HEIGHT_LIMIT) {
            param.height = top;
            param.weight = 0;

            // Last unique showing height of layout
            lastPrimaryHeightToSet = top;

            // Last unique showing height of layout for the merged third content which is actually
            // handled by same handler.
            setLastThirdHeight(top);
        }

        // Secondary gets weight 1 so it absorbs whatever height the primary gives up.
        unMinimizeSecondaryContent();
        mPrimaryContent.setLayoutParams(param);

        // For primary imageView
        View parent = (View) mPrimaryContent.getParent();
        // The parent of the primary content must contain R.id.image1, since the lookup result is
        // used directly.
        ImageView ib = parent.findViewById(R.id.image1);
        ib.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if(mThirdContent != null && isThirdLayout){

            // The third pane receives the same params object as the primary, so both panes get
            // this height and weight 0.
            mThirdContent.setLayoutParams(param);
            View parent2 = (View) mThirdContent.getParent();
            ImageView ib2 = parent2.findViewById(R.id.image3);
            ib2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /*
         * Fixed Third Content due to primary content size change.
         */
        if((mThirdContent != null && isFirstLayout) || (isSecondLayout)){
            // Re-pins the third pane to lastThirdHeightToSet so it keeps its size while the
            // primary changes.
            setThirdLayoutFixedHeight();
        }
        return true;
    }

    /**
     * Width counterpart of setPrimaryContentHeight, with the same clamp, limit and recording rules
     * on the X axis, but without the image scale-type updates.
     */
    private boolean setPrimaryContentWidth(int width, View handle) {
        // Moved along the X axis
        final int leftBorder = 0;

        int left = Math.max(leftBorder, width);
        final int rightBorder = getMeasuredWidth()
                - handle.getMeasuredWidth();
        left = Math.min(left, rightBorder);
        LayoutParams param = (LayoutParams) mPrimaryContent.getLayoutParams();
        if ((mSecondaryContent.getMeasuredWidth() < WIDTH_LIMIT)
                && (left > param.width)) {
            return false;
        }

        if (left >= WIDTH_LIMIT) {
            param.width = left;
            param.weight = 0;

            // Last unique showing width of layout
            lastPrimaryWidthToSet = left;

            // Last unique showing width of layout for the merged third content which is actually
            // handled by same handler.
            setLastThirdWidth(left);
        }

        unMinimizeSecondaryContent();
        mPrimaryContent.setLayoutParams(param);
        if(mThirdContent != null && isThirdLayout){

            mThirdContent.setLayoutParams(param);

        }

        if((mThirdContent != null && isFirstLayout) || (isSecondLayout)){
            setThirdLayoutFixedWidth();
        }

        return true;
    }

    /**
     * Resizes the secondary pane from the second handle. mThirdContent is read without a null
     * check, so this path needs a third pane.
     */
    private boolean setSecondaryContentHeight(int height) {

        // Moved along the Y axis
        final int topBorder = 0;

        int top = Math.max(topBorder, height);
        final int bottomBorder = getMeasuredHeight()
                - mHandleTwo.getMeasuredHeight();
        top = Math.min(top, bottomBorder);
        LayoutParams param = (LayoutParams) mSecondaryContent.getLayoutParams();
        // While the third pane is under HEIGHT_LIMIT, growth past the current params height is
        // refused; shrinking still passes.
        if ((mThirdContent.getMeasuredHeight() < HEIGHT_LIMIT)
                && (top > param.height)) {
            return false;
        }

        if (top >= HEIGHT_LIMIT) {
            param.height = top;
            param.weight = 0;
            // Mirrors the third pane's stored height around originalHeight. Example:
            // originalHeight 400 and top 450 give 2*400-450 = 350, so the third pane loses the 50
            // px the secondary gains. originalHeight is read before setLastPrimaryHeight below can
            // record it.
            lastThirdHeightToSet = (originalHeight - top) + originalHeight;

            //Setting the primary content height as well since it is also dependent on third content
            setLastPrimaryHeight(top);

        }

        // Third gets weight 1 to take the space the secondary leaves.
        unMinimizeThirdContent();
        mSecondaryContent.setLayoutParams(param);

        if (isSecondLayout) {
            // Keeps the primary at its saved height so only the secondary and third panes trade
            // space.
            setPrimaryFixedHeight();
        }
        return true;
    }

    /**
     * Width counterpart of setSecondaryContentHeight, with the same guard, mirror formula and
     * primary pinning on the X axis.
     */
    private boolean setSecondaryContentWidth(int width) {
        // Moved along the X axis
        final int leftBorder = 0;
        int left = Math.max(leftBorder, width);
        final int rightBorder = getMeasuredWidth()
                - mHandleTwo.getMeasuredWidth();
        left = Math.min(left, rightBorder);
        LayoutParams param = (LayoutParams) mSecondaryContent.getLayoutParams();
        if ((mThirdContent.getMeasuredWidth() < WIDTH_LIMIT)
                && (left > param.width)) {
            return false;
        }

        if (left >= WIDTH_LIMIT) {
            param.width = left;
            param.weight = 0;
            lastThirdWidthToSet = (originalWidth - left) + originalWidth;

            //Setting the primary content width as well since it is also dependent on third content
            setLastPrimaryWidth(left);

        }

        unMinimizeThirdContent();
        mSecondaryContent.setLayoutParams(param);

        if (isSecondLayout) {
            setPrimaryFixedWidth();
        }
        return true;
    }


    /**
     * Set primary content height to its last saved height, so that resizing the
     * secondary content does not change it.
     */
    private void setPrimaryFixedHeight() {
        LayoutParams param = (LayoutParams) mPrimaryContent.getLayoutParams();
        // Restores the height recorded by the last primary drag, or the primary content's own
        // height if no primary drag has run yet.
        if (lastPrimaryHeightToSet == 0) {
            lastPrimaryHeightToSet = mPrimaryContent.getMeasuredHeight();
        }
        param.height = lastPrimaryHeightToSet;
        param.weight = 0;

        mPrimaryContent.setLayoutParams(param);
    }

    /**
     * Save unique height of layout
     *
     * @param height current/last height of layout.
     */
    private void setLastPrimaryHeight(int height) {

        // On the first call the saved primary height is the pane's current measured height, not
        // the argument. The argument only becomes originalHeight if none was recorded yet.
        if (!isLastHeightObtained) {
            lastPrimaryHeightToSet = mPrimaryContent.getMeasuredHeight();
            isLastHeightObtained = true;
            Log.d("LAST 1 HEIGHT : ", " " + lastPrimaryHeightToSet);
        }
        if (!isOriginalHeightObtained) {
            originalHeight = height;
            isOriginalHeightObtained = true;
        }
    }

    /**
     * Set third content height to its last saved height.
     */
    private void setThirdLayoutFixedHeight() {

        if (mThirdContent != null) {
            LayoutParams param = (LayoutParams) mThirdContent.getLayoutParams();
            // Applies the stored value as is, which is 0 if nothing has been recorded.
            param.height = lastThirdHeightToSet;
            param.weight = 0;

            Log.d("Called", "lastThirdHeightToSet " + lastThirdHeightToSet);

            mThirdContent.setLayoutParams(param);
        }
    }

    /**
     * Save unique height of third layout.
     *
     * @param height current/last height of third layout.
     */

    private void setLastThirdHeight(int height) {
        // Shares isLastHeightObtained with setLastPrimaryHeight, so only the first of the two
        // recorders to run stores its value.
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
        LayoutParams param = (LayoutParams) mPrimaryContent.getLayoutParams();
        // Applies lastPrimaryWidthToSet as is, including 0 when no width has been recorded yet;
        // unlike the height version there is no measured-size fallback.
        param.width = lastPrimaryWidthToSet;
        param.weight = 0;

        mPrimaryContent.setLayoutParams(param);
    }

    /**
     * Save unique width of layout
     *
     * @param width current/last width of layout.
     */
    private void setLastPrimaryWidth(int width) {

        // Unlike setLastPrimaryHeight, the saved width is the argument itself rather than the
        // pane's measured width.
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

    /**
     * Set third content width to its last saved width.
     */
    private void setThirdLayoutFixedWidth() {

        if (mThirdContent != null) {
            LayoutParams param = (LayoutParams) mThirdContent.getLayoutParams();
            param.width = lastThirdWidthToSet;
            param.weight = 0;

            Log.d("Called", "lastThirdWidthToSet " + lastThirdWidthToSet);

            mThirdContent.setLayoutParams(param);
        }
    }

    /**
     * Save unique width of third layout .
     *
     * @param width current/last width of third layout.
     */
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
     * @return true if the secondary content is smaller than the tolerance; false otherwise
     */
    public boolean isPrimaryContentMaximized() {
        // && binds tighter than ||, so each orientation is paired with its own dimension. The
        // tolerance is converted from dp to pixels before it is compared with measured sizes.
        return getOrientation() == VERTICAL && mSecondaryContent.getMeasuredHeight() < getMaximizedTolerancePx()
                || getOrientation() == HORIZONTAL && mSecondaryContent.getMeasuredWidth() < getMaximizedTolerancePx();
    }

    private int getMaximizedTolerancePx() {
        // Converts dp to px and rounds to nearest by adding 0.5 before truncation. Example:
        // density 2.0 gives 60.5, kept as 60; density 1.5 gives 45.5, kept as 45.
        return (int) (MAXIMIZED_VIEW_TOLERANCE_DIP * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return true if the primary content is smaller than the tolerance; false otherwise
     */
    public boolean isSecondaryContentMaximized() {
        // Same precedence and conversion as isPrimaryContentMaximized, tested on the primary pane.
        return getOrientation() == VERTICAL && mPrimaryContent.getMeasuredHeight() < getMaximizedTolerancePx()
                || getOrientation() == HORIZONTAL && mPrimaryContent.getMeasuredWidth() < getMaximizedTolerancePx();
    }

    /**
     * @return true if the third content is smaller than the tolerance; false otherwise
     */
    public boolean isThirdContentMaximized() {
        // Needs a third pane, since mThirdContent is read without a null check.
        return getOrientation() == VERTICAL && mThirdContent.getMeasuredHeight() < getMaximizedTolerancePx()
                || getOrientation() == HORIZONTAL && mThirdContent.getMeasuredWidth() < getMaximizedTolerancePx();
    }




    /**
     * Restores the weight of the secondary content (and the fourth content in the
     * third layout) so it fills the remaining space.
     */
    private void unMinimizeSecondaryContent() {
        // Weight 1 lets the secondary fill the space left after the primary's fixed size.
        LayoutParams param = (LayoutParams) mSecondaryContent.getLayoutParams();
        param.weight = 1;
        mSecondaryContent.setLayoutParams(param);

        View parent = (View) mSecondaryContent.getParent();
        // The secondary's parent must contain R.id.image2, since the lookup result is used
        // directly.
        ImageView ib = parent.findViewById(R.id.image2);

        ib.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (mFourthContent != null && isThirdLayout) {
            // In the third layout the fourth pane gets the secondary's params object, so both take
            // weight 1.
            mFourthContent.setLayoutParams(param);

            View parent4 = (View) mFourthContent.getParent();
            ImageView ib4 = parent4.findViewById(R.id.image4);

            ib4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Restores the weight of the third content so it fills the remaining space.
     */
    private void unMinimizeThirdContent() {
        // mThirdContent is read without a null check, so callers may only reach this with a third
        // pane present.
        LayoutParams param = (LayoutParams) mThirdContent.getLayoutParams();
        param.weight = 1;
        mThirdContent.setLayoutParams(param);
    }
}
