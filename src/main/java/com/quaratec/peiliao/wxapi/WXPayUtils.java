/*
 * Checks the order and the installed WeChat app, then hands a prepared PayReq to the WeChat SDK.
 * Each failure is reported with a toast on the given activity, and execute stops there.
 */
package com.quaratec.peiliao.wxapi;

import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 拉起微信支付：把服务器下单得到的 PayReq 交给微信。
 * 结果由微信回到 WXPayEntryActivity，支付成功时广播 Constant.RECHARGE_SUCCESS
 */
public class WXPayUtils {

	private BaseActivity activity;
	private PayReq payReq;

	public WXPayUtils(BaseActivity activity, PayReq payReq) {
		this.activity = activity;
		this.payReq = payReq;
	}

	/**
	 * The checks run in order: missing order, WeChat not installed, API unsupported, then
	 * registration and send. Only the first failing check is reported.
	 */
	public void execute() {
		if (payReq == null) {
			activity.showCustomToast("订单信息有误");
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, payReq.appId);
		if (!api.isWXAppInstalled()) {
			activity.showCustomToast("请先安装微信");
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			activity.showCustomToast("当前微信版本不支持支付");
			return;
		}
		api.registerApp(payReq.appId);
		// 微信保存 appId，回调时 WXPayEntryActivity 用它创建 IWXAPI
		WXPayEntryActivity.appId = payReq.appId;
		// A false return is reported with a toast. A true return only means the request was handed
		// over; the result arrives later through WXPayEntryActivity.
		if (!api.sendReq(payReq)) {
			activity.showCustomToast("微信支付调起失败");
		}
	}
}
