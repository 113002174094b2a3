/*
 * Asks the server to start a video call from the current user, F.user, to another user and routes
 * the answer to the calling screen. Both request overloads send the same parameters and show a
 * progress dialog. The second overload also stores a list position, so that refreshGirls can
 * update that row's state in an open MainActivity. doSuccess reads a room id from the result: the
 * offline and on-work codes report a failed call, and any other value is saved as the room id and
 * reported as a success. doFail picks the row state and message from the server text.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.enums.VideoStateEnum;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.util.PropertiesUtil;

public class MainApplyVideoTask extends AiaiBaseTask {
    private BaseActivity activity;
    UserModel user;
    /**
     * -1 means there is no list row. With the one-argument request it stays -1, and refreshGirls
     * then does nothing.
     */
    int position=-1;
    public MainApplyVideoTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(UserModel user) {
        this.user = user;

        putParam(BaseService.commonParam());
        // The consumed side is the logged-in user and the serve side is the user being called, so
        // F.user must be set before either request.
        putParam("consumedUserId", "" + F.user.getUserId());
        putParam("serveUserId", "" + user.getUserId());
        putParam("time", "" + System.currentTimeMillis());
        putParam("consumedHxNick", "" + F.user.getHxNick());
        putParam("serveHxNick", "" + user.getHxNick());
        activity.showProgressDialog(activity);
        request(false);
    }
    public void request(UserModel user,int position) {
        this.user = user;
        this.position=position;
        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + F.user.getUserId());
        putParam("serveUserId", "" + user.getUserId());
        putParam("time", "" + System.currentTimeMillis());
        putParam("consumedHxNick", "" + F.user.getHxNick());
        putParam("serveHxNick", "" + user.getHxNick());
        activity.showProgressDialog(activity);
        request(false);
    }
    @Override
    public String getUrl() {
        return BaseService.APPLY_VIDEO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // The result must be integer text; parseInt throws NumberFormatException otherwise, and
        // the exception leaves doSuccess.
        int roomId = Integer.parseInt(result.getResult().toString());

        if (roomId == VideoStateEnum.OFF_LINE.getType()) {
            refreshGirls(roomId);
            // Only a Calling_Man_Activity is told the outcome; any other screen gets no feedback
            // from doSuccess.
            if (activity instanceof Calling_Man_Activity) {
                ((Calling_Man_Activity) activity).callFail("对方暂时不方便接通视频,您可再呼一次或换人", true);
            }
        } else if (roomId == VideoStateEnum.ON_WORK.getType()) {
            refreshGirls(roomId);
            if (activity instanceof Calling_Man_Activity) {
                ((Calling_Man_Activity) activity).callFail("对方正在和他人视频通话，请等待或换人", true);
            }
        } else {
            // Any other value is a real room id. The row is shown as waiting, and the id is stored
            // in preferences under ROOM_ID for later steps of the call.
            refreshGirls(VideoStateEnum.WAITING.getType());
            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, roomId);
            if (activity instanceof Calling_Man_Activity) {
                ((Calling_Man_Activity) activity).callSuccess();
            }
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {

        // The default message, used when the server text matches neither known case.
        String errorMsg="额,视频连线连歪了\n建议再试一次";
        // Matches substrings of the server message: the resting text marks the row offline, and
        // the other text marks it as busy in a call.
        if (msg.contains("她正在休息~")) {
            refreshGirls(VideoStateEnum.OFF_LINE.getType());
            errorMsg="对方暂时不方便接通视频,您可再呼一次或换人";
        }else if(msg.contains("在热恋中")){
            refreshGirls(VideoStateEnum.ON_WORK.getType());
            errorMsg="对方正在和他人视频通话，请等待或换人";
        }
        // The calling screen gets the chosen message, while any other screen gets the raw server
        // msg as a toast.
        if (activity instanceof Calling_Man_Activity) {
            ((Calling_Man_Activity) activity).callFail(errorMsg, true);
        } else {
            activity.showCustomToast(msg);
        }
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    private void refreshGirls(int state) {
        // Does nothing when no MainActivity is open or no position was given.
        MainActivity mainActivity = BaseActivity.getActivity(MainActivity.class);
        if(mainActivity != null && position != -1){
            mainActivity.refreshGirlsState(state,position);
        }
    }

}
