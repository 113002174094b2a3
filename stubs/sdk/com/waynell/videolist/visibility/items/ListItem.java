/*
 * Stand-in for com.waynell.videolist.visibility.items.ListItem (the video-list-player library is not
 * served): a list entry that can tell how visible its view is and be made the active (playing) one.
 */
package com.waynell.videolist.visibility.items;

import android.view.View;

public interface ListItem {

    /** Visible part of the view, 0..100. */
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
