/*
 * Draws grid dividers from the theme's android:listDivider drawable. getItemOffsets reserves one
 * divider width to the right and one divider height below each item, except items it finds in the
 * last column or last row. onDraw paints a bottom line and a right line for every child laid out.
 * The column count comes from the layout manager and falls back to 1. If the theme has no such
 * drawable, both methods return at once and items get no offset.
 */
package com.quaratec.peiliao.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格列表的分割线(系统 listDivider)：每格右边和下边各一条，最后一列不画右边，最后一行不画下边
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
	/**
	 * Read once in the constructor; it stays null when the theme defines no listDivider.
	 */
	private Drawable mDivider;

	public DividerGridItemDecoration(Context context) {
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// 下边
			int left = child.getLeft() - params.leftMargin;
			// Extending the bottom line right by one divider width covers the spot where the right
			// line sits, so the two lines meet at the corner.
			int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
			// 右边
			top = child.getTop() - params.topMargin;
			bottom = child.getBottom() + params.bottomMargin;
			left = child.getRight() + params.rightMargin;
			right = left + mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	private int getSpanCount(RecyclerView parent) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			return ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
		}
		// Any other layout manager, a LinearLayoutManager included, counts as one column, so every
		// item is in the last column and gets no right offset.
		return 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int spanCount = getSpanCount(parent);
		int position = parent.getChildAdapterPosition(view);
		// With no adapter the item count is 0 and lastRowStart becomes negative, so every position
		// counts as being in the last row.
		int childCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		// The column is worked out from the adapter position alone: with 3 columns, positions 2, 5
		// and 8 end their rows.
		boolean lastColumn = (position + 1) % spanCount == 0;
		// This is the first index of the last row. With 7 items in 3 columns, 7 % 3 = 1 item is in
		// that row, so it starts at 6. With 6 items the rows fill exactly, so it starts at 6 - 3 =
		// 3.
		int lastRowStart = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
		boolean lastRow = position >= lastRowStart;
		outRect.set(0, 0, lastColumn ? 0 : mDivider.getIntrinsicWidth(), lastRow ? 0 : mDivider.getIntrinsicHeight());
	}
}
