/*
 * Builds and fills the bubble for a plain-text chat message. onInitViews creates a 15sp TextView
 * inside the inherited layout_content, and onFillMessage later colours, pads and fills it, so
 * onFillMessage relies on onInitViews having run first. Text passes through
 * StringUtil.contentFilter and then SmileUtils before it is shown, and long presses on the text
 * are swallowed.
 */
package com.quaratec.peiliao.ui.chat.message;

import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.EmojiEdit.SmileUtils;
import com.tencent.TIMMessage;

/**
 * @ClassName: TextMessageItem
 * @Description: 处理纯文本消息(也用于无法识别的消息)
 */
public class TextMessageItem extends BaseMessageItem implements View.OnLongClickListener {

    private TextView mTvContent;

    public TextMessageItem(TIMMessage msg, ChatSo chat, BaseActivity context, UserModel friend) {
        super(msg, chat, context, friend);
    }

    @Override
    protected void onInitViews() {
        mTvContent = new TextView(activity);
        mTvContent.setTextSize(15);
        mTvContent.setOnLongClickListener(this);
        layout_content.addView(mTvContent);
    }

    @Override
    protected void onFillMessage() {
        // ChatSo 为 null 时(无法解析的自定义消息)留空
        if (chat == null) {
            return;
        }
        if (!msg.isSelf()) {
            //如果是接收的消息
            mTvContent.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            //如果是自己发的消息
            mTvContent.setTextColor(activity.getResources().getColor(R.color.text_default_d));
        }
        // The padding is 20dp left and right and 10dp top and bottom, converted to pixels for the
        // device density.
        mTvContent.setPadding(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 10), ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 10));
        // Blank content leaves whatever text the view already holds, so a freshly created view
        // stays empty.
        if (!StringUtil.isBlank(chat.getContent())) {
            mTvContent.setText(SmileUtils.getSmiledText(activity, StringUtil.contentFilter(chat.getContent())));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as consumed, so no further long-click handling runs
        // for this view.
        return true;
    }
}
