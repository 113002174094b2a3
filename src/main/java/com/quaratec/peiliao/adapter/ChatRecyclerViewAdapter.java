/*
 * Binds each TIMMessage row of a RecyclerView. It asks BaseMessageItem for a per-message item,
 * fills it, and places its root view in the row's FrameLayout. The activity and the friend given
 * through setFriend are passed to every item; friend is null until setFriend runs.
 */
package com.quaratec.peiliao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.chat.message.BaseMessageItem;
import com.tencent.TIMMessage;

/**
 * 聊天列表：每一行由 BaseMessageItem 按消息类型生成，放进行布局的 layout_chat_row 中
 */
public class ChatRecyclerViewAdapter extends BGARecyclerViewAdapter<TIMMessage> {

    private BaseActivity activity;
    private UserModel friend;

    public ChatRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_chat_row);
        this.activity = activity;
    }

    public void setFriend(UserModel friend) {
        this.friend = friend;
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, TIMMessage message) {
        FrameLayout layout_chat_row = viewHolderHelper.getView(R.id.layout_chat_row);
        // Rows are recycled, so the previous message's view is removed first. When no item or no
        // root view is produced, the row stays empty.
        layout_chat_row.removeAllViews();
        BaseMessageItem item = BaseMessageItem.getInstance(message, activity, friend);
        if (item == null || item.getRootView() == null) {
            return;
        }
        item.fillContent();
        View view = item.getRootView();
        // A view can have only one parent, so a root view still attached elsewhere is detached
        // before addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout_chat_row.addView(view);
    }
}
