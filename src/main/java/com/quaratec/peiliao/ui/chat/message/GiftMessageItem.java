/*
 * Gift message item. Its view setup inflates the gift layout, which has separate received and sent
 * parts, each with an image and a text, plus a resend button, and appends it inside the bubble's
 * content area.
 */
package com.quaratec.peiliao.ui.chat.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.widget.image.RoundedCornerImageView;
import com.tencent.TIMMessage;

/*
 * 礼物
 */
public class GiftMessageItem extends BaseMessageItem implements View.OnClickListener, View.OnLongClickListener {

    RoundedCornerImageView image_gift_received;
    RoundedCornerImageView image_gift_send;
    RelativeLayout layout_gift_received;
    RelativeLayout layout_gift_send;
    TextView text_gift_send;
    TextView text_gift_received;
    TextView btn_resend;


    public GiftMessageItem(TIMMessage msg, ChatSo chat, BaseActivity context, UserModel friend) {
        super(msg, chat, context, friend);
    }

    @Override
    protected void onInitViews() {
        // Runs from the base initViews after layout_content is bound, so the inflated gift view
        // can be appended to it. Inflating with a null parent leaves the view unattached until
        // addView.
        View view = mInflater.inflate(R.layout.message_gift, null);
        layout_gift_received = (RelativeLayout) view.findViewById(R.id.layout_gift_received);
        layout_gift_send = (RelativeLayout) view.findViewById(R.id.layout_gift_send);
        image_gift_received = (RoundedCornerImageView) view.findViewById(R.id.image_gift_received);
        image_gift_send = (RoundedCornerImageView) view.findViewById(R.id.image_gift_send);


        btn_resend = (TextView)view.findViewById(R.id.btn_resend);
        // Resend taps go to this item's own onClick.
        btn_resend.setOnClickListener(this);
        text_gift_send = (TextView) view.findViewById(R.id.text_gift_send);
        text_gift_received = (TextView) view.findViewById(R.id.text_gift_received);
        layout_content.addView(view);
    }

    @Override
    protected void onFillMessage() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public boolean onLongClick(View v) {
        return true;
    }


}
