/*
 * Connects an AVSubInteractionView to the views of its inflated layout. bind looks up each
 * required view by resource id and casts it into the matching target field. For clickable views it
 * also installs a DebouncingOnClickListener that forwards to target.onclick, which tells the views
 * apart by id. Four ids (btn_gift, btn_text, btn_send, btn_chat_gift) get a listener but no field.
 * unbind nulls the fifteen fields that bind filled, so bind must run before the target reads any
 * of them.
 */
package com.quaratec.peiliao.ui.av;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;

/**
 * ButterKnife binder, typed on the target so each castView result can be assigned straight into
 * the target's package-visible fields.
 */
public class AVSubInteractionView$$ViewBinder<T extends com.quaratec.peiliao.ui.av.AVSubInteractionView>implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call fails with an error naming the given description if the id is
     * absent from source. So every listed id, including the ones with only a click handler, must
     * exist in the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its lookup,
        // before the variable is overwritten.
        View view;
        view = finder.findRequiredView(source, R.id.layout_bg, "field 'layout_bg' and method 'onclick'");
        target.layout_bg = finder.castView(view, R.id.layout_bg, "field 'layout_bg'");
        // The debouncing listener drops a repeat click that arrives while the previous one is
        // still being dispatched, so fast double taps reach onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // The target is captured as a final parameter, so the listener keeps calling
                // onclick on this instance for as long as the view holds the listener.
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_bottom_bar, "field 'layout_bottom_bar'");
        target.layout_bottom_bar = finder.castView(view, R.id.layout_bottom_bar, "field 'layout_bottom_bar'");
        view = finder.findRequiredView(source, R.id.recyclerview_chat, "field 'recyclerview_chat'");
        target.recyclerview_chat = finder.castView(view, R.id.recyclerview_chat, "field 'recyclerview_chat'");
        view = finder.findRequiredView(source, R.id.layout_btn, "field 'layout_btn'");
        target.layout_btn = finder.castView(view, R.id.layout_btn, "field 'layout_btn'");
        view = finder.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onclick'");
        target.btn_camera = finder.castView(view, R.id.btn_camera, "field 'btn_camera'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_chat, "field 'layout_chat'");
        target.layout_chat = finder.castView(view, R.id.layout_chat, "field 'layout_chat'");
        view = finder.findRequiredView(source, R.id.edit_chat, "field 'edit_chat'");
        target.edit_chat = finder.castView(view, R.id.edit_chat, "field 'edit_chat'");
        view = finder.findRequiredView(source, R.id.btn_game, "field 'btn_game' and method 'onclick'");
        target.btn_game = finder.castView(view, R.id.btn_game, "field 'btn_game'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_open_beauty, "field 'btn_open_beauty' and method 'onclick'");
        target.btn_open_beauty = finder.castView(view, R.id.btn_open_beauty, "field 'btn_open_beauty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_card, "field 'btn_card' and method 'onclick'");
        target.btn_card = finder.castView(view, R.id.btn_card, "field 'btn_card'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image_card_num, "field 'image_card_num'");
        target.image_card_num = finder.castView(view, R.id.image_card_num, "field 'image_card_num'");
        view = finder.findRequiredView(source, R.id.image_card_huase, "field 'image_card_huase'");
        target.image_card_huase = finder.castView(view, R.id.image_card_huase, "field 'image_card_huase'");
        view = finder.findRequiredView(source, R.id.layout_tip, "field 'layout_tip' and method 'onclick'");
        target.layout_tip = finder.castView(view, R.id.layout_tip, "field 'layout_tip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_marquee, "field 'layout_marquee'");
        target.layout_marquee = finder.castView(view, R.id.layout_marquee, "field 'layout_marquee'");
        view = finder.findRequiredView(source, R.id.text_marquee, "field 'text_marquee'");
        target.text_marquee = finder.castView(view, R.id.text_marquee, "field 'text_marquee'");
        // btn_gift is wired only for clicks; the view class never stores it.
        view = finder.findRequiredView(source, R.id.btn_gift, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_text, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_send, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_chat_gift, "method 'onclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    /**
     * Only fields are cleared here. The click listeners stay on the views, and they still
     * reference target.
     */
    @Override public void unbind(T target) {
        target.layout_bg = null;
        target.layout_bottom_bar = null;
        target.recyclerview_chat = null;
        target.layout_btn = null;
        target.btn_camera = null;
        target.layout_chat = null;
        target.edit_chat = null;
        target.btn_game = null;
        target.btn_open_beauty = null;
        target.btn_card = null;
        target.image_card_num = null;
        target.image_card_huase = null;
        target.layout_tip = null;
        target.layout_marquee = null;
        target.text_marquee = null;
    }
}
