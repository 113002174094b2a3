/*
 * Wires the views of the UserInfo_W_to_M_Activity layout into the activity's fields and sends taps
 * to the activity's single onClick handler. bind looks up each id in source with findRequiredView,
 * casts the view to the field's declared type and stores it on the target. Six of the views also
 * get a debouncing click listener that passes the tapped view to target.onClick, which then
 * switches on its id. The activity calls bind right after setContentView, and unbind clears the
 * stored references again.
 */
package com.quaratec.peiliao.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.widget.image.CircularImage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * The activity's bound fields and its onClick have no access modifier, so this binder only works
 * because it sits in the same package. The bound T allows subclasses of the activity to reuse it.
 */
public class UserInfo_W_to_M_Activity$$ViewBinder<T extends UserInfo_W_to_M_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from source, so a layout that lacks any of these
   * ids fails here instead of leaving a null field behind. The quoted description is used only in
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_user_nick, "field 'text_user_nick'");
    // castView casts to the field's declared type, TextView here. A layout that uses an unrelated
    // widget class for this id fails at bind time rather than at first use.
    target.text_user_nick = finder.castView(view, R.id.text_user_nick, "field 'text_user_nick'");
    view = finder.findRequiredView(source, R.id.text_auth, "field 'text_auth'");
    target.text_auth = finder.castView(view, R.id.text_auth, "field 'text_auth'");
    view = finder.findRequiredView(source, R.id.image_user_info_head, "field 'image_user_info_head'");
    target.image_user_info_head = finder.castView(view, R.id.image_user_info_head, "field 'image_user_info_head'");
    view = finder.findRequiredView(source, R.id.image_user_head_blur, "field 'image_user_head_blur'");
    target.image_user_head_blur = finder.castView(view, R.id.image_user_head_blur, "field 'image_user_head_blur'");
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
    target.layout_bottom = finder.castView(view, R.id.layout_bottom, "field 'layout_bottom'");
    // The description names both a field and a method because one lookup serves both: the view is
    // stored and also gets a click listener.
    view = finder.findRequiredView(source, R.id.layout_chat, "field 'layout_chat' and method 'onClick'");
    target.layout_chat = finder.castView(view, R.id.layout_chat, "field 'layout_chat'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Passes the clicked view itself, because onClick picks its case from view.getId(). This
        // lets every listener in this class share one handler.
        target.onClick(p0);
      }
    });
    // The call button is bound the same way as the chat button: it is stored in a field and given
    // a listener that goes to the shared handler.
    view = finder.findRequiredView(source, R.id.layout_av, "field 'layout_av' and method 'onClick'");
    target.layout_av = finder.castView(view, R.id.layout_av, "field 'layout_av'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_user_id, "field 'text_user_id'");
    target.text_user_id = finder.castView(view, R.id.text_user_id, "field 'text_user_id'");
    view = finder.findRequiredView(source, R.id.text_user_height, "field 'text_user_height'");
    target.text_user_height = finder.castView(view, R.id.text_user_height, "field 'text_user_height'");
    view = finder.findRequiredView(source, R.id.text_user_weight, "field 'text_user_weight'");
    target.text_user_weight = finder.castView(view, R.id.text_user_weight, "field 'text_user_weight'");
    view = finder.findRequiredView(source, R.id.text_user_like, "field 'text_user_like'");
    target.text_user_like = finder.castView(view, R.id.text_user_like, "field 'text_user_like'");
    view = finder.findRequiredView(source, R.id.text_user_aim, "field 'text_user_aim'");
    target.text_user_aim = finder.castView(view, R.id.text_user_aim, "field 'text_user_aim'");
    view = finder.findRequiredView(source, R.id.text_user_hobby, "field 'text_user_hobby'");
    target.text_user_hobby = finder.castView(view, R.id.text_user_hobby, "field 'text_user_hobby'");
    view = finder.findRequiredView(source, R.id.text_user_bwh, "field 'text_user_bwh'");
    target.text_user_bwh = finder.castView(view, R.id.text_user_bwh, "field 'text_user_bwh'");
    view = finder.findRequiredView(source, R.id.text_user_type, "field 'text_user_type'");
    target.text_user_type = finder.castView(view, R.id.text_user_type, "field 'text_user_type'");
    view = finder.findRequiredView(source, R.id.layout_boy_info, "field 'layout_boy_info'");
    target.layout_boy_info = finder.castView(view, R.id.layout_boy_info, "field 'layout_boy_info'");
    view = finder.findRequiredView(source, R.id.layout_girl_info, "field 'layout_girl_info'");
    target.layout_girl_info = finder.castView(view, R.id.layout_girl_info, "field 'layout_girl_info'");
    view = finder.findRequiredView(source, R.id.text_atten, "field 'text_atten'");
    target.text_atten = finder.castView(view, R.id.text_atten, "field 'text_atten'");
    // The follow row is clickable, while the label and icon inside it (text_atten, iv_atten) are
    // only stored so that their text and image can be changed.
    view = finder.findRequiredView(source, R.id.layout_atten, "field 'layout_atten' and method 'onClick'");
    target.layout_atten = finder.castView(view, R.id.layout_atten, "field 'layout_atten'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sex_color, "field 'layout_sex_color'");
    target.layout_sex_color = finder.castView(view, R.id.layout_sex_color, "field 'layout_sex_color'");
    view = finder.findRequiredView(source, R.id.image_sex, "field 'image_sex'");
    target.image_sex = finder.castView(view, R.id.image_sex, "field 'image_sex'");
    view = finder.findRequiredView(source, R.id.text_age, "field 'text_age'");
    target.text_age = finder.castView(view, R.id.text_age, "field 'text_age'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'layout_top'");
    target.layout_top = finder.castView(view, R.id.layout_top, "field 'layout_top'");
    view = finder.findRequiredView(source, R.id.ll_sanwei, "field 'll_sanwei'");
    target.ll_sanwei = finder.castView(view, R.id.ll_sanwei, "field 'll_sanwei'");
    view = finder.findRequiredView(source, R.id.ll_leixing, "field 'll_leixing'");
    target.ll_leixing = finder.castView(view, R.id.ll_leixing, "field 'll_leixing'");
    // The layout id iv_w_m_atten differs from the field name iv_atten. The error text uses the
    // field name, so a missing id is reported as iv_atten.
    view = finder.findRequiredView(source, R.id.iv_w_m_atten, "field 'iv_atten'");
    target.iv_atten = finder.castView(view, R.id.iv_w_m_atten, "field 'iv_atten'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'video_layout'");
    target.video_layout = finder.castView(view, R.id.video_layout, "field 'video_layout'");
    view = finder.findRequiredView(source, R.id.image_preview, "field 'image_preview'");
    target.image_preview = finder.castView(view, R.id.image_preview, "field 'image_preview'");
    // The play button is both stored and clickable, because onClick and the video callbacks change
    // its visibility and image.
    view = finder.findRequiredView(source, R.id.btn_video_play, "field 'btn_video_play' and method 'onClick'");
    target.btn_video_play = finder.castView(view, R.id.btn_video_play, "field 'btn_video_play'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // videoView and media_controller must be the library's UniversalVideoView and
    // UniversalMediaController types in the layout, or the cast fails.
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.media_controller, "field 'media_controller'");
    target.media_controller = finder.castView(view, R.id.media_controller, "field 'media_controller'");
    // back and more only get listeners and are not stored in fields, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every bound field back to null so the activity no longer holds these views. The click
   * listeners set in bind stay attached to the views, and any code that reads these fields after
   * unbind gets null.
   */
  @Override public void unbind(T target) {
    target.text_user_nick = null;
    target.text_auth = null;
    target.image_user_info_head = null;
    target.image_user_head_blur = null;
    target.layout_bottom = null;
    target.layout_chat = null;
    target.layout_av = null;
    target.text_user_id = null;
    target.text_user_height = null;
    target.text_user_weight = null;
    target.text_user_like = null;
    target.text_user_aim = null;
    target.text_user_hobby = null;
    target.text_user_bwh = null;
    target.text_user_type = null;
    target.layout_boy_info = null;
    target.layout_girl_info = null;
    target.text_atten = null;
    target.layout_atten = null;
    target.layout_sex_color = null;
    target.image_sex = null;
    target.text_age = null;
    target.layout_top = null;
    target.ll_sanwei = null;
    target.ll_leixing = null;
    target.iv_atten = null;
    target.video_layout = null;
    target.image_preview = null;
    target.btn_video_play = null;
    target.videoView = null;
    target.media_controller = null;
  }
}
