/*
 * Runs the in-call helpers for a one-to-one video call: the settings popup, the per-tick billing
 * loop and the dialogs tied to it. The settings popup shows a coin balance to the paying side and
 * a points total to the serving side. A shared Timer calls startCalculate every six seconds, which
 * sends a charging or points request depending on which side the current user is on. The results
 * are fed back through setCoinTimes and setPointTimes, which update the popup label and may prompt
 * a recharge or end the call through the owning AvActivity.
 */
package com.quaratec.peiliao.ui.av;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.task.AVChargingTask;
import com.quaratec.peiliao.net.task.AVPointTask;
import com.quaratec.peiliao.net.task.AttenUserTask;
import com.quaratec.peiliao.ui.activity.AccusationActivity;
import com.quaratec.peiliao.ui.activity.RechargeActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_W_to_M_Activity;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.util.SystemUtil;
import com.quaratec.peiliao.widget.dialog.AlertDialog;
import com.quaratec.peiliao.widget.dialog.NormalDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AVSubView {
    AvActivity activity;
    PopupWindow popup = null;
    View view = null;
    int popupWidth = 0, popupHeight = 0;

    /**
     * One listener serves every button in either popup layout, and each click closes the popup
     * afterwards; the buttons only live inside the popup's view, so popup is already built when
     * this runs.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_recharge:  //充值
                    activity.startActivity(new Intent(activity, RechargeActivity.class));
                    break;
                case R.id.btn_report:  //举报
                    // The report target is always the other party: if the current user is the
                    // serving side the paying user's id is sent, otherwise the serving user's id.
                    activity.startActivity(new Intent(activity, AccusationActivity.class).putExtra("Tuid",(F.user_serve.getUserId() == F.user.getUserId())? F.user_consumed.getUserId() :F.user_serve.getUserId()));
                    break;
                case R.id.btn_end_conversation://强制下线
                    showFinishVideo();
                    break;
            }
            popup.dismiss();
        }
    };

    public AVSubView(AvActivity activity){
        this.activity = activity;
    }


    TextView text_price,text_balance;

    /**
     * Chooses the layout by comparing the current user with the paying user: payers get price,
     * balance and recharge, while the serving side gets a points total.
     */
    public void showAVSettingPopup() {
        if(F.user.getUserId() == F.user_consumed.getUserId()) {
            // The view is inflated once and cached, so the texts set here are only the values at
            // first opening; later changes reach the label through setCoinTimes and setPointTimes.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.dialog_av_setting_consumed, null);
                view.findViewById(R.id.btn_recharge).setOnClickListener(onClickListener);
                view.findViewById(R.id.btn_report).setOnClickListener(onClickListener);
                view.findViewById(R.id.btn_end_conversation).setOnClickListener(onClickListener);
                text_price = (TextView) view.findViewById(R.id.text_price);
                text_price.setText(F.user_serve.getRatePrice() + "金币/分钟");

                text_balance = (TextView) view.findViewById(R.id.text_balance);
                // Balance is coins minus coinTimes*rate/10 with truncating division, e.g. 1000
                // coins, coinTimes 20, rate 30: 20*30/10 = 60, shown as 940.
                text_balance.setText("剩余" + (F.user.getAiCoin() - (coinTimes * F.user_serve.getRatePrice() / 10)) + "金币");
            }
        }else{
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.dialog_av_setting_serve, null);
                view.findViewById(R.id.btn_report).setOnClickListener(onClickListener);
                view.findViewById(R.id.btn_end_conversation).setOnClickListener(onClickListener);
                text_balance = (TextView) view.findViewById(R.id.text_balance);
                // Points shown on first opening are pointTimes*rate/100, e.g. pointTimes 50 and
                // rate 30 give 1500/100 = 15.
                text_balance.setText((pointTimes*F.user.getRatePrice())/100 + "积分");
            }
        }


        int[] location = new int[2];
        if (popup == null) {
            // The popup is also built once: 189dp wide, focusable, and closed by touches outside
            // it.
            popup = new PopupWindow(view, ScreenUtil.dip2px(activity,189), WindowManager.LayoutParams.WRAP_CONTENT, true);
            // true设置触屏后失去焦点
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);// 点击外部关闭
            popup.setTouchable(true);
            // 设置动画
            popup.setAnimationStyle(R.style.popup_up_to_down);

        }
        // Measuring with 0,0 (unspecified specs) gives the content's natural size, which is needed
        // to centre it before it is shown.
        view.measure(0,0);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
        // The popup is centred under btn_what: with the button at x=500, width 100 and content
        // width 400, x = 550 - 200 = 350 and y is the button's bottom edge.
        activity.btn_what.getLocationOnScreen(location);
        if (!popup.isShowing()) {
            popup.showAtLocation(activity.btn_what, Gravity.NO_GRAVITY,
                    (location[0] + activity.btn_what.getWidth()/2) - popupWidth/2,
                    location[1] + activity.btn_what.getHeight());
        }
    }

    /**
     * Asks for confirmation; only the positive button ends the call, by calling endVideo(false),
     * while the cancel button does nothing more.
     */
    public void showFinishVideo() {
        new AlertDialog(activity)
                .builder()
                .setMsg("确定要退出当前视频对话?")
                .setMsgCenter()
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.endVideo(false);
                    }
                }).setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    /**
     * A single Timer stays for the object's lifetime; billing is started and stopped by swapping
     * the TimerTask, not the Timer.
     */
    Timer charging_timer = new Timer();
    TimerTask charging_task = null;



    //初始化计时器,开始计费计时
    public void beginChargin(){
        if(charging_timer != null){
            // Any running task is cancelled first so that two billing loops never tick on the same
            // timer.
            if(charging_task != null)
                charging_task.cancel();
            // A fresh TimerTask is needed on every start because a task that was cancelled or
            // already scheduled cannot be scheduled again.
            charging_task = new TimerTask() {
                @Override
                public void run() {
                    startCalculate();
                }
            };
            // The first tick comes after 500 ms and later ticks every 6000 ms, all on the Timer's
            // background thread rather than the UI thread.
            charging_timer.schedule(charging_task,500,6000);
        }
    }

    /**
     * Cancelling and clearing the task stops future ticks but leaves the Timer alive, so
     * beginChargin can restart billing.
     */
    public void endChargin(){
        if(charging_task != null){
            charging_task.cancel();
            charging_task = null;
        }
    }



    /**
     * 开始计费
     */
    public void startCalculate(){
        // A tick is skipped silently when offline or when either call party is not set, so no
        // request is sent for that interval.
        if(!SystemUtil.isNetworkConnected(activity)
                || F.user_serve == null
                || F.user_consumed == null){
            return;
        }
        // When the current user is not the serving side, a charging request is sent; otherwise a
        // points request is sent. Both take the paying id first, then the serving id.
        if(F.user_serve.getUserId() != F.user.getUserId())
            new AVChargingTask(activity).request(F.user_consumed.getUserId(), F.user_serve.getUserId());
        else
            new AVPointTask(activity).request(F.user_consumed.getUserId(), F.user_serve.getUserId());
    }

    /**
     * Holds the last charging count reported; the balance is always recomputed from the user's
     * coins and this count.
     */
    int coinTimes = 0;
    public void setCoinTimes(int coinTimes){
        this.coinTimes = coinTimes;
        // Example: 100 coins, rate 30, coinTimes 5 gives 100 - 150/10 = 85.
        long res_coin = F.user.getAiCoin() - (coinTimes*F.user_serve.getRatePrice()/10);
        // A balance below three times the per-minute rate (90 for rate 30) prompts a recharge once
        // per call. The branches are exclusive, so the call that shows the prompt neither ends the
        // video nor updates the label; a zero or negative balance on a later call ends it and
        // broadcasts the low-coin action.
        if(!isCoinEnough(res_coin, F.user_serve.getRatePrice())
                && !isTipRecharge){
            isTipRecharge = true;
            showRechargeDialog();
        }else if(res_coin <= 0) {
            activity.endVideo(false);
            activity.sendBroadcast(new Intent("com.quaratec.peiliao.COIN_UNENOUGH"));
        }else if(text_balance != null){
            text_balance.setText("剩余" + res_coin + "金币");
        }
    }

    public long getResCoin(){
        return F.user.getAiCoin() - (coinTimes * F.user_serve.getRatePrice()/10);
    }

    /**
     * Makes the recharge prompt fire at most once per AVSubView instance.
     */
    boolean isTipRecharge = false;
    int pointTimes = 0, pointFail = 0;
    public void setPointTimes(int pointTimes){
        // A report that repeats the previous value counts as a failure; two in a row end the call
        // with endVideo(true), and any changed value resets the count. Because pointTimes starts
        // at 0, a first report of 0 already counts as one failure.
        if(this.pointTimes == pointTimes) {
            pointFail ++;
            if(pointFail >= 2){
                activity.endVideo(true);
            }
        }else{
            pointFail = 0;
            this.pointTimes = pointTimes;
            if(text_balance != null){
                // Later updates divide by AiCoinPerPoint*10, e.g. pointTimes 50, rate 30 and
                // AiCoinPerPoint 10 give 1500/100 = 15.
                text_balance.setText(((pointTimes * F.user.getRatePrice())/(F.AiCoinPerPoint*10))+"积分");
            }
        }
    }





    /**
     //按照费率计费
     //用户消耗的费用 =  时间(分钟) * 1分钟金币
     */
    public boolean isCoinEnough(long res_coin,long price){

        //余额小于的三倍的时候，就提醒
        return res_coin >= 3*price;
    }


    /**
     * 关注
     */
    public void attenUser(long tUserId,boolean isFollow) {
        // Sends the follow or unfollow request for the given user; the result is handled by the
        // task.
        new AttenUserTask(activity).request(tUserId,isFollow);
    }

    public void lookUserInfo(long tUserId,boolean isServer){

        // isServer selects which profile screen opens, and both carry isAVing=true so that screen
        // can tell it was opened during a call.
        if(isServer){
            activity.startActivity(new Intent(activity, UserInfo_W_to_M_Activity.class)
            .putExtra("isAVing",true)
            .putExtra("tUserId",tUserId));
        }else {
            activity.startActivity(new Intent(activity, UserInfo_M_to_W_Activity.class)
                    .putExtra("isAVing",true)
                    .putExtra("tUserId",tUserId));
        }

    }


    private void showRechargeDialog(){
        NormalDialog dialog = new NormalDialog(activity);
        // The dialog has only a positive button, which opens the recharge screen.
        dialog.builder()
                .setMsgCenter()
                .setMsg("关键时刻怎能余额不足?\n赶紧充值继续嗨",false)
                .setPositiveButton("去充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, RechargeActivity.class));
                    }
                }).show();
    }



}
