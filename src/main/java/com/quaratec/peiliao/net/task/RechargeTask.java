/*
 * Starts buying a recharge item. request() maps the numeric pay type to a PayWay, sends the pay
 * type and item id with the common parameters, and shows a progress dialog. doSuccess parses the
 * server's order data for the chosen channel and launches either the WeChat or the Alipay payment
 * from it. Alipay reports back through MyHandler, which shows the outcome as a toast and refreshes
 * the user's wealth on success; the WeChat outcome is not handled in this class.
 */
package com.quaratec.peiliao.net.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaratec.peiliao.enums.PayWay;
import com.quaratec.peiliao.model.recharge.AlipayModel;
import com.quaratec.peiliao.model.recharge.WeChatPayModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.alipay.AlipayUtil;
import com.quaratec.peiliao.util.alipay.PayResult;
import com.quaratec.peiliao.wxapi.WXPayUtils;

import java.lang.ref.WeakReference;

public class RechargeTask extends AiaiBaseTask {
    private BaseActivity activity;

    public RechargeTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Set by request() before the call and read in doSuccess, so the reply is handled with the pay
     * way of the latest request on this instance. It may be null, which doSuccess checks for.
     */
    private PayWay payWay;

    public void request(int payType, long itemId) {
        payWay = PayWay.getPayWay(payType);
        // 构造参数
        putParam(BaseService.commonParam());
        // The server gets the raw payType number, not the PayWay constant.
        putParam("payType", payType + "");
        putParam("itemId", "" + itemId);
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.USER_RECHARGE;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        // A null pay way shows an "unknown payment method" toast and launches nothing. Any PayWay
        // constant other than WX_PAY or ALI_PAY matches no case and does nothing.
        if (payWay != null) {
            switch (payWay) {
                case WX_PAY:
                    // 拉起微信
                    WeChatPayModel weprepayModel = JsonUtil.Json2T(viewResult.getResult().toString(), WeChatPayModel
                            .class);
                    WXPayUtils wxPayUtils = new WXPayUtils(activity, weprepayModel.getWeprepay());
                    wxPayUtils.execute();
                    break;
                case ALI_PAY:
                    // 拉起支付宝
                    AlipayUtil alipayUtil = new AlipayUtil(activity, new MyHandler(activity), JsonUtil.Json2T
                            (viewResult.getResult().toString(), AlipayModel.class));
                    alipayUtil.start();
                    break;
            }
        } else {
            activity.showCustomToast("不明支付方式");
        }
    }

    @Override
    public void doFail(ViewResult viewResult, String errMsg) {
        activity.showCustomToast(errMsg);
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }

    /**
     * 支付宝Handler 静态内部类
     *
     */
    static class MyHandler extends Handler {
        BaseActivity activity;
        WeakReference<BaseActivity> mActivityWeakReference;

        MyHandler(BaseActivity activity) {
            this.activity = activity;
            mActivityWeakReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only messages whose what is 1 are handled, and their obj must be the result
                // string, since it is cast to String. Any other code is ignored.
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        // Wealth is refreshed only on the success status. The pending and failure
                        // statuses only show a toast.
                        BaseActivity.refreshWealth(activity);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }
}
