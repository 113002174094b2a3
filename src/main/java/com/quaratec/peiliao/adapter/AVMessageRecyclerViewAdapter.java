/*
 * Renders each TIMMessage of a video-call chat as one line of text. fillData picks the other party
 * from the global F users. It then decodes every custom element through three JSON layers: ChatDo,
 * then its body as ChatSo, then that content as SystemMsgModel. Depending on the socket type, it
 * writes either a nick-prefixed chat line or an emoji-rendered gift notice into text_content.
 */
package com.quaratec.peiliao.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.SocketEnum;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.widget.EmojiEdit.SmileUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

public class AVMessageRecyclerViewAdapter extends BGARecyclerViewAdapter<TIMMessage> {

    BaseActivity activity;

    public AVMessageRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_av_message);
        this.activity = activity;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, final TIMMessage message) {
        // Binding needs the message and all three global users; if any of them is null, the row
        // keeps whatever its view held before.
        if (message == null || F.user == null || F.user_serve == null || F.user_consumed == null) {
            return;
        }

        boolean isReceive = true;
        if (message.isSelf()) {
            isReceive = false;
        }

        // Chooses the other party: when the logged-in user is the serving user, the consuming user
        // is shown, otherwise the serving user.
        UserModel user = null;
        if (F.user.getUserId() == F.user_serve.getUserId()) {
            user = F.user_consumed;
        } else {
            user = F.user_serve;
        }
        TextView text_content = bgaViewHolderHelper.getTextView(R.id.text_content);
        // Text and color are reset on every bind because rows are recycled; socket types other
        // than the two handled below leave the line empty and white.
        text_content.setText("");
        text_content.setTextColor(Color.parseColor("#ffffff"));
        // Every decodable custom element writes into the same text_content view.
        for (int index = 0; index < message.getElementCount(); index++) {
            TIMElem elem = message.getElement(index);
            switch (elem.getType()) {
                case Custom:
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    String data = AiAiUtil.getMessageContent(customElem);
                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                    if (chat != null && chat.getBody() != null) {
                        ChatSo chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                        if(chatSo != null && chatSo.getContent() != null){
                            SystemMsgModel systemMsgModel = JsonUtil.Json2T(chatSo.getContent(), SystemMsgModel.class);
                            if (systemMsgModel != null) {
                                // Concatenating with an empty string turns a null message into the
                                // text "null" instead of throwing.
                                String content = "" + systemMsgModel.getMessage();
                                switch (SocketEnum.getType(systemMsgModel.getSocketType())) {
                                    case VIDEO_CHAT:
                                        // Own messages get the fixed nick 我 and received ones the
                                        // other party's nick. An own message whose chat user has
                                        // id 1 is labelled 系统公告 instead, with text color #4ee76e.
                                        String nick = "我";
                                        if (isReceive) {
                                            nick = user.getNick();
                                        }else{
                                            if(chatSo.getChatUser().getUserId() == 1){
                                                nick = "系统公告";
                                                text_content.setTextColor(Color.parseColor("#4ee76e"));
                                            }
                                        }
                                        // The nick is followed by a full-width colon and is passed
                                        // to setSpanText together with the content and color
                                        // #ffd153.
                                        AiAiUtil.setSpanText(text_content, "", nick + "：", content,Color.parseColor("#ffd153"));
                                        break;
                                    case VIDEO_GIFT:
                                        Spannable span;
                                        if (isReceive) {
                                            // Gift notices go through SmileUtils for emoji.
                                            // Received ones get the sender's nick in front; own
                                            // ones show the content alone.
                                            span = SmileUtils.getSmiledText(activity, user.getNick() + "：" + content);
                                        } else {
                                            span = SmileUtils.getSmiledText(activity, content);
                                        }
                                        text_content.setText(span, TextView.BufferType.SPANNABLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }


}
