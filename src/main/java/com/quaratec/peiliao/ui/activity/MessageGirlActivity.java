/*
 * Shows the chat conversation list. onCreate binds views, builds the adapter, loads the data, then
 * registers for the NEW_MESSAGE broadcast, which reloads the list each time it arrives. A reload
 * copies every conversation from the chat manager, moves the two pinned user names to the top,
 * sorts the rest by newest message, and hands the adapter one C2C IM conversation per row, looked
 * up by the same user name. Row positions therefore index both the conversations field and the
 * adapter data, and item clicks rely on that.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.adapter.MessageRecyclerViewAdapter;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.chat.ChatActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class MessageGirlActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    @Bind(R.id.title_name)
    TextView title_name;

    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview_list;

    @Bind(R.id.text_list_none)
    TextView text_list_none;

    MessageRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Each reload refills this from the chat manager, so deleted conversations drop out.
     */
    Hashtable<String, EMConversation> all_conversations = new Hashtable<String, EMConversation>();
    /**
     * Key set of all_conversations, refilled on each reload.
     */
    List<String> hxNick = new ArrayList<String>();

    /**
     * Display order of the rows; after initMessageData, index i matches adapter row i.
     */
    List<EMConversation> conversations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_girl);
        ButterKnife.bind(this);
        initView();
        initMessageData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaratec.peiliao.NEW_MESSAGE");
        // Registered after the first load, so each broadcast refreshes an already populated list;
        // onDestroy unregisters it.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Built at field initialization, so it exists before onCreate registers it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quaratec.peiliao.NEW_MESSAGE")) {
                initMessageData();
            }
        }
    };

    private void initView() {
        title_name.setText("消息");
        // Both item and child clicks from the adapter are routed back to this activity.
        recyclerViewAdapter = new MessageRecyclerViewAdapter(recyclerview_list, this);
        recyclerViewAdapter.setOnRVItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
        recyclerview_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_list.setAdapter(recyclerViewAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @OnClick({R.id.back})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The position is the adapter row, which matches this list because both are filled in the
        // same order.
        EMConversation myConversation = conversations.get(position);
        //设置会话全部已读
        myConversation.markAllMessagesAsRead();
        recyclerViewAdapter.notifyDataSetChanged();
        // only the first message's "user" attribute is used
        for (EMMessage emMessage : myConversation.getAllMessages()) {
            // Falls back to an empty string when the message lacks the attribute.
            String userJson = emMessage.getStringAttribute("user", "");
            UserModel user = JsonUtil.Json2T(userJson, UserModel.class);
            startActivity(new Intent(this, ChatActivity.class).putExtra("user", user).putExtra(
                    "peer", myConversation.getUserName()));
            break;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.btn_swipe_delete:
                //调用EMChatManager类的deleteConversation(username)方法删除会话
                EMChatManager.getInstance().deleteConversation(conversations.get(position).getUserName());
                //然后删除该item
                recyclerViewAdapter.removeItem(position);
                // Visibility of the empty label follows the adapter count after the removal.
                if (recyclerViewAdapter.getItemCount() > 0) {
                    text_list_none.setVisibility(View.GONE);
                } else {
                    text_list_none.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void initMessageData() {
        all_conversations.clear();
        // Hashtable iteration order is unspecified, so messageFilter alone sets the final order.
        all_conversations.putAll(EMChatManager.getInstance().getAllConversations());
        hxNick.clear();
        hxNick.addAll(all_conversations.keySet());

        conversations.clear();
        conversations.addAll(all_conversations.values());

        // Reorders without removing anything, so the size checked below is unchanged.
        messageFilter();

        // When empty, the label shows and the adapter is emptied too.
        if (conversations.size() <= 0) {
            text_list_none.setVisibility(View.VISIBLE);
            recyclerViewAdapter.setDatas(new ArrayList<TIMConversation>());
        } else {
            text_list_none.setVisibility(View.GONE);
            // the list adapter shows IM conversations: each row is the peer's conversation
            List<TIMConversation> rows = new ArrayList<>();
            for (EMConversation conversation : conversations)
                rows.add(TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversation.getUserName()));
            recyclerViewAdapter.setDatas(rows);
        }

    }

    /**
     * Partitions conversations: the two pinned user names keep their relative order and go first,
     * and every other conversation is sorted newest first and appended. Example: [b(t=5), pinned,
     * a(t=9)] becomes [pinned, a, b].
     */
    public void messageFilter(){
        List<EMConversation> tempTop = new ArrayList<>();
        List<EMConversation> tempNormal = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            if (conversation.getUserName().equals("aiai_admin007")) {
                tempTop.add(conversation);
            } else if (conversation.getUserName().equals("aiai_admin006"))
                tempTop.add(conversation);
            else {
                tempNormal.add(conversation);
            }
        }
        // The loop has finished before the field is cleared and refilled from the temporary lists.
        conversations.clear();
        conversations.addAll(tempTop);
        sortMessages(tempNormal);
        conversations.addAll(tempNormal);
    }

    /**
     * Sorts the given list in place, latest last-message time first; conversations without
     * messages go last. The parameter hides the field of the same name.
     */
    public void sortMessages(List<EMConversation> conversations){
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = c1.getLastMessage() == null ? 0 : c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage() == null ? 0 : c2.getLastMessage().getMsgTime();
                // The arguments are swapped to give descending order. Example: t1=100 and t2=200
                // return a positive value, so c2 comes first.
                return Long.compare(t2, t1);
            }
        });
    }


}
