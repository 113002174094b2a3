/*
 * Sends the editable profile fields of a UserModel to BaseService.UPDATE_USER with the common
 * params, under a progress dialog. Nick, face, birth and the body measurements are always sent.
 * Each of the four multi-choice fields is sent only when both its list and its matching display
 * string are filled in. On success a fixed toast is shown and updateSuccess is called on the
 * calling screen if it is one of four profile activity types.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.UserInfoEditActivity;
import com.quaratec.peiliao.ui.activity.UserInfoEditSelectActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_Man_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_Woman_Activity;
import com.quaratec.peiliao.util.NumericUtil;
import com.quaratec.peiliao.util.StringUtil;

/**
 * 修改资料
 */
public class UpdateUserInfoTask extends AiaiBaseTask {
    private BaseActivity activity;

    public UpdateUserInfoTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(UserModel user) {
        putParam(BaseService.commonParam());
        // Every value is sent in its string form; a null object getter arrives as the text "null"
        // rather than being left out.
        putParam("nick", "" + user.getNick());
        putParam("face", "" + user.getFace());
        putParam("birth", "" + user.getBirth());
        putParam("height", "" + user.getHeight());
        putParam("weight", "" + user.getWeight());
        putParam("bust", "" + user.getBust());
        putParam("waistline", "" + user.getWaistline());
        putParam("hipline", "" + user.getHipline());

        // Both conditions must hold: NumericUtil.isNotNullOr0 on the list value and a non-blank
        // girlTypeStr. If either fails, the girlType key is omitted. The value sent is the list's
        // "" + string form.
        if (NumericUtil.isNotNullOr0(user.getGirlTypeList()) && !StringUtil.isBlank(user.getGirlTypeStr())){
            putParam("girlType", "" + user.getGirlTypeList());

        }
        // Same two-part rule, applied to likeType with getLikeTypeStr.
        if (NumericUtil.isNotNullOr0(user.getLikeTypeList()) && !StringUtil.isBlank(user.getLikeTypeStr())){
            putParam("likeType", "" + user.getLikeTypeList());

        }
        // Same rule; note that the key sent is friendPurpose, not purpose.
        if (NumericUtil.isNotNullOr0(user.getPurposeList()) && !StringUtil.isBlank(user.getPurposeStr())) {
            putParam("friendPurpose", "" + user.getPurposeList());
        }
        // Same rule, applied to hobbies with getHobbiesStr.
        if (NumericUtil.isNotNullOr0(user.getHobbiesList()) && !StringUtil.isBlank(user.getHobbiesStr())) {
            putParam("hobbies", "" + user.getHobbiesList());
        }

        // Shown only after all params are set, right before the request is issued.
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.UPDATE_USER;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        activity.showCustomToast("更新成功");
        // Checked in this order and only the first match is called. Any other screen type gets
        // only the toast.
        if (activity instanceof UserInfoEditActivity) {
            ((UserInfoEditActivity) activity).updateSuccess();
        } else if (activity instanceof UserInfo_Woman_Activity) {
            ((UserInfo_Woman_Activity) activity).updateSuccess();
        } else if (activity instanceof UserInfo_Man_Activity) {
            ((UserInfo_Man_Activity) activity).updateSuccess();
        } else if (activity instanceof UserInfoEditSelectActivity){
            ((UserInfoEditSelectActivity) activity).updateSuccess();
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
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
}
