/*
 * Connects MainUnLoginActivity's view fields and click handling to its inflated layout. bind looks
 * up each view by resource id in source, casts it to the field's type and assigns it, then gives
 * three views a click listener that calls target.onClick. unbind clears the six fields again.
 * Every lookup is required, so bind has to run after the layout has been set.
 */
package com.quaratec.peiliao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;

/**
 * The type parameter lets one binder serve MainUnLoginActivity and its subclasses, because it only
 * uses fields and onClick that are reachable from this package.
 */
public class MainUnLoginActivity$$ViewBinder<T extends MainUnLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing, so a layout
        // without any one of these views stops binding at that view.
        view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
        target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
        view = finder.findRequiredView(source, R.id.text_list_none, "field 'text_list_none'");
        target.text_list_none = finder.castView(view, R.id.text_list_none, "field 'text_list_none'");
        view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
        target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
        // The id recyclerview_list fills the field recyclerview_hot_list; the description string
        // names the field, not the id.
        view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_hot_list'");
        target.recyclerview_hot_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_hot_list'");
        view = finder.findRequiredView(source, R.id.layout_login_regist, "field 'layout_login_regist'");
        target.layout_login_regist = finder.castView(view, R.id.layout_login_regist, "field 'layout_login_regist'");
        // One lookup serves both the stored field and the click listener, so layout_main_tip_login
        // ends up both referenced and clickable.
        view = finder.findRequiredView(source, R.id.layout_main_tip_login, "field 'layout_main_tip_login' and method 'onClick'");
        target.layout_main_tip_login = finder.castView(view, R.id.layout_main_tip_login, "field 'layout_main_tip_login'");
        // DebouncingOnClickListener drops clicks that come in before an earlier click has been
        // handled, and doClick passes the clicked view on so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btn_login and btn_register get listeners but are not kept in fields.
        view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are set to null; the listeners added in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.title_name = null;
        target.text_list_none = null;
        target.recyclerview_refresh = null;
        target.recyclerview_hot_list = null;
        target.layout_login_regist = null;
        target.layout_main_tip_login = null;
    }
}
