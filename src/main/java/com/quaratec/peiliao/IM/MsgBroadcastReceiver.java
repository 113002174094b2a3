/*
 * Turns app-wide broadcasts from the IM login flow and account-state changes into UI on the one
 * BaseActivity the receiver was built with. Forced-offline and expired-signature actions show a
 * toast and then call reLogin. Login success or failure closes the non-cancelable progress dialog.
 * Login success and FREEZE both show or hide the freeze dialog based on F.user. The progress
 * dialog is created on first show and dropped after dismiss, so the next show builds a new one.
 */
package com.quaratec.peiliao.IM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.widget.dialog.AlertDialog;
import com.quaratec.peiliao.widget.dialog.CustomProgressDlg;

public class MsgBroadcastReceiver extends BroadcastReceiver {

    /**
     * Null until showUnCancelProgressDialog first runs, and set back to null after each successful
     * dismiss.
     */
    private CustomProgressDlg unCancelDialog = null;

    /**
     * Every toast, relogin and freeze-dialog call made by this receiver goes to this activity.
     */
    private BaseActivity activity;

    public MsgBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlertDialog dialog = null;
        String action = intent.getAction();
        // The case strings must match the sender's action strings exactly, including the
        // LOGIN_SUCCES spelling used in IMHelper.login.
        switch (action) {
            case "com.quaratec.peiliao.LOGIN_FAIL":
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                dismissUnCancelProgressDialog();
                break;
            case "com.quaratec.peiliao.REFRESH_USERINFO":
            	break;
            // Both account-invalidation cases show a toast and then call reLogin on the activity.
            case "com.quaratec.peiliao.FORCEOFFLINE"://帐号在其他地方登录,弹出提示并重新登录
	            activity.showCustomToast("你的帐号在其他地方登录,如非被人操作,请及时修改密码并重新登录!");
	            activity.reLogin();
                break;
            case "com.quaratec.peiliao.USERSIGEXPIRED": //usersig过期
                activity.showCustomToast("你的帐号token过期,需重新登陆!");
                activity.reLogin();
                break;
            case "com.quaratec.peiliao.LOGIN_SUCCES":
                dismissUnCancelProgressDialog();
                // Freeze state is checked again after IM login succeeds and on FREEZE.
                checkFreeze();
                break;
            case "com.quaratec.peiliao.FREEZE":
                checkFreeze();
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }

    /**
     * 显示无法取消的进度条对话框
     */
    public void showUnCancelProgressDialog(Context context) {
        // The context from the first call is used to build the dialog, and later calls reuse that
        // dialog until it is dismissed.
        if (unCancelDialog == null)
            unCancelDialog = new CustomProgressDlg(context, R.style.DialogStyle);
        if (!unCancelDialog.isShowing()) {
            // Any exception thrown by show is printed and ignored, so the caller continues without
            // a dialog.
            try {
                unCancelDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束无法取消的进度条对话框
     */
    public void dismissUnCancelProgressDialog() {
        // The field is cleared only when the dialog was showing; a dialog that exists but is
        // hidden is kept for reuse.
        if (unCancelDialog != null && unCancelDialog.isShowing())
            try {
                unCancelDialog.dismiss();
                unCancelDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * 冻结/解除冻结对话框
     */
    public void checkFreeze() {
        // A null F.user counts as not frozen, so the freeze dialog is dismissed.
        if (F.user != null && F.user.isFreeze()) {
            activity.showFreezeDialog();
        } else {
            activity.dismissFreezeDialog();
        }
    }
}
