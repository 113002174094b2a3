/*
 * Shows recommended users in a RecyclerView, with an optional header view at position 0. Once a
 * header view is set, getItemViewType reports position 0 as TYPE_HEADER. onCreateViewHolder then
 * wraps that header view instead of inflating item_recommend_boy, and the span lookup installed on
 * attach stretches the header across every grid column. fillData leaves a position-0 item with
 * user id 0 unfilled, and that is the placeholder the header takes the place of.
 */
package com.quaratec.peiliao.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.model.main.BannerModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.glide.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class RecommendBoyRecyclerViewAdapter extends BGARecyclerViewAdapter<UserModel> {
    /**
     * View-type values returned by getItemViewType and checked in onCreateViewHolder and the span
     * lookup.
     */
    public static  int TYPE_NORMAL = 0;
    public static  int TYPE_HEADER = 1;
    /**
     * Null until setHeadView is called. While it is null, position 0 is an ordinary user cell.
     */
    private View headView = null;
    List<BannerModel> banners = new ArrayList<>();
    List<UserModel> users=new ArrayList<>();
    RecyclerView recyclerView;
    BaseActivity activity;
    public RecommendBoyRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_recommend_boy);
        this.recyclerView=recyclerView;
        this.activity=activity;
    }


    public void setHeadView(View headView) {
        this.headView = headView;
        // The header takes the place of the placeholder item at position 0, so that item changes.
        notifyItemChanged(0);
    }

    public void setBanners(List<BannerModel> banners) {
        this.banners = banners;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final UserModel userModel) {
        // Skips the placeholder at position 0 so the header is not filled with user fields. A real
        // user at position 0 is still bound.
        if(position==0 && userModel.getUserId()==0){
            return;
        }
        bgaViewHolderHelper.setText(R.id.text_user_nick, userModel.getNick());

        //传入上下文、实例化后Glide会将这张图片与实例化的上下文绑定在一起
        GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity),userModel.getFace(),bgaViewHolderHelper.getImageView(R.id.image_user_head),AiAiUtil.getHeadDefaultRoundPhoto(userModel.getSex()));
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup, and it must already be set when the adapter
        // attaches. For example, with a span count of 3 the header takes 3 spans and every other
        // cell takes 1.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both a header view and the header type are required. The same headView instance becomes
        // the holder's item view, and no layout is inflated for it.
        if(headView != null && viewType == TYPE_HEADER) {
            return new BGARecyclerViewHolder(recyclerView,headView,null,null);

        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header view, position 0 is an ordinary cell and fillData binds it.
        if(headView != null && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }
}
