/*
 * Fills a grid of gifts, each cell showing the gift's name, its price in 金币 and an image loaded
 * through GlideImageUtil with photo_default as the default picture. Tapping a cell sends that gift
 * through AvActivity. When the adapter was built with any other BaseActivity, the tap does
 * nothing.
 */
package com.quaratec.peiliao.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

public class GiftGridViewAdapter extends BGAAdapterViewAdapter<GiftModel> {

    BaseActivity activity;

    public GiftGridViewAdapter(BaseActivity activity) {
        super(activity, R.layout.item_gift);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int i, GiftModel itemModel) {


        viewHolderHelper.setText(R.id.text_gift_name, itemModel.getName())
                .setText(R.id.text_gift_price, itemModel.getAiCoin() + "金币");

        ImageView image_gift = viewHolderHelper.getImageView(R.id.image_gift);
        GlideImageUtil.setPhotoFast(activity, null, itemModel.getImgBlank(), image_gift, R.drawable.photo_default);

        View layout_send_gift = viewHolderHelper.getView(R.id.layout_send_gift);
        // The gift model is stored as a tag and read back in onClick, so a recycled cell sends the
        // gift it was last bound to.
        layout_send_gift.setTag(R.id.image_tag, itemModel);
        layout_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftModel gift = (GiftModel) view.getTag(R.id.image_tag);
                if (activity instanceof AvActivity) {
                    ((AvActivity) activity).sendGift(gift);
                }
            }
        });


    }

}
