/*
 * Rich-text message item. During view setup it adds a text view with link handling to the bubble.
 * When filled, it colours the text by message direction, pads it, and shows the filtered content
 * after ContentParse turns it into rich text.
 */
package com.quaratec.peiliao.ui.chat.message;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.quaratec.peiliao.ContentParse;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.tencent.TIMMessage;

/**
 * @ClassName: RichMessageItem
 * @Description: 处理富文本消息
 */
public class RichMessageItem extends BaseMessageItem implements View.OnLongClickListener {

    private TextView mEtvContent;
    /**
     * Hides the base chat field with its own copy, set from the same constructor argument.
     * onFillMessage reads this copy.
     */
    protected ChatSo chat;

    public RichMessageItem(TIMMessage msg, ChatSo chat, BaseActivity context, UserModel friend) {
        super(msg, chat, context, friend);
        this.chat = chat;
    }

    @Override
    protected void onInitViews() {
        View view = mInflater.inflate(R.layout.message_rich, null);
        mEtvContent = (TextView) view.findViewById(R.id.message_etv_msgtext);
        // LinkMovementMethod makes clickable spans in the parsed text respond to taps.
        mEtvContent.setMovementMethod(LinkMovementMethod.getInstance());
        layout_content.addView(view);
    }

    @Override
    protected void onFillMessage() {
        // A null ChatSo, which is built when the message JSON failed to parse, leaves the text
        // view unchanged.
        if (chat != null) {
            if (!msg.isSelf()) {
                //如果是接收的消息
                mEtvContent.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                //如果是自己发的消息
                mEtvContent.setTextColor(activity.getResources().getColor(R.color.text_default_d));
            }
            // 20dp left and right and 10dp top and bottom, converted to pixels for the screen
            // density.
            mEtvContent.setPadding(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 10), ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 10));
            // Blank content keeps whatever text the view already had.
            if (!StringUtil.isBlank(chat.getContent())) {
                mEtvContent.setText(ContentParse.getRichText(activity, StringUtil.contentFilter(chat.getContent())));
            }
        }
    }



    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
