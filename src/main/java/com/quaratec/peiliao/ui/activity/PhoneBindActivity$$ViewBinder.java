/*
 * Connects PhoneBindActivity's title, phone and code inputs and three tappable text views to views
 * found in the given source, and routes taps on four views to its single onclick method. Each id
 * goes through the Finder's required lookup, which fails with the given description when the view
 * is absent, and is then cast to the field's type. Every listener is a debounced wrapper, so quick
 * repeated taps are collapsed before they reach onclick, and onclick tells the four views apart by
 * their id.
 */
package com.quaratec.peiliao.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

public class PhoneBindActivity$$ViewBinder<T extends com.quaratec.peiliao.ui.activity.PhoneBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.edit_phont, "field 'edit_phont'");
    target.edit_phont = finder.castView(view, R.id.edit_phont, "field 'edit_phont'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    // btn_code, btn_bind and more each get both a field and a listener.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'onclick'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onclick'");
    target.btn_bind = finder.castView(view, R.id.btn_bind, "field 'btn_bind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onclick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    // back gets only a listener, with no field.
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
    // unbind clears the six fields but leaves all four listeners attached.
    target.title_name = null;
    target.edit_phont = null;
    target.edit_code = null;
    target.btn_code = null;
    target.btn_bind = null;
    target.more = null;
  }
}
