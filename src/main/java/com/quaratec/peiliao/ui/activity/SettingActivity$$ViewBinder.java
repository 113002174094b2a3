/*
 * Connects the settings screen's layout views to SettingActivity's fields and handlers. bind looks
 * up each view by id in the source and stores four of them in the target's fields. It routes
 * checked changes from the three switches to the target's one onCheckedChanged, and clicks on five
 * views to its one onclick; both handlers tell the views apart by id. unbind only nulls the four
 * fields, and the listeners stay attached to the views.
 */
package com.quaratec.peiliao.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.view.UISwitchButton;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names what
    // needed the view in that failure message.
    view = finder.findRequiredView(source, R.id.switch_online, "field 'switch_online' and method 'onCheckedChanged'");
    // castView converts the view to the field's UISwitchButton type, while the listener below
    // needs the same view as a CompoundButton, so the widget must be both.
    target.switch_online = finder.castView(view, R.id.switch_online, "field 'switch_online'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // The same target method serves all three switches; p0 is the switch itself, so the
          // target can branch on its id.
          target.onCheckedChanged(p0, p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.switch_voice, "field 'switch_voice' and method 'onCheckedChanged'");
    target.switch_voice = finder.castView(view, R.id.switch_voice, "field 'switch_voice'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChanged(p0, p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.switch_shake, "field 'switch_shake' and method 'onCheckedChanged'");
    target.switch_shake = finder.castView(view, R.id.switch_shake, "field 'switch_shake'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChanged(p0, p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The back view has no field, only a click handler, so it is looked up here but not stored.
    view = finder.findRequiredView(source, R.id.back, "method 'onclick'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has finished
    // dispatching, and passes the rest on to doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_user_feedback, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_about_us, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_normal_question, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0
          );
        }
      });
  }

  /**
   * After this the target's four fields are null, so target code that touches them must not run
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.switch_online = null;
    target.switch_voice = null;
    target.switch_shake = null;
    target.title_name = null;
  }
}
