/*
 * Binds MessageAppActivity's title, empty-hint text, refresh layout and list by id, and routes
 * clicks on the back view to Onclick. unbind nulls the four fields but leaves the click listener
 * in place.
 */
package com.quaratec.peiliao.advert.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;

public class MessageAppActivity$$ViewBinder<T extends MessageAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent from the layout,
    // so a renamed id fails at bind time.
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.text_list_none, "field 'text_list_none'");
    target.text_list_none = finder.castView(view, R.id.text_list_none, "field 'text_list_none'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.back, "method 'Onclick'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so quick double taps reach Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Onclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.title_name = null;
    target.text_list_none = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
  }
}
