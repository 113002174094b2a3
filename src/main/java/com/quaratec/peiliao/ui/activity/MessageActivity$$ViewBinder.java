/*
 * Connects MessageActivity's title, list and empty-text fields and its back-button handler to
 * views found in the given source, and clears those fields again on unbind. Each id goes through
 * the Finder's required lookup, which fails with the given description when the view is absent,
 * and is then cast to the field's type.
 */
package com.quaratec.peiliao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

public class MessageActivity$$ViewBinder<T extends com.quaratec.peiliao.ui.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.text_list_none, "field 'text_list_none'");
    target.text_list_none = finder.castView(view, R.id.text_list_none, "field 'text_list_none'");
    // The back view is kept in no field; it only gets a debounced listener that forwards taps to
    // onclick.
    view = finder.findRequiredView(source, R.id.back, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the listener stays attached to the back view.
    target.title_name = null;
    target.recyclerview_list = null;
    target.text_list_none = null;
  }
}
