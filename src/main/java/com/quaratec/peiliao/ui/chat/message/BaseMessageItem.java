/*
 * Builds the view for one chat message: getInstance reads the message's elements, picks a subclass
 * by the decoded content type, and then inflates a send or receive bubble and lets the subclass
 * add its own content view. Callers then call fillContent, which has the subclass fill its views
 * and sets the avatar image and its tap action. The base holds the message, its decoded ChatSo,
 * the activity, the friend and the shared bubble views. Subclasses supply onInitViews and
 * onFillMessage.
 */
package com.quaratec.peiliao.ui.chat.message;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.ChatEnum;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;
import com.quaratec.peiliao.widget.image.CircularImage;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

public abstract class BaseMessageItem {
    protected BaseActivity activity;
    /**
     * Decoded message body: null when the custom element's JSON could not be decoded, and an empty
     * ChatSo for a non-custom element.
     */
    protected ChatSo chat;
    protected LayoutInflater mInflater;
    protected View mRootView;
    protected UserModel friend;
    /**
     * Bubble background resource chosen in init and applied to layout_content by initViews.
     */
    int mBackground;
    protected TIMMessage msg;

    private ImageView image_progress;

    private CircularImage image_user_head;

    public LinearLayout layout_content;


    /**
     * Only stores the arguments and the inflater. No view exists until init runs, so a subclass
     * constructor cannot touch views.
     */
    public BaseMessageItem(TIMMessage msg, ChatSo chat, BaseActivity context, UserModel friend) {
        this.msg = msg;
        this.activity = context;
        this.chat = chat;
        this.friend = friend;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Returns null for a null message. Otherwise the returned item has already run init, so its
     * views exist but show no data until fillContent is called.
     */
    public static BaseMessageItem getInstance(TIMMessage msg, BaseActivity activity, UserModel friend) {
        BaseMessageItem item = null;
        if (msg == null) {
            return null;
        }

        // Every element overwrites the result, so the last one wins.
        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);
            switch (elem.getType()) {
                case Custom:
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    // The custom element's content is parsed as a ChatDo envelope, and its body is
                    // turned back into a string and parsed again as the ChatSo that the items
                    // read.
                    String data = AiAiUtil.getMessageContent(customElem);
                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);

                    ChatSo so = null;
                    if (chat != null) {
                        so = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                    }
                    if (chat != null && so != null) {
                        ChatEnum contentType = ChatEnum.getType(so.getContentType());
                        if (contentType == null) {
                            item = new TextMessageItem(msg, so, activity, friend);
                            // This break leaves the element switch, so the loop goes on and ends
                            // in init. An unknown content type becomes a text item.
                            break;
                        }
                        // Each continue jumps to the next element of the outer loop rather than
                        // just leaving this switch, so here it acts like a break.
                        switch (contentType) {
                            case TEXT: // 纯文本消息
                                item = new TextMessageItem(msg, so,activity, friend);
                                continue;
                            case IMAGE: // 纯图片消息
                                item = new ImageMessageItem(msg, so,activity, friend);
                                continue;
                            case VOICE:// 语音
                                item = new VoiceMessageItem(msg, so, activity, friend);
                                continue;
                            case VIDEO:// 视频
                                item = new VideoMessageItem(msg, so, activity, friend);
                                continue;
                            case GIFT: // 礼物
                                item = new GiftMessageItem(msg,so, activity, friend);
                                continue;
                            case RICH_TEXT: // 表情消息
                                item = new RichMessageItem(msg, so,activity, friend);
                                continue;
                            default:
                                item = new TextMessageItem(msg, so,activity, friend);
                                continue;
                        }
                    } else {
                        // The envelope or its body failed to parse, so a text item is built with a
                        // null ChatSo.
                        item = new TextMessageItem(msg, null,activity, friend);
                    }
                    // Leaves the element switch; the loop then ends in init like the other items.
                    break;
                default:
                    // Any non-custom element gives a text item with an empty ChatSo.
                    item = new TextMessageItem(msg,new ChatSo(), activity, friend);
                    break;
            }
        }
        // A message the current user did not send is treated as received, which selects the
        // receive layout and bubble.
        item.init(!msg.isSelf(), android.R.attr.type);

        return item;
    }

    /**
     * 初始化视图View
     */
    private void init(boolean receive, int style) {
        // When style matches the NOTIFY type, only the background is set and no layout is
        // inflated. mRootView then stays null, initViews is skipped and getRootView returns null.
        if (ChatEnum.NOTIFY.getType() == style) {
            mBackground = R.color.transparent;
        } else {
            if (receive) {
                mBackground = R.drawable.chat_bubble_0_r_n;
                mRootView = mInflater.inflate(R.layout.item_chat_receive, null);
            } else {
                mBackground = R.drawable.chat_bubble_0_s_n;
                mRootView = mInflater.inflate(R.layout.item_chat_send, null);
            }
        }

        if (mRootView != null) {
            initViews(mRootView);
        }
    }

    protected abstract void onInitViews();

    protected abstract void onFillMessage();

    /**
     * Binds the shared bubble views before calling onInitViews, because subclasses append their
     * content to layout_content and need it already found.
     */
    protected void initViews(View view) {
        image_user_head = (CircularImage) view.findViewById(R.id.image_user_head);

        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);

        image_progress = (ImageView) view.findViewById(R.id.image_progress);
        layout_content.setBackgroundResource(mBackground);
        onInitViews();
    }

    /**
     * Must run after getInstance has built the views. It fills the subclass content first, then
     * the avatar.
     */
    public void fillContent() {
        fillMessage();
        fillPhotoView(friend);
    }

    protected void fillMessage() {
        onFillMessage();
    }

    /**
     * Does nothing when friend is null, so the avatar keeps its layout default and gets no tap
     * action.
     */
    protected void fillPhotoView(final UserModel friend) {
        if (friend != null) {

            if (!msg.isSelf()) { //--------接收到的消息-------
                GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), friend.getFace(), image_user_head, AiAiUtil.getHeadDefaultCirclePhoto(friend.getSex()));

                // The friend is stored on the view, and the listener reads it back from the
                // clicked view.
                image_user_head.setTag(R.id.image_tag, friend);
                image_user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserModel f = (UserModel) v.getTag(R.id.image_tag);
                        // The profile opens only for user ids above 200; taps for lower ids are
                        // ignored.
                        if (f.getUserId() > 200) {
                            activity.startActivity(new Intent(activity, UserInfo_M_to_W_Activity.class).putExtra("tUserId", f.getUserId()));
                        }
                    }
                });
            } else {
                // Sent messages show the signed-in user from F.user, and a tap opens that user's
                // own profile without any id check.
                GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), F.user.getFace(), image_user_head, AiAiUtil.getHeadDefaultCirclePhoto(F.user.getSex()));

                image_user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, UserInfo_M_to_W_Activity.class).putExtra("tUserId", F.user.getUserId()));
                    }
                });
            }
        }
    }


    /**
     * Null when init took the NOTIFY branch.
     */
    public View getRootView() {
        return mRootView;
    }
}
