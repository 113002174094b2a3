/*
 * Binds RechargeActivity's views for ButterKnife: the list, title, more and pay-way label become
 * fields, and back, more, btn_recharge and layout_payway all send clicks to the one onclick
 * method, which tells them apart by view id. Every view is required, so a missing id fails during
 * bind.
 */
package com.quaratec.peiliao.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_recharge, "field 'list_recharge'");
    target.list_recharge = finder.castView(view, R.id.list_recharge, "field 'list_recharge'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The same more view is both stored in a field and given a click listener, hence the combined
    // description.
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onclick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_payway, "field 'text_payway'");
    target.text_payway = finder.castView(view, R.id.text_payway, "field 'text_payway'");
    // These three ids are only clicked, never stored, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_payway, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Clears exactly the four fields bind assigned; listeners are left on their views.
   */
  @Override public void unbind(T target) {
    target.list_recharge = null;
    target.title_name = null;
    target.more = null;
    target.text_payway = null;
  }
}
