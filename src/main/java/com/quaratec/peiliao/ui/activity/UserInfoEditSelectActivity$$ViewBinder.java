/*
 * Binds the views of UserInfoEditSelectActivity for ButterKnife. bind looks up each required view
 * by id, casts it into the matching target field, and routes clicks on the more and back views to
 * the target's onClick through a DebouncingOnClickListener. unbind clears the fields again. A
 * layout missing any of these ids makes findRequiredView throw rather than leave a field null.
 */
package com.quaratec.peiliao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

public class UserInfoEditSelectActivity$$ViewBinder<T extends UserInfoEditSelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same local view variable is reused for each lookup, so each listener is attached right
   * after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // more gets both a field and a click listener, so the view found here also receives the
    // listener below.
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    // back has no field and is only wired to onClick, which is why unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the four fields are cleared; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.title_name = null;
    target.more = null;
    target.text_count = null;
    target.recyclerview_list = null;
  }
}
