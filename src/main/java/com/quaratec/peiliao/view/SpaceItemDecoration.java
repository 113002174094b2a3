/*
 * Gives every list item except the first a top gap of space pixels.
 */
package com.quaratec.peiliao.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距(px)：除第一项外，每项上方留 space
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public SpaceItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// An item not yet bound reports NO_POSITION (-1), which is not 0, so it also gets the gap.
		if (parent.getChildAdapterPosition(view) != 0) {
			outRect.top = space;
		}
	}
}
