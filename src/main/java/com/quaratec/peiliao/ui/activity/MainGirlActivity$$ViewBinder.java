/*
 * Wires MainGirlActivity to its layout. bind looks up ten views by id and stores each in the
 * target's matching field. Four of them (back, bell, btn_customer_service, btn_clock) also get a
 * click listener that forwards to target.onClick. unbind nulls the same ten fields. bind has to
 * run after the activity's content view is set, because every lookup goes through source.
 */
package com.quaratec.peiliao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;

public class MainGirlActivity$$ViewBinder<T extends MainGirlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the listener is attached to the view just found,
    // before the next lookup replaces it.
    View view;
    // Being a required view, a missing id has no null fallback, and the description string is what
    // ButterKnife puts in the error it raises.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops a click that comes right after one it has already handled,
    // so a quick double tap acts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share one handler, and the activity tells them apart by view
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.bell, "field 'bell' and method 'onClick'");
    target.bell = finder.castView(view, R.id.bell, "field 'bell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_customer_service, "field 'btn_customer_service' and method 'onClick'");
    target.btn_customer_service = finder.castView(view, R.id.btn_customer_service, "field 'btn_customer_service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_msg_num, "field 'text_msg_num'");
    target.text_msg_num = finder.castView(view, R.id.text_msg_num, "field 'text_msg_num'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.btn_clock, "field 'btn_clock' and method 'onClick'");
    target.btn_clock = finder.castView(view, R.id.btn_clock, "field 'btn_clock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_clock, "field 'text_clock'");
    target.text_clock = finder.castView(view, R.id.text_clock, "field 'text_clock'");
    view = finder.findRequiredView(source, R.id.image_clock_gif, "field 'image_clock_gif'");
    target.image_clock_gif = finder.castView(view, R.id.image_clock_gif, "field 'image_clock_gif'");
  }

  /**
   * Clears the same ten fields so the target no longer holds its views; the click listeners stay
   * attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.title_name = null;
    target.bell = null;
    target.btn_customer_service = null;
    target.text_msg_num = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
    target.btn_clock = null;
    target.text_clock = null;
    target.image_clock_gif = null;
  }
}
