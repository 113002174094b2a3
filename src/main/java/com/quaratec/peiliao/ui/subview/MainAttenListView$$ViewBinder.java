/*
 * Binds the three views that MainAttenListView declares with @Bind. bind looks each one up by id
 * in source as a required view and casts it into the target's field; the field name appears in the
 * message strings used when a lookup fails. The recyclerview_atten_list field comes from
 * R.id.recyclerview_list. unbind sets all three fields back to null.
 */
package com.quaratec.peiliao.ui.subview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;

public class MainAttenListView$$ViewBinder<T extends MainAttenListView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
        target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
        view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_atten_list'");
        target.recyclerview_atten_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_atten_list'");
        view = finder.findRequiredView(source, R.id.text_list_none, "field 'text_list_none'");
        target.text_list_none = finder.castView(view, R.id.text_list_none, "field 'text_list_none'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerview_refresh = null;
        target.recyclerview_atten_list = null;
        target.text_list_none = null;
    }
}
