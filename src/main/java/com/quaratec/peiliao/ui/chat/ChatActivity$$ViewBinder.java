/*
 * Binds ChatActivity's views: each required view is looked up by id and cast into its field, and
 * the btn_go_av and back views get debounced click listeners that forward to the activity's
 * onclick. Lookups fail with the given field description if a view is missing, and unbind clears
 * the view fields so the activity no longer holds them.
 */
package com.quaratec.peiliao.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;

public class ChatActivity$$ViewBinder<T extends com.quaratec.peiliao.ui.chat.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.layout_av, "field 'layout_av'");
    target.layout_av = finder.castView(view, R.id.layout_av, "field 'layout_av'");
    // This view is stored and also wired to a click listener, which is why its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_go_av, "field 'btn_go_av' and method 'onclick'");
    target.btn_go_av = finder.castView(view, R.id.btn_go_av, "field 'btn_go_av'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the call screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The back view has no field and is only wired to onclick.
    view = finder.findRequiredView(source, R.id.back, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.title_name = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
    target.layout_av = null;
    target.btn_go_av = null;
  }
}
