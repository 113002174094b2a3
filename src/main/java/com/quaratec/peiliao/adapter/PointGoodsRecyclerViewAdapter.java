/*
 * Binds goods that can be bought with points into a RecyclerView. Each row shows the name, the
 * price in points and a square image whose side is worked out from the screen width.
 */
package com.quaratec.peiliao.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.PointItemModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

public class PointGoodsRecyclerViewAdapter extends BGARecyclerViewAdapter<PointItemModel> {
    BaseActivity activity;
    public PointGoodsRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_point_goods);
        this.activity=activity;

    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so every row uses the single item_point_goods layout.
        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, PointItemModel goods) {
        // The point value gets the 积分 suffix. For example, 200 becomes "200积分".
        bgaViewHolderHelper.setText(R.id.text_name, goods.getName())
                .setText(R.id.text_goods_price, goods.getPoint() + "积分");

        ImageView imageView=bgaViewHolderHelper.getImageView(R.id.image_goods);

        //传入上下文、实例化后Glide会将这张图片与实例化的上下文绑定在一起
        GlideImageUtil.setPhotoFast(activity,null,goods.getImage(),imageView, R.drawable.photo_default);

        RelativeLayout.LayoutParams rlp= (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image side is the screen width minus 40dp, divided by 3. For example, on a 1080px
        // screen where dip2px gives 120, the side is (1080 - 120) / 3 = 320px for both width and
        // height.
        int photoX= (BaseActivity.mScreenWidth- ScreenUtil.dip2px(activity,40.0F))/3;
        rlp.width=photoX;
        rlp.height=photoX;
        imageView.setLayoutParams(rlp);
    }



}
