package com.zenretia.controller.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Chooses the snap target from horizontal velocity alone, and velocityY is ignored.
 */
public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Without scroll vectors there is no direction to snap in, so no target is chosen.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);

        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        // This cast throws for any ScrollVectorProvider that is not a LinearLayoutManager.
        final LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;
        final int firstChild = myLayoutManager.findFirstVisibleItemPosition();
        final int lastChild = myLayoutManager.findLastVisibleItemPosition();


        final int currentPosition = layoutManager.getPosition(currentView);

        int targetPosition = -1;
        // Above 400 snaps to the last visible item, -400 through 400 snaps to the current one, and
        // anything lower, a fast leftward fling, snaps to the first visible item.
        if (velocityX > 400) {
            targetPosition = lastChild;
        } else if (velocityX >= -400) {
            targetPosition = currentPosition;
        } else {
            targetPosition = firstChild;
        }
        // The visible-position lookups return NO_POSITION when no item is visible.
        if (targetPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        return targetPosition;

    }

}
