/*
 * Shows one row per IM conversation, with a swipe-to-reveal delete button on each row. Binding a
 * row runs an RxJava chain on the conversation: its last message is fetched, each custom element
 * is parsed from JSON into a ChatDo, the sender is saved to UserDao and a target user is attached,
 * and onNext then writes the preview, unread count, time, nickname and avatar into the row. The
 * swipe delegate and closeOpenedSwipeItemLayoutWithAnim share the mOpenedSil list, so opening one
 * row closes any other that is open.
 */
package com.quaratec.peiliao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.quaratec.peiliao.ContentParse;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.ChatEnum;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.chat.ChatText;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.EmojiEdit.SmileUtils;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageRecyclerViewAdapter extends BGARecyclerViewAdapter<TIMConversation> {

    /**
     * Swipe layouts that are open now. The delegate adds a layout when it opens and removes it
     * when it closes, and closeOpenedSwipeItemLayoutWithAnim empties the list. Because other rows
     * are closed before a new one is added, the list holds at most the newest opened layout once
     * an open finishes.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    /**
     * Context for UserDao lookups, SmileUtils and Glide image loads in fillData.
     */
    BaseActivity activity;
    public MessageRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_message);
        this.activity=activity;

    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // Runs once per view holder, so each row's swipe root gets its own delegate and all of
        // them share mOpenedSil.
        BGASwipeItemLayout swipeItemLayout = viewHolderHelper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Others are closed before this layout is recorded, so the clear inside the close
                // call cannot drop it.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Closing starts as soon as a drag begins, not only once this row is fully open.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        // Registers the delete button as an item child, so taps on it are reported through the
        // adapter's item-child click callback and not handled here.
        viewHolderHelper.setItemChildClickListener(R.id.btn_swipe_delete);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final TIMConversation conversation) {
        // A null conversation leaves whatever the row showed from its previous bind.
        if(conversation==null){
            return;
        }
        // The holder remembers the conversation it shows now; a late result for another is dropped.
        bgaViewHolderHelper.setObj(conversation);
        Observable.just(conversation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<TIMConversation, List<TIMMessage>>() {
                    @Override
                    public List<TIMMessage> call(TIMConversation conversation) {
                        // Asks for at most one message. If the list comes back empty, onNext only
                        // clears the row and shows nothing new.
                        return conversation.getLastMsgs(1);
                    }
                })
                .map(new Func1<List<TIMMessage>, List<ChatDo>>() {
                    @Override
                    public List<ChatDo> call(List<TIMMessage> messages) {
                        // Only Custom elements with non-blank content that parse into a ChatDo
                        // with a body are kept. One message with two such elements yields two
                        // entries, and onNext writes each in turn, so the last one is what the row
                        // keeps.
                        List<ChatDo> list = new ArrayList<>();
                        for (TIMMessage timMessage : messages) {
                            for (int i = 0; i < timMessage.getElementCount(); ++i) {
                                TIMElem timElem = timMessage.getElement(i);
                                if (timElem.getType() == TIMElemType.Custom) {
                                    TIMCustomElem customElem = (TIMCustomElem) timElem;
                                    String data = AiAiUtil.getMessageContent(customElem);
                                    if (!StringUtil.isBlank(data)) {
                                        ChatDo chatDo = JsonUtil.Json2T(data, ChatDo.class);
                                        if (chatDo != null && chatDo.getBody() != null) {
                                            // The body is turned back into text and parsed as
                                            // ChatSo. onNext parses it again from the same body.
                                            ChatSo chatSo = JsonUtil.Json2T(chatDo.getBody().toString(), ChatSo.class);

                                            if (chatSo != null && chatSo.getChatUser() != null) {//用户cache
                                                // Only a sender other than F.user is cached. The
                                                // conversation peer is stored as that user's IM id
                                                // before the save.
                                                if (chatSo.getChatUser().getUserId() != F.user.getUserId()){
                                                    chatSo.getChatUser().setImId(conversation.getPeer());
                                                    UserDao.getInstance(activity).saveOrUpdateUser(chatSo.getChatUser());
                                                }
                                            }

                                            // A numeric peer is read as a user id and looked up in
                                            // UserDao. Any other peer maps to user 1. In both
                                            // cases toUser is set only when the sender is not
                                            // F.user.
                                            if (StringUtil.isNumeric(conversation.getPeer())){//这里peer存的是用户id
                                                if (chatSo.getChatUser() != null){
                                                    if (chatSo.getChatUser().getUserId() != F.user.getUserId()){
                                                        chatSo.setToUser(UserDao.getInstance(activity).getUser(Integer.parseInt(conversation.getPeer())));
                                                    }
                                                }
                                            }else{
                                                //管理员，ID为1的用户
                                                if (chatSo.getChatUser() != null) {
                                                    if (chatSo.getChatUser().getUserId() != F.user.getUserId()) {
                                                        chatSo.setToUser(UserDao.getInstance(activity).getUser(1));
                                                    }
                                                }
                                            }
                                            // Seconds to milliseconds for the time formatter. For
                                            // example, 1000 becomes 1,000,000.
                                            chatDo.setTimestamp(timMessage.timestamp()*1000);
                                            list.add(chatDo);
                                        }
                                    }

                                }
                            }
                        }
                        return list;
                    }
                })
                .subscribe(new Subscriber<List<ChatDo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is written, so the row keeps its cleared or previous
                        // content.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<ChatDo> list) {
                        if (bgaViewHolderHelper.getObj() != conversation) {
                            return;
                        }
                        TextView text_content = bgaViewHolderHelper.getTextView(R.id.text_message);
                        // Cleared first, so a recycled row keeps nothing of another conversation.
                        text_content.setText("");
                        bgaViewHolderHelper.setText(R.id.text_time, "").setText(R.id.text_nick, "")
                                .setVisibility(R.id.text_unread_num, View.GONE);

                        for (ChatDo chatDo : list) {
                            // A missing body shows the update prompt and stops the loop. Time,
                            // nickname and unread count stay as cleared above.
                            if(chatDo.getBody()==null){
                                text_content.setText("请更新最新版本到");
                                break;
                            }
                            ChatSo chatSo = JsonUtil.Json2T(chatDo.getBody().toString(), ChatSo.class);
                            // An unparsable body or an unknown content type gives a null enum and
                            // takes the same update-prompt path.
                            ChatEnum chatEnum = chatSo == null ? null : ChatEnum.getType(chatSo.getContentType());
                            if (chatEnum==null){
                                text_content.setText("请更新最新版本到");
                                break;
                            }
                            switch (chatEnum) {
                                case IMAGE:
                                    text_content.setText("[图片]");
                                    break;
                                case VIDEO:
                                    text_content.setText("[视频]");
                                    break;
                                case TEXT:
                                    // For sender 5 this placeholder is replaced further down by
                                    // the fixed recommendation text.
                                    if(chatSo.getChatUser() != null && chatSo.getChatUser().getUserId()==5){
                                        text_content.setText("推荐应用");
                                        break;
                                    }
                                    // For senders other than 5 this text is replaced again below
                                    // by setContent, which parses the body as ChatText.
                                    text_content.setText(SmileUtils.getSmiledText(activity,chatSo.getContent()));
                                    break;
                                case RICH_TEXT:
                                    // Rich text is filtered first and then reduced to plain text
                                    // for the one-line preview.
                                    text_content.setText(ContentParse.getSimpleText(StringUtil.contentFilter(chatSo.getContent())));
                                    break;
                                default:
                                    text_content.setText("[请更新到最新版本]");
                                    break;
                            }


                            // The badge appears only for a positive count. For example, 0 hides it
                            // and 3 shows "3".
                            long num = conversation.getUnreadMessageNum();
                            bgaViewHolderHelper
                                    .setVisibility(R.id.text_unread_num, num <= 0 ? View.GONE : View.VISIBLE)
                                    .setText(R.id.text_unread_num, "" + num);

                            long timestamp = chatDo.getTimestamp();
                            bgaViewHolderHelper.setText(R.id.text_time, AiAiUtil.messageFormatTime(timestamp));

                            // This is the same TextView as text_content, looked up again.
                            TextView content = bgaViewHolderHelper.getTextView(R.id.text_message);

                            // Without a sender the row shows no nickname and the default avatar.
                            if (chatSo.getChatUser() == null) {
                                GlideImageUtil.setPhotoResourceId(activity, GlideCircleTransform.getInstance(activity), AiAiUtil.getHeadDefaultRoundPhoto(0), bgaViewHolderHelper.getImageView(R.id.image_user_head));
                                continue;
                            }
                            // For sender 5 only TEXT messages set the nickname, icon and fixed
                            // text. Other content types leave the nickname empty.
                            if (chatSo.getChatUser().getUserId() == 5) {//精品推荐
                                if (chatEnum==ChatEnum.TEXT){
                                    bgaViewHolderHelper.setText(R.id.text_nick, "精品推荐");
                                    GlideImageUtil.setPhotoResourceId(activity, GlideCircleTransform.getInstance(activity), R.drawable.icon_message_app, bgaViewHolderHelper.getImageView(R.id.image_user_head));
                                    content.setText("小编精选推荐，发现不一样的精彩！");
                                }
                            } else {
                                if(chatEnum==ChatEnum.TEXT){
                                    // A body that does not parse as ChatText yields null, and
                                    // setContent then shows an empty preview.
                                    setContent(content,JsonUtil.Json2T(chatDo.getBody().toString(),ChatText.class));
                                }
                                bgaViewHolderHelper.setText(R.id.text_nick, chatSo.getChatUser().getNick());
                                // The default round avatar is chosen by the sender's sex and used
                                // when the face image is not shown.
                                GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), chatSo.getChatUser().getFace(), bgaViewHolderHelper.getImageView(R.id.image_user_head), AiAiUtil.getHeadDefaultRoundPhoto(chatSo.getChatUser().getSex()));
                            }
                        }

                    }
                });
    }
    /**
     *  关闭已经打开的 SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }

        // The list is cleared in one step after the loop and does not depend on the close
        // callbacks removing each entry.
        mOpenedSil.clear();
    }

    private void setContent(TextView textView,ChatText chatText) {
        // A null ChatText still goes through SmileUtils with an empty string, so the preview is
        // set to empty and not left unchanged.
        if(chatText==null){
            textView.setText(SmileUtils.getSmiledText(activity,""));
        }else {
            textView.setText(SmileUtils.getSmiledText(activity,chatText.getContent()));
        }
    }
}
