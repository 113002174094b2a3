/*
 * Connects AvActivity's view fields to its layout through ButterKnife. bind finds each required
 * view by resource id in source and casts it into the matching field, and unbind sets the same ten
 * fields back to null. The fields are assigned directly, so they must not be private in
 * AvActivity. This list must also change whenever a @Bind field is added or removed.
 */
package com.quaratec.peiliao.ui.av;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.view.ResizeLayout;
import com.quaratec.peiliao.widget.image.CircularImage;

public class AvActivity$$ViewBinder<T extends com.quaratec.peiliao.ui.av.AvActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.btn_what, "field 'btn_what'");
		target.btn_what = finder.castView(view, R.id.btn_what, "field 'btn_what'");
		view = finder.findRequiredView(source, R.id.btn_atten, "field 'btn_atten'");
		target.btn_atten = finder.castView(view, R.id.btn_atten, "field 'btn_atten'");
		view = finder.findRequiredView(source, R.id.text_user_nick, "field 'text_user_nick'");
		target.text_user_nick = finder.castView(view, R.id.text_user_nick, "field 'text_user_nick'");
		view = finder.findRequiredView(source, R.id.image_userhead, "field 'image_userhead'");
		target.image_userhead = finder.castView(view, R.id.image_userhead, "field 'image_userhead'");
		view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
		target.layout_bottom = finder.castView(view, R.id.layout_bottom, "field 'layout_bottom'");
		view = finder.findRequiredView(source, R.id.layout_root, "field 'layout_root'");
		target.layout_root = finder.castView(view, R.id.layout_root, "field 'layout_root'");
		view = finder.findRequiredView(source, R.id.layout_NetworkQuality, "field 'layout_NetworkQuality'");
		target.layout_NetworkQuality = finder.castView(view, R.id.layout_NetworkQuality, "field 'layout_NetworkQuality'");
		view = finder.findRequiredView(source, R.id.iv_network_quality, "field 'iv_network_quality'");
		target.iv_network_quality = finder.castView(view, R.id.iv_network_quality, "field 'iv_network_quality'");
		view = finder.findRequiredView(source, R.id.user_main_view_container, "field 'user_main_view_container'");
		target.user_main_view_container = finder.castView(view, R.id.user_main_view_container, "field 'user_main_view_container'");
		view = finder.findRequiredView(source, R.id.user_remote_views, "field 'user_remote_views'");
		target.user_remote_views = finder.castView(view, R.id.user_remote_views, "field 'user_remote_views'");
	}

	@Override
	public void unbind(T target) {
		target.btn_what = null;
		target.btn_atten = null;
		target.text_user_nick = null;
		target.image_userhead = null;
		target.layout_bottom = null;
		target.layout_root = null;
		target.layout_NetworkQuality = null;
		target.iv_network_quality = null;
		target.user_main_view_container = null;
		target.user_remote_views = null;
	}
}
