/*
 * Stand-in for com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator (the
 * video-list-player library is not served). Keeps exactly one item of the list active: the most visible
 * one when scrolling stops; while scrolling, the active item changes only once less than 70% of it is
 * visible. Positions are adapter positions, the same indexes as the item list.
 */
package com.waynell.videolist.visibility.calculator;

import android.view.View;

import com.waynell.videolist.visibility.items.ListItem;
import com.waynell.videolist.visibility.scroll.ItemsPositionGetter;

import java.util.List;

public class SingleListViewItemActiveCalculator {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int KEEP_ACTIVE_PERCENTS = 70;

    private final DefaultSingleItemCalculatorCallback mCallback;
    private final List<? extends ListItem> mItems;
    private int mCurrentPosition = -1;
    private ItemsPositionGetter mLastGetter;

    public SingleListViewItemActiveCalculator(DefaultSingleItemCalculatorCallback callback, List<? extends ListItem> items) {
        mCallback = callback;
        mItems = items;
    }

    public void onScrolled(ItemsPositionGetter getter, int scrollState) {
        mLastGetter = getter;
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        if (mCurrentPosition >= 0 && mCurrentPosition < mItems.size()) {
            View view = viewAt(getter, mCurrentPosition);
            if (view != null && mItems.get(mCurrentPosition).getVisibilityPercents(view) >= KEEP_ACTIVE_PERCENTS) {
                return;
            }
        }
        activateMostVisible(getter);
    }

    public void onScrollStateIdle(ItemsPositionGetter getter) {
        mLastGetter = getter;
        activateMostVisible(getter);
    }

    /** Activates the current item again (after the list was paused), or the most visible one. */
    public void setCurrentItem() {
        if (mCurrentPosition >= 0 && mCurrentPosition < mItems.size()) {
            View view = mLastGetter != null ? viewAt(mLastGetter, mCurrentPosition) : null;
            mCallback.activateNewCurrentItem(mItems.get(mCurrentPosition), view, mCurrentPosition);
        } else if (mLastGetter != null) {
            activateMostVisible(mLastGetter);
        }
    }

    private View viewAt(ItemsPositionGetter getter, int position) {
        int index = position - getter.getFirstVisiblePosition();
        if (index < 0 || index >= getter.getChildCount()) {
            return null;
        }
        return getter.getChildAt(index);
    }

    private void activateMostVisible(ItemsPositionGetter getter) {
        int first = getter.getFirstVisiblePosition();
        int count = getter.getChildCount();
        int best = -1;
        int bestPercents = 0;
        View bestView = null;
        for (int i = 0; i < count; i++) {
            int position = first + i;
            if (position < 0 || position >= mItems.size()) {
                continue;
            }
            View view = getter.getChildAt(i);
            int percents = mItems.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                best = position;
                bestPercents = percents;
                bestView = view;
            }
        }
        if (best < 0 || best == mCurrentPosition) {
            return;
        }
        if (mCurrentPosition >= 0 && mCurrentPosition < mItems.size()) {
            mCallback.deactivateCurrentItem(mItems.get(mCurrentPosition), viewAt(getter, mCurrentPosition), mCurrentPosition);
        }
        mCurrentPosition = best;
        mCallback.activateNewCurrentItem(mItems.get(best), bestView, best);
    }
}
