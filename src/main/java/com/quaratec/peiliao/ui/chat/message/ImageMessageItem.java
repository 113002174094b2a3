/*
 * Image message item. It adds the image layout to the bubble's content area and keeps the rounded
 * image view that the layout contains.
 */
package com.quaratec.peiliao.ui.chat.message;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.widget.image.RoundedCornerImageView;
import com.tencent.TIMMessage;

import java.util.WeakHashMap;

/**
 * @ClassName: ImageMessageItem
 * @Description: 图片消息
 */
public class ImageMessageItem extends BaseMessageItem implements View.OnLongClickListener, View.OnClickListener {

    private Bitmap mBitmap;
    private RoundedCornerImageView mIvImage;
    /**
     * Weak keys let the map drop an entry once its key string is no longer referenced elsewhere.
     */
    private WeakHashMap<String, Bitmap> picCache = new WeakHashMap<String, Bitmap>();
    private int MAX_PIC_LENGTH = 0;
    private int mProgress;
    private AnimationDrawable mAnimation;
    private ImageView mIvLoading;
    private LinearLayout mLayoutLoading;
    /**
     * Holds the same activity as the base field; both are assigned from the constructor's context.
     */
    private BaseActivity activity;

    public ImageMessageItem(TIMMessage msg, ChatSo chat, BaseActivity context, UserModel friend) {
        super(msg, chat, context, friend);
        this.activity = context;

    }

    @Override
    protected void onInitViews() {
        View view = mInflater.inflate(R.layout.message_image, null);
        // Runs from the base initViews once layout_content is bound. The image is looked up in the
        // inflated layout before that layout is attached.
        mIvImage = (RoundedCornerImageView) view.findViewById(R.id.message_image);
        layout_content.addView(view);
    }

    @Override
    protected void onFillMessage() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
