/*
 * Registers ButterKnife's binder for PointShopActivity: bind resolves each view through the Finder
 * from the given source and stores or wires it on the target, and unbind undoes only the field
 * part.
 */
package com.quaratec.peiliao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

/**
 * Binds the three views and wires back and btn_what clicks to onclick; every view is
 * required, so a layout missing any of these ids fails at bind time.
 */
public class PointShopActivity$$ViewBinder<T extends PointShopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView for a field is followed by castView; the string argument only names the
   * binding in the failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.text_score, "field 'text_score'");
    target.text_score = finder.castView(view, R.id.text_score, "field 'text_score'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.back, "method 'onclick'");
    // Debouncing collapses rapid repeated taps, so a double tap on back reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_what, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.title_name = null;
    target.text_score = null;
    target.recyclerview_list = null;
  }
}
