/*
 * Builds a paged gift picker. The gifts are split into pages of columns × rows items, and each
 * page is a GridView with its own adapter. The pages go into a ViewPager whose height matches its
 * tallest page. Below the pager is a row of dots that is recolored on each page change. The
 * returned vertical layout holds the pager and the dots.
 */
package com.quaratec.peiliao.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quaratec.peiliao.adapter.GiftGridViewAdapter;
import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的礼物格子：每页 columns 列 x rows 行，左右滑动翻页，下方圆点指示当前页
 */
public class GridViewpager {

	public static View getView(BaseActivity activity, List<GiftModel> gifts, int columns, int rows) {
		final float density = activity.getResources().getDisplayMetrics().density;
		// Example: 4 columns by 2 rows give 8 per page, so 19 gifts become pages of 8, 8 and 3. An
		// empty list gives no pages.
		int pageSize = columns * rows;
		if (gifts == null) {
			gifts = new ArrayList<>();
		}
		final List<View> pages = new ArrayList<>();
		for (int start = 0; start < gifts.size(); start += pageSize) {
			GridView grid = new GridView(activity);
			grid.setNumColumns(columns);
			grid.setSelector(new GradientDrawable());
			GiftGridViewAdapter adapter = new GiftGridViewAdapter(activity);
			adapter.setDatas(new ArrayList<>(gifts.subList(start, Math.min(start + pageSize, gifts.size()))));
			grid.setAdapter(adapter);
			pages.add(grid);
		}

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#CC000000"));

		// 高度取最高的一页
		ViewPager pager = new ViewPager(activity) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Each child is measured with an unspecified height so it reports its full content
				// height. The pager is then fixed at the largest of these heights. Only pages
				// currently attached as children are counted.
				int height = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					height = Math.max(height, child.getMeasuredHeight());
				}
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		};
		// Keeping every page attached lets onMeasure see all pages when sizing the pager. Math.max
		// keeps the limit at 1 or more when there are no pages.
		pager.setOffscreenPageLimit(Math.max(1, pages.size()));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages come from the prebuilt list, so destroyItem only detaches a view and
				// instantiateItem reattaches that same instance.
				View page = pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final LinearLayout dots = new LinearLayout(activity);
		dots.setGravity(Gravity.CENTER);
		int pad = (int) (8 * density);
		dots.setPadding(0, pad, 0, pad);
		// Because the page count is checked in the loop condition, a single page gets no dots and
		// leaves only the padded empty row.
		for (int i = 0; i < pages.size() && pages.size() > 1; i++) {
			View dot = new View(activity);
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == 0 ? Color.WHITE : Color.GRAY);
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
			lp.leftMargin = lp.rightMargin = (int) (3 * density);
			dots.addView(dot, lp);
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The cast holds because every dot's background was set to a GradientDrawable when
				// it was built.
				for (int i = 0; i < dots.getChildCount(); i++) {
					((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : Color.GRAY);
				}
			}
		});
		root.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
