/*
 * Bottom overlay for a video call: a chat list with a text box, a gift sheet, morra and card game
 * controls, a beauty-filter toggle and a notice marquee. The constructor clears the shared
 * F.msgs_AV queue, inflates and binds the layout, and creates the game only when all three F user
 * fields are set. It then sets up the list in initView, picks the other party, and creates the
 * handler and enhancer in that order. Clicks arrive at onclick from the binder, and most of them
 * go through setLayoutVisible, which switches between the button row, the chat input and the gift
 * dialog. The marquee walks F.msgs_AV, and MyHandler times each entry.
 */
package com.quaratec.peiliao.ui.av;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaratec.peiliao.ContentParse;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.AVMessageRecyclerViewAdapter;
import com.quaratec.peiliao.enums.ChatEnum;
import com.quaratec.peiliao.enums.SocketEnum;
import com.quaratec.peiliao.model.ConfigModel;
import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.game.GameCardModel;
import com.quaratec.peiliao.model.game.MorraResultModel;
import com.quaratec.peiliao.model.getui.NotificationMsgModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.AVChatTask;
import com.quaratec.peiliao.net.task.GiftListTask;
import com.quaratec.peiliao.net.task.MorraCreateTask;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.InputMethodUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.view.GridViewpager;
import com.quaratec.peiliao.view.ResizeLayout;
import com.tencent.TIMMessage;

import io.agora.videoprp.AgoraYuvEnhancer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Added as a child by AvActivity, which passes itself and the root layout used for keyboard
 * tracking.
 */
public class AVSubInteractionView extends FrameLayout {


    @Bind(R.id.layout_bg)
    RelativeLayout layout_bg;
    @Bind(R.id.layout_bottom_bar)
    RelativeLayout layout_bottom_bar;
    @Bind(R.id.recyclerview_chat)
    RecyclerView recyclerview_chat;
    @Bind(R.id.layout_btn)
    LinearLayout layout_btn;
    @Bind(R.id.btn_camera)
    TextView btn_camera;
    @Bind(R.id.layout_chat)
    RelativeLayout layout_chat;
    @Bind(R.id.edit_chat)
    EditText edit_chat;
    @Bind(R.id.btn_game)
    TextView btn_game;
    @Bind(R.id.btn_open_beauty)
    TextView btn_open_beauty;
    @Bind(R.id.btn_card)
    LinearLayout btn_card;
    @Bind(R.id.image_card_num)
    ImageView image_card_num;
    @Bind(R.id.image_card_huase)
    ImageView image_card_huase;
    @Bind(R.id.layout_tip)
    LinearLayout layout_tip;
    @Bind(R.id.layout_marquee)
    LinearLayout layout_marquee;
    @Bind(R.id.text_marquee)
    TextView text_marquee;
    /**
     * giftView and giftDialog are built on the first showGiftDiglog call and reused afterwards.
     */
    View giftView;
    Dialog giftDialog;
    LinearLayoutManager layoutManager;
    /**
     * True while the newest chat message is on screen. addMessage auto-scrolls only then.
     */
    boolean isSelectBottom = true;
    /**
     * Stays null unless F.user, F.user_consumed and F.user_serve were all set at construction.
     * Most game methods check for this.
     */
    AVGame game = null;

    AvActivity activity;
    InputMethodUtil inputMethodUtil;
    AVMessageRecyclerViewAdapter adapter;
    UserModel user;
    /**
     * --------开启美颜相关---------
     */
    private AgoraYuvEnhancer yuvEnhancer = null;
    /**
     * 0 means the beauty filter is off and 1 means it is on. Only onOrOffYuvEnhancer changes it.
     */
    private int state_beauty = 0;

    public AVSubInteractionView(final AvActivity activity, ResizeLayout layout_root) {
        super(activity);
        this.activity = activity;
        // The marquee queue is shared static state, so it is emptied before this call's UI starts
        // reading it.
        F.msgs_AV.clear();
        LayoutInflater.from(activity).inflate(R.layout.sub_av_bottom_bar, this);
        ButterKnife.bind(this);
        if (F.user != null && F.user_consumed != null && F.user_serve != null) {
            game = new AVGame(activity);
        }
        inputMethodUtil = new InputMethodUtil(activity, layout_root);
        // The keyboard callbacks are empty. InputMethodUtil is used only for its showSoftInput and
        // hideSoftInput calls.
        inputMethodUtil.setOnInputMethodListener(new InputMethodUtil.OnInputMethodListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onInputMethodHeight(int height) {
            }
        });
        // initView works out the other party itself, because user is assigned only after it
        // returns.
        initView();
        // 赋值user为对方用户
        user = F.user.getUserId() == F.user_serve.getUserId() ? F.user_consumed : F.user_serve;
        // The handler must exist before showMarquee, dismissMarquee or doSometingDelay is called,
        // because they use it without a null check.
        myHandler = new MyHandler(AVSubInteractionView.this);
        initYuvEnhancer();
        initData();
    }

    /*
     * --------底部区域相关（美颜按钮以及属性创建）--------
     */

    /**
     * 初始化视频增强（美颜）
     */
    private void initYuvEnhancer() {
        // Creating the enhancer does not start processing. That happens only when the beauty
        // button turns it on.
        yuvEnhancer = new AgoraYuvEnhancer(activity);
    }

    /**
     * 销毁美颜
     */
    public void destroyYuvEnhancer() {
        if (yuvEnhancer != null) {
            // Stopping is done whether or not processing was started, so calling this while the
            // filter is off is allowed.
            yuvEnhancer.StopPreProcess();
        }
    }

    /**
     * 开启和关闭美颜功能
     */
    public void onOrOffYuvEnhancer() {
        // If the enhancer is null, neither branch runs, so state_beauty and the icon stay
        // unchanged.
        if (state_beauty == 0) {
            if (yuvEnhancer != null) {
                state_beauty = 1;
                // The filter type and factors are set before StartPreProcess so that processing
                // starts with them.
                yuvEnhancer.SetType(0);
                yuvEnhancer.SetSmoothnessFactor(1.0f);
                yuvEnhancer.SetLighteningFactor(0.7f);
                yuvEnhancer.StartPreProcess();
                Drawable drawableTop = getResources().getDrawable(
                        R.drawable.close_beauty_n);
                btn_open_beauty.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop,
                        null, null);

                Toast.makeText(activity, "打开了美颜效果", Toast.LENGTH_SHORT).show();
            }

        } else {
            if (yuvEnhancer != null) {
                state_beauty = 0;
                yuvEnhancer.StopPreProcess();
                Drawable drawableTop = getResources().getDrawable(
                        R.drawable.close_beauty_p);
                btn_open_beauty.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop,
                        null, null);

                Toast.makeText(activity, "关闭了美颜效果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView() {
        // Only the serving user is shown the beauty button.
        if (F.user_serve.getUserId() == F.user.getUserId()) {
            btn_open_beauty.setVisibility(VISIBLE);
        } else {
            btn_open_beauty.setVisibility(GONE);
        }
        // A TextView scrolls its marquee only while it is selected.
        text_marquee.setSelected(true);
        adapter = new AVMessageRecyclerViewAdapter(recyclerview_chat, activity);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // With reverse layout, adapter position 0 is drawn at the bottom. addFirstItem therefore
        // puts the newest message at the bottom, and scrolling to 0 shows it.
        layoutManager.setReverseLayout(true);
        recyclerview_chat.setLayoutManager(layoutManager);
        recyclerview_chat.setAdapter(adapter);
        recyclerview_chat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Auto-scroll is turned back on only when scrolling has stopped with position 0
                // visible. Dragging or flinging always turns it off.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The newest message (position 0) in view means the list rests at the bottom.
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            isSelectBottom = true;
                        } else {
                            isSelectBottom = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动时屏蔽掉刷新
                        isSelectBottom = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isSelectBottom = false;
                        break;
                }
            }
        });

        // The game tip shows by default until the user taps it, which stores false under this key.
        if (PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.AV_GAME_TIP, true)) {
            layout_tip.setVisibility(VISIBLE);
        }

        //添加视频服务公告
        ConfigModel model = AiAiUtil.getConfigModel();
        // The notice is wrapped as a normal chat message: a SystemMsgModel serialized into a
        // ChatSo from an "admin" sender with user id 1, inside a ChatDo, then turned into a
        // TIMMessage. The chat adapter can then render it like any other message.
        if (model != null && model.isNeedVidioNotice()) {
            UserModel userModel = F.user.getUserId() == F.user_serve.getUserId() ? F.user_consumed : F.user_serve;
            ChatSo chatSo = new ChatSo();
            final UserModel sys = new UserModel();
            sys.setImId("admin");
            sys.setNick("系统公告");
            sys.setUserId(1L);
            SystemMsgModel notice = new SystemMsgModel();
            notice.setMessage(model.getVideoSystemNotice());
            notice.setSocketType(SocketEnum.VIDEO_CHAT.getType());
            chatSo.setToUser(userModel);
            chatSo.setContentType((byte) ChatEnum.TEXT.getType());
            chatSo.setChatUser(sys);
            chatSo.setContent(JsonUtil.Object2Json(notice));
            ChatDo chat = new ChatDo();
            chat.setBody(chatSo);
            TIMMessage timMessage = IMHelper.getInstance().getMessage(JsonUtil.Object2Json(chat));
            // Passing true also clears edit_chat, which is still empty at this point.
            addMessage(timMessage, true);
        }
    }

    private void initData() {
    }

    public void onDestroy() {
    }

    MyHandler myHandler;

    /**
     * One handler serves every id that the binder wires a listener to.
     */
    @OnClick({R.id.btn_text, R.id.layout_tip, R.id.layout_bg, R.id.btn_card, R.id.btn_gift, R.id.btn_camera, R.id.btn_game, R.id.btn_open_beauty, R.id.btn_chat_gift, R.id.btn_send})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_text:
                // The arguments are, in order: show button row, show chat input, show gift sheet.
                setLayoutVisible(false, true, false);
                break;
            case R.id.layout_tip:
                layout_tip.setVisibility(GONE);
                // Saved so that later calls do not show the tip again.
                PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.AV_GAME_TIP, false);
                break;
            case R.id.layout_bg:
                setLayoutVisible(true, false, false);
                break;
            case R.id.btn_card:
                // game is used here without a null check. After the large card dialog opens, the
                // small card button is hidden.
                game.showCardDialog();
                btn_card.setVisibility(GONE);
                break;
            case R.id.btn_gift:
                setLayoutVisible(false, false, true);
                break;
            case R.id.btn_camera:
                activity.cameraOnorOff();
                break;
            case R.id.btn_game:
                // isGaming is set only by showGameDialog and dismissGameDialog. While it is false,
                // a tap asks the server to create a morra round between the consumer and the
                // serving user.
                if (isGaming) {
                    game.finishGame();
                } else {
                    new MorraCreateTask(activity).request(F.user_consumed.getUserId(), F.user_serve.getUserId());  //猜拳
                }
                break;
            case R.id.btn_open_beauty:
                onOrOffYuvEnhancer();
                break;
            case R.id.btn_chat_gift:
                setLayoutVisible(false, false, true);
                break;
            case R.id.btn_send:
                // The text is trimmed and then filtered, and an empty result is refused. The box
                // is not cleared here; addMessage(…, true) clears it later.
                String content = StringUtil.contentFilter(edit_chat.getText().toString().trim());
                if (StringUtil.isBlank(content)) {
                    activity.showCustomToast("不能发送空消息!");
                    return;
                }
                // Sent to the other party, chosen the same way as in the constructor.
                new AVChatTask(activity).request(F.user.getUserId() == F.user_serve.getUserId() ? F.user_consumed : F.user_serve, content);
                break;
        }
    }

    /**
     * layout_bg is visible exactly when the button row is hidden, so tapping it returns to button
     * mode. For example, btn_text passes (false, true, false): the row hides, the background and
     * chat input show, the keyboard opens and any gift dialog is dismissed.
     */
    public void setLayoutVisible(boolean isShowBtn, boolean isShowChat, boolean isShowGift) {
        layout_btn.setVisibility(isShowBtn ? VISIBLE : GONE);
        layout_bg.setVisibility(isShowBtn ? GONE : VISIBLE);
        layout_chat.setVisibility(isShowChat ? VISIBLE : GONE);
        if (isShowChat) {
            edit_chat.requestFocus();
            inputMethodUtil.showSoftInput(edit_chat);
        } else {
            inputMethodUtil.hideSoftInput();
        }

        if (isShowGift) {
            // The gift list is read from a JSON copy kept in preferences. If there is none,
            // GiftListTask is started, and this call shows no dialog.
            String giftStr = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.GIFT_LIST, "");
            if (!StringUtil.isBlank(giftStr)) {
                showGiftDiglog(JsonUtil.Json2List(giftStr, GiftModel.class));
            } else {
                new GiftListTask(activity).request(0);
            }
        } else {
            dismissGiftDialog();
        }
    }

    public void setCameraBtnVisible(boolean isShowCameraBtn) {
        btn_camera.setVisibility(isShowCameraBtn ?
                VISIBLE : GONE);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layout_tip.getLayoutParams();
        // The tip is placed 55dp from the left when the camera button is visible and 15dp when it
        // is hidden.
        rlp.setMargins(ScreenUtil.dip2px(activity, isShowCameraBtn ? 55 : 15), 0, 0, 0);
        layout_tip.setLayoutParams(rlp);
    }


    public void setBtnCamera(boolean isEnable) {
        Drawable drawable = getResources().getDrawable(
                isEnable ? R.drawable.btn_av_camera_on_selector : R.drawable.av_camera_off_n);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn_camera.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * #############加载列表相关#############
     */


    /**
     * 添加消息
     *
     * @param message
     */
    public void addMessage(TIMMessage message, boolean isSendSuccess) {
        // The list is capped at 200 entries. At 200, the oldest entry (the last index, since the
        // newest is at 0) is removed first: 200 becomes 199, and the add brings it back to 200.
        if (adapter.getItemCount() >= 200) {
            adapter.removeItem(adapter.getItemCount() - 1);
        }
        // The input is cleared only when the caller reports a successful send, so failed text
        // stays editable.
        if (isSendSuccess) {
            edit_chat.setText("");
        }
        adapter.addFirstItem(message);
        // Skipped while the user is reading older messages, so new arrivals don't pull the list
        // away.
        if (isSelectBottom) {
            recyclerview_chat.scrollToPosition(0);
        }
    }


    public void showGiftDiglog(List<GiftModel> gifts) {
        // After the first call the dialog keeps the first gift list it was given, and later lists
        // are ignored.
        if (giftView == null) {
            giftView = GridViewpager.getView(activity, gifts, 4, 2);
            giftDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
            giftDialog.setContentView(giftView);
            Window dialogWindow = giftDialog.getWindow();
            // Anchored to the bottom-left at offset 0,0 and stretched to the screen width recorded
            // by BaseActivity.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = BaseActivity.mScreenWidth;
            dialogWindow.setAttributes(lp);
            // Cancelling by back or by tapping outside returns to the button row.
            // dismissGiftDialog uses dismiss, which does not fire this listener.
            giftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    setLayoutVisible(true, false, false);
                }
            });
        }
        giftDialog.show();
    }

    public void dismissGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    public void showGameDialog(long mid) {
        if (game != null) {
            // The label and isGaming change only when a game object exists.
            game.showMorraDialog(mid);
            btn_game.setText("关闭游戏");
            isGaming = true;
        }
    }

    public void dismissGameDialog() {
        if (game != null) {
            // Closes both game dialogs and the small card, then restores the start label so the
            // next tap creates a new round.
            game.dismissDialog();
            game.dismissCardDialog();
            dismissSmallCard();
            btn_game.setText("大冒险");
            isGaming = false;
        }
    }

    public void setMorraCheck(byte type) {
        if (game != null) {
            game.setMorraCheck(type);
        }
    }

    public void setResult(MorraResultModel model) {
        if (game != null) {
            game.setResult(model);
        }
    }

    /**
     * Decides whether btn_game finishes the current game or requests a new one.
     */
    boolean isGaming = false;

    public void showSmallCard(GameCardModel model) {
        // The card model is kept on the button as its tag.
        btn_card.setTag(model);
        btn_card.setVisibility(VISIBLE);
        // game is assumed non-null here. The images come from the card's number and suit type.
        image_card_num.setBackgroundResource(game.setCardNum(model.getCardNum(), model.getCardType()));
        image_card_huase.setBackgroundResource(game.setCardColor(model.getCardType()));
    }

    public void dismissSmallCard() {
        if (btn_card != null) {
            btn_card.setVisibility(GONE);
        }
    }

    public void showMarquee() {
        // When two or more entries are queued, the head is dropped first, on the assumption that
        // the head is the entry already on screen. The new head is then shown.
        if (F.msgs_AV.size() > 0) {
            if (!layout_marquee.isShown()) {
                layout_marquee.setVisibility(VISIBLE);
            }
            if (F.msgs_AV.size() > 1) {
                F.msgs_AV.remove(0);
            }
            // This clears every pending message and runnable, including any posted through
            // doSometingDelay, before the single timer for the new entry is set.
            myHandler.removeCallbacksAndMessages(null);
            NotificationMsgModel model = F.msgs_AV.get(0);
            text_marquee.setText(ContentParse.getSimpleText(model.getMsg()));
            // Message 1 fires after the entry's display time, and MyHandler then advances the
            // queue or hides the marquee.
            myHandler.sendEmptyMessageDelayed(1, model.getDisplayTime());
        }
    }

    public void dismissMarquee() {
        // Also cancels runnables posted through doSometingDelay, because they share this handler.
        myHandler.removeCallbacksAndMessages(null);
        layout_marquee.setVisibility(GONE);
    }

    /**
     * Runs on the same handler as the marquee timer, so showMarquee and dismissMarquee cancel it
     * too.
     */
    public void doSometingDelay(Runnable runnable, long delay) {
        myHandler.postDelayed(runnable, delay);
    }


    /**
     * Drives the marquee timing. The view is reached through a WeakReference and called back on
     * message 1.
     */
    class MyHandler extends Handler {
        //持有弱引用AVSubInteractionView,GC回收时会被回收掉.
        WeakReference<AVSubInteractionView> mViewWeakReference;

        MyHandler(AVSubInteractionView view) {
            mViewWeakReference = new WeakReference<AVSubInteractionView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 means the current entry's display time has ended. Other codes are ignored.
            switch (msg.what) {
                case 1:
                    if (F.msgs_AV != null && F.msgs_AV.size() > 0) {
                        // The expired notice at the head is dropped: by showMarquee when another
                        // one follows, which it then shows; otherwise here, and the marquee hides.
                        if (F.msgs_AV.size() > 1) {
                            mViewWeakReference.get().showMarquee();
                        } else {
                            F.msgs_AV.remove(0);
                            mViewWeakReference.get().dismissMarquee();
                        }
                    } else {
                        // The queue is empty or gone, so the marquee is hidden and any pending
                        // callbacks are dropped.
                        mViewWeakReference.get().dismissMarquee();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
