/*
 * Builds the grid of followed users. Each row shows the nick, an age derived from birth and the
 * height, plus the hips value as measurements for sex 2. girlState sets the state label and badge
 * images. The head photo is shown as a rounded square half the screen wide, and tapping it opens
 * the user-info screen for that row's user id.
 */
package com.quaratec.peiliao.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.AuthUserStateEnum;
import com.quaratec.peiliao.model.main.AttGirlFriendModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.DateUtil;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.image.RoundedCornerImageView;

public class MainAttenRecyclerViewAdapter extends BGARecyclerViewAdapter<AttGirlFriendModel> {

    BaseActivity activity;

    public MainAttenRecyclerViewAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_main_atten);
        this.activity = activity;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, AttGirlFriendModel friendModel) {
        // Sex 2 and sex 1 differ only in the measurements line, which is blanked for sex 1; any
        // other sex value sets none of these three texts.
        if (friendModel.getSex() == 2) {
            bgaViewHolderHelper.setText(R.id.text_nick, friendModel.getNick()).setText(R.id.text_user_info, (int) DateUtil.birth2Age(friendModel.getBirth()) + "岁 " + friendModel.getHeight() + "cm ")
                    .setText(R.id.text_user_bwh, "三围 " + friendModel.getHips());
        } else if (friendModel.getSex() == 1) {
            bgaViewHolderHelper.setText(R.id.text_nick, friendModel.getNick()).setText(R.id.text_user_info, (int) DateUtil.birth2Age(friendModel.getBirth()) + "岁 " + friendModel.getHeight() + "cm ")
            .setText(R.id.text_user_bwh, " ");
        }

        girlState(bgaViewHolderHelper, friendModel.getState());

        RoundedCornerImageView image_user_head = (RoundedCornerImageView) bgaViewHolderHelper.getImageView(R.id.image_user_head);
        // Roundness 35 is applied on every bind, and the placeholder photo depends on sex.
        image_user_head.setRoundness(35.0F);


        GlideImageUtil.setPhotoFast(activity, null, friendModel.getPhotoUrl(), image_user_head, AiAiUtil.getHeadDefaultRoundPhoto(friendModel.getSex()));

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) image_user_head.getLayoutParams();

        // Width and height both take half the screen width in integer division; for example, a
        // 1080 px wide screen gives a 540 px square.
        rlp.width = rlp.height = BaseActivity.mScreenWidth / 2;

        image_user_head.setLayoutParams(rlp);
        // The model is kept in the view tag and read back in onClick, so a recycled view opens the
        // user it currently shows; the id is passed as the tUserId extra.
        image_user_head.setTag(R.id.image_tag, friendModel);
        image_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttGirlFriendModel friendModel = (AttGirlFriendModel) v.getTag(R.id.image_tag);
                activity.startActivity(new Intent(activity, UserInfo_M_to_W_Activity.class).putExtra("tUserId", friendModel.getUserId()));
            }
        });
    }

    /**
     * 女友状态
     */
    private void girlState(BGAViewHolderHelper bgaViewHolderHelper, byte state) {
        // Unknown state codes, for which getType returns null, leave the state views as they were.
        // Each known state sets its own text, background and icon, and every case also sets
        // layout_state to GONE.
        if (AuthUserStateEnum.getType(state) != null) {
            switch (AuthUserStateEnum.getType(state)) {
                case WAITING:
                    bgaViewHolderHelper.setText(R.id.text_state, "等待中...").setVisibility(R.id.layout_state, View.GONE).setBackgroundRes(R.id.layout_state, R.drawable.main_bg_waiting).setImageResource(R.id.image_state, R.drawable.main_icon_waiting);
                    break;
                case OFF_LINE:
                    bgaViewHolderHelper.setText(R.id.text_state, "休息中...").setVisibility(R.id.layout_state, View.GONE).setBackgroundRes(R.id.layout_state, R.drawable.main_bg_resting).setImageResource(R.id.image_state, R.drawable.main_icon_resting);
                    break;
                case ON_WORK:
                    bgaViewHolderHelper.setText(R.id.text_state, "正在热恋").setVisibility(R.id.layout_state, View.GONE).setBackgroundRes(R.id.layout_state, R.drawable.main_bg_working).setImageResource(R.id.image_state, R.drawable.main_icon_working);
                    break;
                default:
                    break;
            }
        }
    }
}
