/*
 * Connects Calling_Man_Activity's view fields to the views of the inflated layout and sends clicks
 * to its OnClick method. bind looks up each view by resource id through the finder, casts it to
 * the field's type and stores it on the target. Five views get a DebouncingOnClickListener that
 * passes the tapped view to target.OnClick, which then branches on the view id. unbind clears the
 * fourteen fields that bind filled, but leaves the click listeners attached to the views.
 */
package com.quaratec.peiliao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

/**
 * Typed on T so the same binder can fill the fields of Calling_Man_Activity or of any subclass of
 * it.
 */
public class Calling_Man_Activity$$ViewBinder<T extends com.quaratec.peiliao.ui.activity.Calling_Man_Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView raises an error when an id is not found in source, so every id listed here
     * must exist in the layout. The description string only labels the field or method in that
     * error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call must come right
        // after the lookup of its own view.
        View view;
        view = finder.findRequiredView(source, R.id.layout_top, "field 'layout_top'");
        target.layout_top = finder.castView(view, R.id.layout_top, "field 'layout_top'");
        view = finder.findRequiredView(source, R.id.image_bg, "field 'image_bg'");
        target.image_bg = finder.castView(view, R.id.image_bg, "field 'image_bg'");
        // btn_video_play is both a field and a click source, so the one found view is cast into
        // the field and then given a listener.
        view = finder.findRequiredView(source, R.id.btn_video_play, "field 'btn_video_play' and method 'OnClick'");
        target.btn_video_play = finder.castView(view, R.id.btn_video_play, "field 'btn_video_play'");
        // The debouncing listener ignores further clicks until the one being handled has finished
        // on the main thread, so a double tap does not run OnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.media_controller, "field 'media_controller'");
        target.media_controller = finder.castView(view, R.id.media_controller, "field 'media_controller'");
        view = finder.findRequiredView(source, R.id.layout_calling_btn, "field 'layout_calling_btn'");
        target.layout_calling_btn = finder.castView(view, R.id.layout_calling_btn, "field 'layout_calling_btn'");
        view = finder.findRequiredView(source, R.id.wave, "field 'wave'");
        target.wave = finder.castView(view, R.id.wave, "field 'wave'");
        view = finder.findRequiredView(source, R.id.image_user, "field 'image_user'");
        target.image_user = finder.castView(view, R.id.image_user, "field 'image_user'");
        view = finder.findRequiredView(source, R.id.text_user_nick, "field 'text_user_nick'");
        target.text_user_nick = finder.castView(view, R.id.text_user_nick, "field 'text_user_nick'");
        view = finder.findRequiredView(source, R.id.text_user_intro, "field 'text_user_intro'");
        target.text_user_intro = finder.castView(view, R.id.text_user_intro, "field 'text_user_intro'");
        view = finder.findRequiredView(source, R.id.layout_fail_btn, "field 'layout_fail_btn'");
        target.layout_fail_btn = finder.castView(view, R.id.layout_fail_btn, "field 'layout_fail_btn'");
        view = finder.findRequiredView(source, R.id.text_video, "field 'text_video'");
        target.text_video = finder.castView(view, R.id.text_video, "field 'text_video'");
        view = finder.findRequiredView(source, R.id.btn_another_server, "field 'btn_another_server' and method 'OnClick'");
        target.btn_another_server = finder.castView(view, R.id.btn_another_server, "field 'btn_another_server'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_another_server, "field 'iv_another_server'");
        target.iv_another_server = finder.castView(view, R.id.iv_another_server, "field 'iv_another_server'");
        // btn_refuse, btn_chang_sever and btn_reconnect are bound for clicks only, and the
        // activity keeps no field for them.
        view = finder.findRequiredView(source, R.id.btn_refuse, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_chang_sever, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_reconnect, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    /**
     * Nulls each field in the order bind set it. The three click-only views have no field to
     * clear, and no listener is removed here.
     */
    @Override
    public void unbind(T target) {
        target.layout_top = null;
        target.image_bg = null;
        target.btn_video_play = null;
        target.videoView = null;
        target.media_controller = null;
        target.layout_calling_btn = null;
        target.wave = null;
        target.image_user = null;
        target.text_user_nick = null;
        target.text_user_intro = null;
        target.layout_fail_btn = null;
        target.text_video = null;
        target.btn_another_server = null;
        target.iv_another_server = null;
    }
}
