/*
 * Stand-in for com.waynell.videolist.visibility.scroll.ItemsPositionGetter (the video-list-player library
 * is not served): how the calculator sees the list's visible children and their adapter positions.
 */
package com.waynell.videolist.visibility.scroll;

import android.view.View;

public interface ItemsPositionGetter {

    View getChildAt(int position);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
