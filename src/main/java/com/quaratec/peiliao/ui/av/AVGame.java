/*
 * Runs a rock-paper-scissors round and the card reveal that follows it inside the call screen, all
 * as dialogs on the given activity. showMorraDialog records the round id and opens the main dialog
 * with three choice buttons, and each tap goes to sendMorra, which sends the choice through
 * MorraTask unless a result is pending. setMorraCheck marks the chosen hand and switches to the
 * waiting header. setResult then turns the result code into a draw, win or lose view by swapping
 * what sits in the shared layout_dialog frame. A win or loss starts a one-second countdown on
 * MyHandler that ends by opening the card dialog from the stored result and closing the main
 * dialog. The main dialog, the card dialog and the end-game confirmation are held in fields, and
 * each of their show paths does nothing while its dialog is still showing.
 */
package com.quaratec.peiliao.ui.av;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.MorraEnum;
import com.quaratec.peiliao.model.game.GameCardModel;
import com.quaratec.peiliao.model.game.MorraResultModel;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.MorraFinishTask;
import com.quaratec.peiliao.net.task.MorraTask;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.ScreenUtil;
import com.quaratec.peiliao.widget.dialog.NormalDialog;
import com.quaratec.peiliao.widget.glide.GlideCircleTransform;
import com.quaratec.peiliao.widget.glide.GlideImageUtil;

import java.lang.ref.WeakReference;

public class AVGame {
    /**
     * Used as the context for inflating views, building dialogs and starting the network tasks;
     * the small card view is also handed to it.
     */
    AvActivity activity;
    /**
     * Gates setMorraCheck; it starts true and nothing in this class changes it.
     */
    boolean canGameSelect = true;

    /**
     * Step codes for setDialogProgress and setProgressLayout; MY_TIME is only passed from
     * showFinalDialog, and setProgressLayout has no case for it.
     */
    public static final int MY_TIME = 1;

    public static final int WAITING = 2;
    public static final int DRAW = 3;
    public static final int RESULT_WIN = 4;
    public static final int RESULT_LOSE = 5;

    /**
     * Round id sent with every choice and with the finish request; it stays 0 until
     * showMorraDialog sets it.
     */
    long mid = 0;
    Dialog dialog = null;
    int type;
    ImageView image_morra_jian_check;//剪刀
    ImageView image_morra_quan_check;//拳
    ImageView image_morra_bao_check;//布
    ImageView image_second;
    RelativeLayout layout_1;
    FrameLayout layout_dialog;
    UserModel user;
    TextView text_title;
    TextView text_1;
    ImageView image_1;
    /**
     * True from setMorraCheck until setResult or a new main dialog clears it; while true,
     * sendMorra drops taps, so a round gets only one choice.
     */
    boolean isWaitingResult = false;
    /**
     * Last result passed to setResult, possibly null; the result view, the countdown end and the
     * card dialog all read their data from it.
     */
    MorraResultModel model;

    /**
     * Kept so showFinishDialog does not stack a second confirmation and dismissDialog can close
     * it.
     */
    NormalDialog finishDialog = null;

    ImageView image_morra_left_head;
    ImageView image_morra_right_head;

    ImageView image_morra_left;
    ImageView image_morra_result;
    ImageView image_morra_right;

    Dialog cardDialog;

    //点数布局
    ImageView card_num_l;
    ImageView card_huase_l;

    ImageView card_num_r;
    ImageView card_huase_r;

    TextView text_risk;
    TextView btn_small;
    /**
     * Drives the countdown shown after a win or loss.
     */
    MyHandler myHandler;

    public AVGame(AvActivity activity) {
        this.activity = activity;
        // Picks the other party: when the logged-in user is the serving user the consumed user is
        // taken, otherwise the serving user.
        user = F.user.getUserId() == F.user_serve.getUserId() ? F.user_consumed : F.user_serve;

        // Handler's no-argument constructor binds to the looper of the thread creating this
        // object, so that thread must have one; countdown messages run there.
        myHandler = new MyHandler(this);
    }


    /**
     * 结束游戏
     */
    public void finishGame() {
        // Ends round mid and names the other party by the same serve/consumed rule as the
        // constructor; no dialog is closed here.
        new MorraFinishTask(activity).request(mid, F.user.getUserId() == F.user_serve.getUserId() ? F.user_consumed.getUserId() : F.user_serve.getUserId());
    }

    /**
     * 显示猜拳等待对方选择的布局
     */
    public void showMorraDialog(long mid) {
        // Stored first so that every choice made in this dialog carries this round's id.
        this.mid = mid;
        LinearLayout layout_Fighting = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_av_game_sub_fighting, null);
        // The check marks go into fields so setMorraCheck can show the one for the chosen hand.
        image_morra_jian_check = (ImageView) layout_Fighting.findViewById(R.id.image_morra_jian_check);
        image_morra_quan_check = (ImageView) layout_Fighting.findViewById(R.id.image_morra_quan_check);
        image_morra_bao_check = (ImageView) layout_Fighting.findViewById(R.id.image_morra_bao_check);

        // Each button only sends its hand id; the check mark is set later by setMorraCheck, not by
        // the tap.
        layout_Fighting.findViewById(R.id.image_morra_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMorra(MorraEnum.SCISSORS.getId());
            }
        });
        layout_Fighting.findViewById(R.id.image_morra_quan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMorra(MorraEnum.STONE.getId());
            }
        });
        layout_Fighting.findViewById(R.id.image_morra_bao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMorra(MorraEnum.PAPER.getId());
            }
        });
        // The fighting layout reaches the screen only if showFinalDialog builds a new dialog.
        showFinalDialog(layout_Fighting);

    }

    /**
     * 显示选中状态
     */
    public void setMorraCheck(int type) {
        if (canGameSelect) {
            // Set before the views change so further taps are dropped by sendMorra until setResult
            // clears it.
            isWaitingResult = true;
            this.type = type;
            // One check mark ends visible when type matches a hand id; an id matching none hides
            // all three.
            image_morra_jian_check.setVisibility(type == MorraEnum.SCISSORS.getId() ? View.VISIBLE : View.GONE);
            image_morra_quan_check.setVisibility(type == MorraEnum.STONE.getId() ? View.VISIBLE : View.GONE);
            image_morra_bao_check.setVisibility(type == MorraEnum.PAPER.getId() ? View.VISIBLE : View.GONE);
            // WAITING changes only the header, so the fighting layout with its check mark stays on
            // screen.
            setProgressLayout(WAITING);
        }
    }

    /**
     * 显示dialog
     * @param layout_Fighting 中间布局
     */
    private void showFinalDialog(LinearLayout layout_Fighting) {
        // Unless the game dialog is still showing or the activity is finishing, isWaitingResult is
        // reset and a new dialog and new views replace the old field references.
        if (!activity.isFinishing() && (dialog == null || !dialog.isShowing())) {
            // A new dialog starts a new round, so a wait flag left from an earlier dialog must not
            // block its taps.
            isWaitingResult = false;
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_av_game, null);

            // These views stay in fields because setDialogProgress and setDialogTime keep updating
            // this same dialog for the rest of the round.
            image_second = (ImageView) dialogView.findViewById(R.id.image_second);
            layout_dialog = (FrameLayout) dialogView.findViewById(R.id.layout_dialog);

            text_title = (TextView) dialogView.findViewById(R.id.text_title);
            // The close button asks for confirmation instead of closing the dialog directly.
            dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFinishDialog();
                }
            });
            layout_1 = (RelativeLayout) dialogView.findViewById(R.id.layout_1);
            text_1 = (TextView) dialogView.findViewById(R.id.text_1);
            image_1 = (ImageView) dialogView.findViewById(R.id.image_1);

            // The waiting image is loaded now but stays hidden until the WAITING step shows it.
            GlideImageUtil.setPhotoResourceId(activity, R.drawable.av_game_waiting, image_1);

            // Fills the header and puts the fighting layout into layout_dialog before the dialog
            // is shown, so it opens on the choice step.
            setDialogProgress(MY_TIME, layout_Fighting);

            dialog = new Dialog(activity, R.style.DialogStyle);
            // Back and outside taps can't close it; it goes away through dismissDialog, which the
            // countdown end also calls.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            dialog.setContentView(dialogView);
            dialog.show();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismissDialog() {
        // Clearing the field lets the next showFinalDialog build a fresh dialog; the confirmation
        // is closed only on this path, when the main dialog was showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;

            dismissFinishDialog();
        }
    }

    /**
     * 显示父Dialog 等待对方状态
     */
    public void setProgressLayout(int type) {
        // Only WAITING, DRAW, RESULT_WIN and RESULT_LOSE are handled; any other code, MY_TIME
        // included, does nothing.
        switch (type) {
            case WAITING://等待对方出拳
                // No layout is passed because the waiting step only changes the header and keeps
                // the current choice buttons.
                setDialogProgress(type, null);
                break;
            case DRAW://平局,重新出拳
                // A draw builds a fresh set of choice buttons and rebinds the check-mark fields to
                // them, so setMorraCheck marks the visible ones.
                LinearLayout layout_Fighting = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_av_game_sub_fighting, null);
                image_morra_jian_check = (ImageView) layout_Fighting.findViewById(R.id.image_morra_jian_check);
                image_morra_quan_check = (ImageView) layout_Fighting.findViewById(R.id.image_morra_quan_check);
                image_morra_bao_check = (ImageView) layout_Fighting.findViewById(R.id.image_morra_bao_check);
                layout_Fighting.findViewById(R.id.image_morra_jian).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMorra(MorraEnum.SCISSORS.getId());
                    }
                });
                layout_Fighting.findViewById(R.id.image_morra_quan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMorra(MorraEnum.STONE.getId());
                    }
                });
                layout_Fighting.findViewById(R.id.image_morra_bao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMorra(MorraEnum.PAPER.getId());
                    }
                });
                setDialogProgress(type, layout_Fighting);
                break;
            case RESULT_LOSE://对方胜利
            case RESULT_WIN://自己胜利
                // Win and lose share one layout; only the title set in setDialogProgress differs.
                LinearLayout layout_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_av_game_sub_result, null);
                image_morra_left = (ImageView) layout_result.findViewById(R.id.image_morra_left);
                image_morra_left_head = (ImageView) layout_result.findViewById(R.id.image_morra_left_head);
                image_morra_result = (ImageView) layout_result.findViewById(R.id.image_morra_result);
                image_morra_right = (ImageView) layout_result.findViewById(R.id.image_morra_right);
                image_morra_right_head = (ImageView) layout_result.findViewById(R.id.image_morra_right_head);
                // Left side is the other party and right side the logged-in user, chosen by the
                // same rule as the constructor.
                UserModel tUser = F.user.getUserId() == F.user_serve.getUserId() ? F.user_consumed : F.user_serve;
                // With no stored result the heads and hands stay unset, but the result view is
                // still shown and the countdown still starts.
                if (model != null) {
                    GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), tUser.getFace(), image_morra_left_head, AiAiUtil.getHeadDefaultCirclePhoto(tUser.getSex()));
                    GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), F.user.getFace(), image_morra_right_head, AiAiUtil.getHeadDefaultCirclePhoto(F.user.getSex()));
                    // The result stores hands by sender and receiver, so the opponent's hand is
                    // fromType when the opponent is the sender, else toType, and the right side
                    // takes the other. E.g. opponent id equals fromUserId, fromType is PAPER and
                    // toType is STONE: left shows av_game_morra_bao_l, right av_game_morra_quan_r.
                    image_morra_left.setBackgroundResource(getMorraImage(tUser.getUserId() == model.getFromUserId() ? model.getFromType() : model.getToType(), true));
                    image_morra_right.setBackgroundResource(getMorraImage(tUser.getUserId() == model.getFromUserId() ? model.getToType() : model.getFromType(), false));
                    // -1 shows the lose badge; any other value shows the win badge.
                    image_morra_result.setBackgroundResource(model.getResult() == -1 ? R.drawable.av_game_morra_lose : R.drawable.av_game_morra_win);
                }
                setDialogProgress(type, layout_result);

                if (myHandler != null) {
                    // Message 1 starts the countdown; MyHandler then steps through 1, 2 and 3 a
                    // second apart and on 4 opens the card dialog.
                    myHandler.sendEmptyMessage(1);
                }

                break;
        }

    }

    /**
     * 设置dialog 提示布局
     */
    public void setDialogProgress(int type, LinearLayout layout) {
        // Every step but WAITING empties layout_dialog, inserts the given layout and sets the
        // frame's top margin: 81dp under the visible subtitle row for MY_TIME, 40dp where that row
        // is hidden.
        switch (type) {
            case MY_TIME:
                // Cleared first so the new content replaces, rather than stacks on, the previous
                // step.
                layout_dialog.removeAllViews();
                text_title.setText("你要出什么拳?");
                layout_1.setVisibility(View.VISIBLE);
                text_1.setText("赢了有惊喜,输了大冒险");
                text_1.setVisibility(View.VISIBLE);
                image_1.setVisibility(View.GONE);

                layout_dialog.addView(layout);
                // The cast requires layout_dialog's parent in dialog_av_game to be a
                // RelativeLayout; margins go through ScreenUtil.dip2px so they are given in dp.
                RelativeLayout.LayoutParams rlp_1 = (RelativeLayout.LayoutParams) layout_dialog.getLayoutParams();
                rlp_1.setMargins(ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,81),ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,10));
                layout_dialog.setLayoutParams(rlp_1);

                break;
            case WAITING:
                // Header only: layout_dialog keeps the fighting layout, and the subtitle row swaps
                // its text for the waiting image.
                text_title.setText("等待对方出拳");
                layout_1.setVisibility(View.VISIBLE);
                text_1.setVisibility(View.GONE);
                image_1.setVisibility(View.VISIBLE);
                break;
            case DRAW:
                layout_dialog.removeAllViews();
                text_title.setText("平局,请重新出拳");
                // The subtitle row is hidden here, which is why the top margin below is 40dp
                // rather than 81dp.
                layout_1.setVisibility(View.GONE);

                layout_dialog.addView(layout);
                RelativeLayout.LayoutParams rlp_2 = (RelativeLayout.LayoutParams) layout_dialog.getLayoutParams();
                rlp_2.setMargins(ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,40),ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,10));
                layout_dialog.setLayoutParams(rlp_2);
                break;
            case RESULT_WIN:
                layout_dialog.removeAllViews();
                text_title.setText("你赢了!好戏即将上演!");
                layout_1.setVisibility(View.GONE);

                layout_dialog.addView(layout);

                RelativeLayout.LayoutParams rlp_3 = (RelativeLayout.LayoutParams) layout_dialog.getLayoutParams();
                rlp_3.setMargins(ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,40),ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,10));
                layout_dialog.setLayoutParams(rlp_3);
                break;
            case RESULT_LOSE:
                layout_dialog.removeAllViews();
                text_title.setText("你输了!大冒险即将来袭!");
                layout_1.setVisibility(View.GONE);

                layout_dialog.addView(layout);

                RelativeLayout.LayoutParams rlp_4 = (RelativeLayout.LayoutParams) layout_dialog.getLayoutParams();
                rlp_4.setMargins(ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,40),ScreenUtil.dip2px(activity,10),ScreenUtil.dip2px(activity,10));
                layout_dialog.setLayoutParams(rlp_4);
                break;
        }
    }

    /**
     * 发送猜拳
     */
    public void sendMorra(byte morraType) {
        // Taps while a choice is pending are dropped; the flag is raised by setMorraCheck, not
        // here.
        if (!isWaitingResult) {
            // Sends the round id together with the hand id from MorraEnum.
            new MorraTask(activity).request(mid, morraType);
        }
    }

    /**
     * 处理比拼结果
     */
    public void setResult(MorraResultModel model) {
        // Stored even when null, which also clears an earlier result that the card dialog would
        // otherwise read.
        this.model = model;
        // Cleared before the view switch so the new buttons of a draw can send again.
        isWaitingResult = false;
        if (model != null) {
            // -1, 0 and 1 map to lose, draw and win; any other value only updates the two fields
            // above.
            switch (model.getResult()) {
                case -1://输了
                    setProgressLayout(AVGame.RESULT_LOSE);
                    break;
                case 0://平局
                    setProgressLayout(AVGame.DRAW);
                    break;
                case 1://赢了
                    setProgressLayout(AVGame.RESULT_WIN);
                    break;
            }
        }
    }

    /**
     * 获得猜拳的图片
     *
     * @param type   拳头种类
     * @param isLeft 是否是左侧(对方)的
     */
    private int getMorraImage(byte type, boolean isLeft) {
        // Scissors is the fallback: an id that yields no enum, or an enum with no case, gets the
        // scissors image for the requested side.
        int morraImageId = R.drawable.av_game_morra_jian_l;
        MorraEnum morraEnum = MorraEnum.getMorraEnumById(type);
        if (morraEnum == null) {
            morraImageId = isLeft ? R.drawable.av_game_morra_jian_l : R.drawable.av_game_morra_jian_r;
        } else {
            switch (morraEnum) {
                case PAPER:
                    morraImageId = isLeft ? R.drawable.av_game_morra_bao_l : R.drawable.av_game_morra_bao_r;
                    break;
                case SCISSORS:
                    morraImageId = isLeft ? R.drawable.av_game_morra_jian_l : R.drawable.av_game_morra_jian_r;
                    break;
                case STONE:
                    morraImageId = isLeft ? R.drawable.av_game_morra_quan_l : R.drawable.av_game_morra_quan_r;
                    break;
                default:
                    morraImageId = isLeft ? R.drawable.av_game_morra_jian_l : R.drawable.av_game_morra_jian_r;
                    break;
            }
        }
        return morraImageId;
    }

    /**
     * 设置倒计时
     *
     * @param time 倒计时
     */
    public void setDialogTime(int time) {
        // 1 to 3 show the matching digit and 0 or less shows the digit-1 image; above 3 the card
        // dialog opens instead when the result holds a card.
        if (time <= 3) {
            image_second.setVisibility(View.VISIBLE);
            int morraTimerImage = R.drawable.av_game_second_1;
            switch (time) {
                case 1:
                    morraTimerImage = R.drawable.av_game_second_1;
                    break;
                case 2:
                    morraTimerImage = R.drawable.av_game_second_2;
                    break;
                case 3:
                    morraTimerImage = R.drawable.av_game_second_3;
                    break;
            }
            image_second.setBackgroundResource(morraTimerImage);
        } else {
            // MyHandler only calls this with codes up to 3, so this branch runs only for other
            // callers.
            if (model != null) {
                if (model.getCard() != null) {
                    showCardDialog(model.getCard());
                }
            }
        }
    }

    /**
     * 显示是否结束游戏
     * <p>
     * 如果点击取消
     * <p>
     * 如果点击结束游戏，请求服务器
     */
    private void showFinishDialog() {
        // A new confirmation is built only when none exists or the last one is no longer showing.
        if (finishDialog == null || !finishDialog.isShowing()) {
            finishDialog = new NormalDialog(activity)
                    .builder()
                    .setMsgCenter()
                    .setMsg("你确定要结束本局游戏吗？", false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming sends the finish request through finishGame.
                            finishGame();
                        }
                    })
                    .setNegativeButton("再玩会", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            finishDialog.show();

        }
    }

    /**
     * 关闭finishDialog
     */
    private void dismissFinishDialog() {
        // The field keeps the dismissed instance; showFinishDialog checks isShowing, so a new one
        // is built next time.
        if (finishDialog != null && finishDialog.isShowing()) {
            finishDialog.dismiss();
        }
    }

    /**
     * 接受放映卡片
     */
    public void showCardDialog() {
        // Does nothing when there is no result or the result carries no card; MyHandler calls this
        // at the end of the countdown.
        if (model != null) {
            if (model.getCard() != null) {
                showCardDialog(model.getCard());
            }
        }
    }

    /**
     * 展示卡片
     */
    private void showCardDialog(GameCardModel card) {
        // Only while the activity is not finishing and no card dialog is showing, a new card
        // dialog is inflated and replaces the cardDialog reference.
        if (!activity.isFinishing() && (cardDialog == null || !cardDialog.isShowing())) {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.dialog_av_game_card, null);
            card_num_l = (ImageView) cardView.findViewById(R.id.card_num_l);
            card_huase_l = (ImageView) cardView.findViewById(R.id.card_huase_l);
            card_num_r = (ImageView) cardView.findViewById(R.id.card_num_r);
            card_huase_r = (ImageView) cardView.findViewById(R.id.card_huase_r);
            text_risk = (TextView) cardView.findViewById(R.id.text_risk);
            btn_small = (TextView) cardView.findViewById(R.id.btn_small);

            // The card travels in the button's tag so the click handler reads it back from the
            // view.
            btn_small.setTag(card);
            btn_small.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameCardModel card = (GameCardModel) v.getTag();
                    // The card dialog is closed before the same card is handed to the activity's
                    // small view.
                    dismissCardDialog();
                    activity.showSmallCard(card);
                }
            });
            cardView.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishGame();
                }
            });

            text_risk.setText(card.getDetail());
            // Both corners show the same rank and suit; the rank lookup also takes the suit,
            // because rank 0 picks its image by suit.
            card_num_l.setBackgroundResource(setCardNum(card.getCardNum(), card.getCardType()));
            card_num_r.setBackgroundResource(setCardNum(card.getCardNum(), card.getCardType()));
            card_huase_l.setBackgroundResource(setCardColor(card.getCardType()));
            card_huase_r.setBackgroundResource(setCardColor(card.getCardType()));

            cardDialog = new Dialog(activity, R.style.DialogStyle);
            cardDialog.setCancelable(false);
            cardDialog.setCanceledOnTouchOutside(false);
            cardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            cardDialog.setContentView(cardView);
            // Window size is set after setContentView to a fixed 233 by 315 dp, centered on
            // screen.
            WindowManager.LayoutParams windowParams = cardDialog.getWindow().getAttributes();
            windowParams.gravity = Gravity.CENTER;
            windowParams.height = ScreenUtil.dip2px(activity, 315);
            windowParams.width = ScreenUtil.dip2px(activity, 233);
            cardDialog.getWindow().setAttributes(windowParams);
            cardDialog.show();
        }
    }

    /**
     * 关闭卡片dialog
     */
    public void dismissCardDialog() {
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
            // Nulled so a later showCardDialog builds a new one.
            cardDialog = null;
        }
    }

    /**
     * 设置牌的花色
     */
    public int setCardColor(int cardType) {
        // Codes 1 to 4 are the four suits and 5 the joker, as the case notes say; any other code
        // keeps the av_game_card_xiaochou fallback.
        int cardTypeImage = R.drawable.av_game_card_xiaochou;
        switch (cardType) {
            case 1://方块
                cardTypeImage = R.drawable.av_game_card_fangkuai;
                break;
            case 2://梅花
                cardTypeImage = R.drawable.av_game_card_meihua;
                break;
            case 3://红心
                cardTypeImage = R.drawable.av_game_card_hongxin;
                break;
            case 4://黑桃
                cardTypeImage = R.drawable.av_game_card_heitao;
                break;
            case 5://小丑
                cardTypeImage = R.drawable.av_game_card_xiaochou_b;
                break;
        }
        return cardTypeImage;
    }

    /**
     * 设置牌面的数字
     */
    public int setCardNum(int cardNum, int cardType) {
        // 1 to 10 map to digit images and 11, 12, 13 to j, q, k. Rank 0 with suit 5 gives
        // av_game_card_joker_b; rank 0 with any other suit, or a rank outside 0 to 13, keeps
        // av_game_card_joker. E.g. (0, 5) gives joker_b, while (0, 3) and (14, 1) both give joker.
        int cardNumImage = R.drawable.av_game_card_joker;
        switch (cardNum) {
            case 1:
                cardNumImage = R.drawable.av_game_card_1;
                break;
            case 2:
                cardNumImage = R.drawable.av_game_card_2;
                break;
            case 3:
                cardNumImage = R.drawable.av_game_card_3;
                break;
            case 4:
                cardNumImage = R.drawable.av_game_card_4;
                break;
            case 5:
                cardNumImage = R.drawable.av_game_card_5;
                break;
            case 6:
                cardNumImage = R.drawable.av_game_card_6;
                break;
            case 7:
                cardNumImage = R.drawable.av_game_card_7;
                break;
            case 8:
                cardNumImage = R.drawable.av_game_card_8;
                break;
            case 9:
                cardNumImage = R.drawable.av_game_card_9;
                break;
            case 10:
                cardNumImage = R.drawable.av_game_card_10;
                break;
            case 11:
                cardNumImage = R.drawable.av_game_card_j;
                break;
            case 12:
                cardNumImage = R.drawable.av_game_card_q;
                break;
            case 13:
                cardNumImage = R.drawable.av_game_card_k;
                break;
            case 0://小丑
                switch (cardType) {
                    case 5:
                        cardNumImage = R.drawable.av_game_card_joker_b;
                        break;
                }
                break;
        }
        return cardNumImage;
    }

    class MyHandler extends Handler {

        /**
         * Held weakly so queued delayed messages do not by themselves keep the game object
         * reachable.
         */
        WeakReference<AVGame> mGameWeakReference;

        public MyHandler(AVGame game) {
            super();
            mGameWeakReference = new WeakReference<AVGame>(game);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes count the countdown: 1, 2 and 3 each show a digit and queue the next
            // code one second later, and code 4 ends it. Started at 1, the card dialog opens about
            // three seconds after the result view appears.
            if (msg.what <= 3) {
                mGameWeakReference.get().setDialogTime(msg.what);
                sendEmptyMessageDelayed(msg.what + 1, DateUtils.SECOND_IN_MILLIS);
            } else {
                // The card dialog is a separate Dialog, so dismissing the main dialog right after
                // leaves the card on screen.
                mGameWeakReference.get().showCardDialog();
                mGameWeakReference.get().dismissDialog();
            }
        }
    }

}
