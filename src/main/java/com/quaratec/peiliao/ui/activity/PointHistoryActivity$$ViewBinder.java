/*
 * Binds PointHistoryActivity's four annotated view fields to the views with matching ids in the
 * source, and routes clicks on the back view to the activity's onclick method. bind uses
 * findRequiredView, so a missing id fails with the field or method description given. unbind
 * clears the four fields but leaves the back click listener in place.
 */
package com.quaratec.peiliao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

public class PointHistoryActivity$$ViewBinder<T extends com.quaratec.peiliao.ui.activity.PointHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.text_list_none, "field 'text_list_none'");
    target.text_list_none = finder.castView(view, R.id.text_list_none, "field 'text_list_none'");
    view = finder.findRequiredView(source, R.id.back, "method 'onclick'");
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // quick double tap calls onclick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the activity keeps no view references after unbind.
    target.title_name = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
    target.text_list_none = null;
  }
}
