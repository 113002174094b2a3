/*
 * Shows a one-to-one chat with the peer whose IM id comes in the intent. The peer is resolved to a
 * local user record; then a presenter streams new messages in while the conversation supplies
 * history in pages of 20. The first page is the newest 20 messages, and each pull-down fetches the
 * 20 before the oldest one shown. A call button opens the calling screen only if the user's coins
 * cover the peer's per-minute rate; otherwise it offers a recharge. Sent messages, whether they
 * succeed or fail, trigger the same broadcast so that other screens can refresh.
 */
package com.quaratec.peiliao.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.presenter.ChatPresenter;
import com.quaratec.peiliao.IM.presenter.ChatView;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.ChatRecyclerViewAdapter;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.view.SpaceItemDecoration;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, ChatView {
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;
    @Bind(R.id.layout_av)
    RelativeLayout layout_av;
    @Bind(R.id.btn_go_av)
    RelativeLayout btn_go_av;
    @Bind(R.id.title_name)
    TextView title_name;

    ChatRecyclerViewAdapter adapter;

    /**
     * Stays null when initData returns early, and presenter does too, so both must be checked
     * before use.
     */
    private TIMConversation conversation = null;
    private String peer;
    private ChatPresenter presenter;
    UserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must come before initView, which uses the bound fields at once.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView(){
        recyclerview_refresh.setDelegate(this);
        // Pull-down refresh loads older history; loading more at the bottom is turned off.
        // bga-refreshlayout 1.1.7 needs the image and colour of its header
        BGAMoocStyleRefreshViewHolder refreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        refreshViewHolder.setOriginalImage(R.drawable.icon);
        refreshViewHolder.setUltimateColor(R.color.theme_n);
        recyclerview_refresh.setRefreshViewHolder(refreshViewHolder);
        // Only pull-down is used, so the bottom loading view is hidden, and
        // onBGARefreshLayoutBeginLoadingMore returns false.
        recyclerview_refresh.setIsShowLoadingMoreView(false);
        adapter = new ChatRecyclerViewAdapter(recyclerview_list, this);
        adapter.setOnRVItemClickListener(this);
        recyclerview_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_list.setAdapter(adapter);
        // Adds a 10dp gap between chat items.
        SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtil.dip2px(this,10));
        recyclerview_list.addItemDecoration(decoration);
        recyclerview_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isIdle = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loading is paused while the list moves and resumed when idle;
                // isIdle keeps pause from being called again on each state change.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isSelectBottom = true;
                        Glide.with(mBaseContext).resumeRequests();
                        isIdle = true;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://正在被外部拖拽,一般为用户正在用手指滚动
                        isSelectBottom = false;
                        if (isIdle) {
                            Glide.with(mBaseContext).pauseRequests();
                            isIdle = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://自动滚动开始
                        isSelectBottom = false;
                        if (isIdle) {
                            Glide.with(mBaseContext).pauseRequests();
                            isIdle = false;
                        }
                        break;
                }
            }

        });
    }

    public void initData() {
        // Without a peer id or a matching stored user, nothing is loaded and presenter stays null,
        // which is why onPause and onDestroy check it.
        peer = getIntent().getStringExtra("peer");
        user = UserDao.getInstance(this).getUserByImId(peer);
        if(StringUtil.isBlank(peer) || user == null) {
            LogUtil.e("chatActivity —— imId or user is null");
            return;
        }

        adapter.setFriend(user);

        // System-message accounts get no call button area.
        if(AiAiUtil.isSysMessage(user.getUserId())){
            layout_av.setVisibility(View.GONE);
        }

        title_name.setText(user.getNick());


        // The presenter and the conversation both use the peer as a C2C conversation id.
        presenter = new ChatPresenter(this, ""+peer, TIMConversationType.C2C);
        presenter.start();
        conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C,
                ""+peer);
        // A null anchor with a count of 20 asks for the latest 20 stored messages.
        conversation.getLocalMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                showCustomToast("获取消息失败:" +code+"---"+desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // The batch is reversed before display so that the newest message is last and the
                // scroll to the final index lands on it.
                Collections.reverse(timMessages);
                adapter.setDatas(timMessages);
                recyclerview_list.scrollToPosition(adapter.getItemCount()-1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null){
            // Leaving the screen marks the conversation's messages as read.
            presenter.readMessages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
        }
        // Cancels any HTTP requests tagged with this activity so their callbacks do not run after
        // it is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // An empty list has no anchor message, so the spinner is stopped at once; every branch
        // must call endRefreshing or the header stays open.
        int count = adapter.getItemCount();
        if(count > 0) {
            // adapter.getItem(0) is the oldest message shown, and it anchors the fetch of the next
            // 20 older ones.
            conversation.getLocalMessage(20, adapter.getItem(0), new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    showCustomToast("获取消息失败:" + code + "---" + desc);
                    recyclerview_refresh.endRefreshing();
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    Collections.reverse(timMessages);
                    adapter.addNewDatas(timMessages);
                    recyclerview_refresh.endRefreshing();
                    // Example: 20 older messages loaded gives a scroll to position 19, the last of
                    // the new batch; nothing moves if the batch was empty.
                    if(timMessages.size() > 0)
                        recyclerview_list.scrollToPosition(timMessages.size() - 1);
                }
            });
        } else {
            recyclerview_refresh.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A message is appended and scrolled into view, while a null message only redraws the
        // existing list.
        if(message != null) {
            adapter.addLastItem(message);
            recyclerview_list.scrollToPosition(adapter.getItemCount() - 1);
        }else
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {

    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Success and failure send the same broadcast, so listeners only learn that the message
        // list changed.
        sendBroadcast(new Intent("com.quaratec.peiliao.NEW_MESSAGE"));
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        sendBroadcast(new Intent("com.quaratec.peiliao.NEW_MESSAGE"));
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @OnClick({R.id.btn_go_av,R.id.back})
    void onclick(View v){
        switch (v.getId()){
            case R.id.btn_go_av:


                // Starting a call needs at least one minute's worth of coins: with rate 30, 30
                // coins pass and 29 show the recharge dialog; nothing happens if the peer was not
                // found.
                if (user != null) {
                    long  ratePrice = user.getRatePrice();
                    if (ratePrice <= F.user.getAiCoin()){
                        // The calling screen gets position -1 and the peer's user record.
                        startActivity(new Intent(this, Calling_Man_Activity.class)
                                .putExtra("position", -1)
                                .putExtra("user",user));

                    }else {
                        showRechargeDialog();
                    }
                }

                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Set to true when the list comes to rest and to false while it is dragged or settling.
     */
    boolean isSelectBottom = true;

}
