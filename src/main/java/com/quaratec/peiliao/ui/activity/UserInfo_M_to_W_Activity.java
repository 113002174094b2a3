/*
 * Shows another user's profile and lets the viewer start a call, follow or unfollow, and read how
 * the star rating is formed. onCreate binds the views and starts a UserInfoTask for the id passed
 * as tUserId. initData fills the screen from the returned UserWrap and keeps it in userWrap and
 * user, which onClick and attenActionSuccess read later. Follow changes go out through attenUser,
 * and attenActionSuccess writes the new state back to the wrap, the shared F.attenMap and the
 * label.
 */
package com.quaratec.peiliao.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.model.user.UserWrap;
import com.quaratec.peiliao.net.task.AttenUserTask;
import com.quaratec.peiliao.net.task.UserInfoTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.widget.dialog.NormalDialog;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;
import com.quaratec.peiliao.widget.image.CircularImage;

/**
 * 陪聊女用户资料界面
 */
public class UserInfo_M_to_W_Activity extends BaseActivity {

    /**
     * Every field annotated with Bind is filled in by ButterKnife.bind in onCreate, so none may be
     * read before that call.
     */
    @Bind(R.id.text_user_nick)
    TextView text_user_nick;
    @Bind(R.id.text_auth)
    ImageView text_auth;
    @Bind(R.id.image_user_info_head)
    CircularImage image_user_info_head;
    @Bind(R.id.image_user_head_blur)
    ImageView image_user_head_blur;
    @Bind(R.id.layout_bottom)
    LinearLayout layout_bottom;// 底部布局
    @Bind(R.id.layout_av)
    LinearLayout layout_av;// 语音视频按钮
    @Bind(R.id.text_user_id)
    TextView text_user_id;// id
    @Bind(R.id.text_user_height)
    TextView text_user_height;// 身高
    @Bind(R.id.text_user_weight)
    TextView text_user_weight;// 体重
    @Bind(R.id.text_user_bwh)
    TextView text_user_bwh;// 三围
    @Bind(R.id.text_user_type)
    TextView text_user_type;// 漂亮类型
    @Bind(R.id.text_atten)
    TextView text_atten;
    @Bind(R.id.layout_atten)
    LinearLayout layout_atten;// 关注按钮
    @Bind(R.id.layout_sex_color)
    LinearLayout layout_sex_color;// 性别 年龄 layout
    @Bind(R.id.image_sex)
    ImageView image_sex;// 性别
    @Bind(R.id.text_age)
    TextView text_age;// 年龄
    @Bind(R.id.text_cost)
    TextView text_cost;// 价格
    @Bind(R.id.layout_top)
    RelativeLayout layout_top;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.ll_sanwei)
    LinearLayout layout_sanwei;
    @Bind(R.id.ll_leixing)
    LinearLayout ll_leixing;




    /**
     * Both stay null until initData receives a non-null wrap, and initData always sets them
     * together.
     */
    UserModel user;
    UserWrap userWrap;

    /**
     * Read once from the launching intent in onCreate. When it is true, initData hides the call
     * button.
     */
    boolean isAVing = false;// 判断用户是否正在视频
    
    @OnClick({R.id.layout_av, R.id.layout_chat, R.id.layout_atten, R.id.back, R.id.layout_price, R.id.more, R.id.layout_star})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_av:
                // A null user means the profile has not loaded yet, and that case also opens the
                // recharge dialog. Otherwise the price per minute is compared with the viewer's
                // coin balance: a price of 10 against a balance of 5 opens the dialog, while 10
                // against 10 goes on.
                if (user == null || user.getRatePrice() > F.user.getAiCoin()) {
                    showRechargeDialog();
                } else {
                    if (SystemUtil.isNetworkConnected(this)) {
                        // The network is checked first, so the call screen never opens while
                        // offline. It receives position -1 and the whole user model.
                        startActivity(new Intent(UserInfo_M_to_W_Activity.this, Calling_Man_Activity.class)
                                .putExtra("position",-1)
                                .putExtra("user",user)
                        );
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.layout_atten:
                // A follow request needs both the user id and the current follow state, so the tap
                // is ignored until initData has stored a complete wrap.
                if (userWrap == null || userWrap.getExt() == null || userWrap.getUser() == null) {
                    return;
                }
                // The request asks for the opposite of the current state, so a followed user is
                // unfollowed and an unfollowed one is followed. The label changes only once
                // attenActionSuccess runs.
                attenUser(userWrap.getUser().getUserId(), !userWrap.getExt().isFollow());
                break;
            case R.id.layout_chat:
                showCustomToast("敬请期待!");
                break;
            // The dialog gives the rating as the average of the star ratings from the user's last
            // five successful chats with the host, each longer than two minutes. Its button
            // listener is empty.
            case R.id.layout_star:
                // 显示对话框：
                new NormalDialog(this).builder()
                        .setMsgCenter()
                        .setMsg("用户和主播最近五次成功聊天(每次超过2分钟)所产生的星级评价的平均值", false)
                        .setPositiveButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }



    /**
     * ButterKnife.bind must follow setContentView because it looks the views up in the inflated
     * layout. The profile request uses 0 as the id when the intent has no tUserId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_man_to_woman);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 拉取用户资料
        new UserInfoTask(this).request(getIntent().getLongExtra("tUserId", 0));

        // The default of false leaves the call button visible when initData runs.
        isAVing = getIntent().getBooleanExtra("isAVing", false);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 获取用户资料成功
     */
    public void initData(UserWrap userWrap) {
        // A null wrap leaves the screen and the stored fields unchanged.
        if (userWrap == null) return;
        this.userWrap = userWrap;
        user = userWrap.getUser();
        // 星级
        double star = user.getStarLevel();
        // The raw star level goes through AiAiUtil.getGirlRating before it reaches the rating bar.
        // The bottom layout is hidden when the profile's id equals the signed-in user's id, so
        // nobody sees call and follow actions on their own profile.
        ratingBar.setRating(AiAiUtil.getGirlRating(star));
        // 底部
        layout_bottom.setVisibility(user.getUserId() == F.user.getUserId() ? View.GONE : View.VISIBLE);
        // 头像
        GlideImageUtil.setPhotoFast(UserInfo_M_to_W_Activity.this, GlideCircleTransform.getInstance(this), user.getFace(), image_user_info_head, R.drawable.photo_default);
        text_user_id.setText("ID:" + user.getUserId());
        // 昵称
        text_user_nick.setText(user.getNick());
        // 身高/体重/价格
        text_user_height.setText(user.getHeight() + "cm");
        text_user_weight.setText(user.getWeight() + "公斤");
        // A price of 0 or less hides the price text. A price of 30 shows 30 followed by the
        // coins-per-minute unit.
        if (user.getRatePrice() > 0) {
            text_cost.setVisibility(View.VISIBLE);
            text_cost.setText(user.getRatePrice() + "金币/分钟");
        } else {
            text_cost.setVisibility(View.GONE);
        }
        // 背景
        setImage();
        // 实名认证标志
        text_auth.setVisibility(user.getAuth() == AuthStateEnum.AUTH.getType() ? View.VISIBLE : View.GONE);
        // 性别：1=男，2=女
        AiAiUtil.setUserSexAndAge(layout_sex_color, text_age, image_sex, user.getBirth(), user.getSex());
        // 三围
        text_user_bwh.setText(user.getBust() + "-" + user.getWaistline() + "-" + user.getHipline());

        // Sex 1 hides the measurements row and the type row, and sex 2 shows them. Any other value
        // leaves them as the layout set them. The measurements text is filled in for every sex.
        if (user.getSex() == 1) {
            layout_sanwei.setVisibility(View.GONE);
            ll_leixing.setVisibility(View.GONE);
        }else if(user.getSex() == 2) {
            layout_sanwei.setVisibility(View.VISIBLE);
            ll_leixing.setVisibility(View.VISIBLE);
        }
        text_user_type.setText(user.getGirlTypeStr());
        // 关注标志
        layout_atten.setVisibility(View.VISIBLE);
        // The label reads the follow flag from getExt(), which is the same flag onClick inverts
        // for the next follow request.
        text_atten.setText(userWrap.getExt().isFollow() ? "已关注" : "关注");

        // 隐藏视频按钮
        layout_av.setVisibility(isAVing ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads user, so it depends on initData having assigned it first. The default image is chosen
     * by the user's sex, and no transform is passed, unlike the head image.
     */
    private void setImage() {
        GlideImageUtil.setPhotoFast(this, null, user.getFace(), image_user_head_blur,
                AiAiUtil.getHeadDefaultCirclePhoto(user.getSex()));
    }

    /*******************
     * 关注用户
     *************************/

    public void attenUser(long tUserId, boolean isFollow) {
        // Only sends the request. The stored follow state and the label stay as they are until
        // attenActionSuccess runs.
        new AttenUserTask(this).request(tUserId, isFollow);
    }

    /**
     * Relies on the userWrap stored by initData. F.attenMap is updated only for ids it already
     * holds, so following a user who has no entry yet does not add one.
     */
    public void attenActionSuccess(boolean isFollow) {
        userWrap.getExt().setFollow(isFollow);
        if (F.attenMap.containsKey(userWrap.getUser().getUserId())) {
            F.attenMap.put(userWrap.getUser().getUserId(), isFollow);
        }
        if (isFollow) {
            text_atten.setText("已关注");
        } else {
            text_atten.setText("关注");
        }
    }

}
