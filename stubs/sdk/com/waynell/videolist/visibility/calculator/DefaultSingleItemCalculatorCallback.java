/*
 * Stand-in for com.waynell.videolist.visibility.calculator.DefaultSingleItemCalculatorCallback (the
 * video-list-player library is not served): activates and deactivates the list item itself.
 */
package com.waynell.videolist.visibility.calculator;

import android.view.View;

import com.waynell.videolist.visibility.items.ListItem;

public class DefaultSingleItemCalculatorCallback {

    public void activateNewCurrentItem(ListItem item, View view, int position) {
        item.setActive(view, position);
    }

    public void deactivateCurrentItem(ListItem item, View view, int position) {
        item.deactivate(view, position);
    }
}
