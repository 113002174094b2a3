/*
 * Shows the signed-in user's recent IM conversations in a vertical list, with a placeholder text
 * when nothing is left to show. Loading runs through getConversation, which reads every
 * conversation by index from TIMManager, drops the aiai_admin008 peer when AdvertUtil has no
 * message ads, and passes the rest to messageFilter. messageFilter puts three admin peers first,
 * marks the "admin" peer read and removes it, and drops blank peers. The adapter filled this way
 * is also what the row tap and swipe-delete handlers index into. Tapping a row marks it read and
 * opens either MessageAppActivity or ChatActivity. Deleting a row asks for confirmation and then
 * removes it from the IM SDK and from the adapter.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.MessageRecyclerViewAdapter;
import com.quaratec.peiliao.advert.activity.MessageAppActivity;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.util.AdvertUtil;
import com.quaratec.peiliao.ui.chat.ChatActivity;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.widget.dialog.AlertDialog;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lists the user's recent IM conversations. The list reloads on every resume and on every
 * "com.quaratec.peiliao.NEW_MESSAGE" broadcast.
 */
public class MessageActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;
    @Bind(R.id.text_list_none)
    TextView text_list_none;

    /**
     * Created in initView; holds the filtered list last passed to setDatas, and click positions
     * are indexes into it.
     */
    private MessageRecyclerViewAdapter recyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must come after setContentView and before initView, because initView reads
        // title_name and recyclerview_list.
        ButterKnife.bind(this);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaratec.peiliao.NEW_MESSAGE");
        // Registered once per onCreate and matched by unregisterReceiver in onDestroy; dropping
        // either call leaves the receiver registered beyond this activity or unregisters one that
        // was never added.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initView() {
        title_name.setText("消息");
        // Row taps and taps on child views inside rows come back to this activity through the two
        // listener registrations below.
        recyclerViewAdapter = new MessageRecyclerViewAdapter(recyclerview_list, this);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
        recyclerview_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_list.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, since onResume follows onCreate.
        initMessageData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    //新消息的广播监听
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // The filter holds only this one action, so the check passes for every broadcast delivered
        // through that registration.
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quaratec.peiliao.NEW_MESSAGE")) {
                initMessageData();
            }
        }
    };

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // NO_POSITION is skipped so that getItem is never called with an invalid index.
        if (position != RecyclerView.NO_POSITION) {
            TIMConversation conversation = recyclerViewAdapter.getItem(position);
            // The conversation is marked read before either screen opens; only the non-admin
            // branch passes the peer along as the "peer" extra.
            conversation.setReadMessage();
            if(conversation.getPeer().equals("aiai_admin008")) {
                startActivity(new Intent(this, MessageAppActivity.class));
            } else {
                startActivity(new Intent(this, ChatActivity.class).putExtra("peer", conversation.getPeer()));
            }

        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, final View childView, final int position) {
        switch (childView.getId()) {
            case R.id.btn_swipe_delete:
                // The conversation and position are captured now and used later in the confirm
                // handler. If the adapter's data changes before the user confirms, the captured
                // position may no longer match the conversation that was deleted.
                final TIMConversation conversation = recyclerViewAdapter.getItem(position);
                // The nickname is looked up in the tapped row and is only used in the
                // confirmation text.
                TextView text_nick = (TextView) ((View) childView.getParent()).findViewById(R.id.text_nick);
                new AlertDialog(this).builder()
                        .setMsg("确定删除与" + text_nick.getText().toString() + "的会话吗?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The conversation and its local messages are removed from the IM
                                // SDK first, then the row is removed from the adapter. After that
                                // the placeholder follows the remaining count: for example,
                                // deleting the only row leaves 0 and shows it.
                                TIMManager.getInstance().deleteConversationAndLocalMsgs(conversation.getType(), conversation.getPeer());
                                recyclerViewAdapter.removeItem(position);
                                if (recyclerViewAdapter.getItemCount() > 0) {
                                    text_list_none.setVisibility(View.GONE);
                                } else {
                                    text_list_none.setVisibility(View.VISIBLE);
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    /**
     * The refresh-layout delegate methods take no action here.
     */
    @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * 获取最近联系人列表
     */

    public void initMessageData() {
        // Only delegates; the resume and broadcast paths both come through here.
        getConversation();
    }

    public void getConversation() {
        // The count is read synchronously on the calling thread before the Observable exists, so
        // the stream works with this fixed number.
        long cnt = TIMManager.getInstance().getConversationCount();
        // observeOn(mainThread) comes before map, so the index loop in map runs on the main
        // thread; subscribeOn(io) only moves the emission of the single count value.
        Observable.just(cnt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, List<TIMConversation>>() {
                    @Override public List<TIMConversation> call(Long count) {
                        List<TIMConversation> timConversations = new ArrayList<>();
                        // Indexes run from 0 to count-1. A count of 0 gives an empty list, which
                        // ends in the placeholder being shown.
                        for (long i = 0; i < count; ++i) {
                            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
                            Log.d("ke", "get conversation. type: " + conversation.getType());
                            // aiai_admin008 stays in the list only while AdvertUtil returns a
                            // non-empty ad list; otherwise it is marked read and skipped, so it
                            // never reaches messageFilter.
                            if (conversation.getPeer().equals("aiai_admin008")) {
                                List<AdvertDo> advertDos = AdvertUtil.getInstance().getMessageAD();
                                if (!(advertDos != null && advertDos.size() > 0)) {
                                    conversation.setReadMessage();
                                    continue;
                                }
                            }
                            timConversations.add(conversation);
                        }
                        return timConversations;
                    }
                }).subscribe(new Action1<List<TIMConversation>>() {
            @Override
            public void call(final List<TIMConversation> timConversations) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ordering and the second round of filtering happen here, after the map
                        // step.
                        List<TIMConversation> newConversations = messageFilter(timConversations);
                        // When the filtered list is empty, the placeholder is shown and the
                        // adapter is emptied too.
                        if (newConversations.size() <= 0) {
                            text_list_none.setVisibility(View.VISIBLE);
                            recyclerViewAdapter.setDatas(newConversations);
                        } else {
                            text_list_none.setVisibility(View.GONE);
                            recyclerViewAdapter.setDatas(newConversations);
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            // Errors are swallowed, so a failure in the loop leaves the previous list and
            // placeholder state as they were.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * 管理员会话排在前面，其余会话排在后面；
     * admin会话标为已读并去掉
     *
     * @param timConversations
     * @return
     */
    public List<TIMConversation> messageFilter(List<TIMConversation> timConversations) {
        // Worked example: peers [u1, aiai_admin007, admin, u2, aiai_admin008] become
        // [aiai_admin007, aiai_admin008, u1, u2], and admin is marked read.
        List<TIMConversation> tempTop = new ArrayList<>();
        List<TIMConversation> tempNormal = new ArrayList<>();
        for (TIMConversation conversation : timConversations) {
            // A conversation with a blank peer goes into neither group, so it is dropped without
            // being marked read.
            if (StringUtil.isNotBlank(conversation.getPeer())) {
                if (conversation.getPeer().equals("aiai_admin008")) {
                    tempTop.add(conversation);
                } else if (conversation.getPeer().equals("aiai_admin007")) {
                    tempTop.add(conversation);
                } else if (conversation.getPeer().equals("aiai_admin006")) {
                    tempTop.add(conversation);
                } else if (conversation.getPeer().equals("admin")) {
                    // The "admin" peer is marked read here and added to no list.
                    conversation.setReadMessage();
                } else {
                    tempNormal.add(conversation);
                }
            }
        }
        List<TIMConversation> newConversations = new ArrayList<>();
        // Top peers come first in the order they arrived, followed by the rest in their original
        // order.
        newConversations.addAll(tempTop);
        newConversations.addAll(tempNormal);
        return newConversations;
    }
}
