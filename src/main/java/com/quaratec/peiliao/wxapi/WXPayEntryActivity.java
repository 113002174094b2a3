/*
 * Receives the WeChat SDK's callback intent after a payment and lets IWXAPI.handleIntent dispatch
 * it to onReq or onResp. It closes itself once a response is handled, or when the SDK does not
 * accept the intent. A successful pay response sends the Constant.RECHARGE_SUCCESS broadcast; a
 * cancelled or failed one shows a toast instead. The app id comes from the static field that
 * WXPayUtils fills before sending the request, so that field must be set in this process before
 * the activity is created.
 */
package com.quaratec.peiliao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaratec.peiliao.Constant;
import com.quaratec.peiliao.recorder.utils.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页(微信按 包名.wxapi.WXPayEntryActivity 回调)：成功时广播 RECHARGE_SUCCESS，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Package-private and static so WXPayUtils can set it before the payment is sent.
	 */
	static String appId;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, appId);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest callback when the running activity is
		// reused.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				sendBroadcast(new Intent(Constant.RECHARGE_SUCCESS));
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				ToastUtils.showToast(this, "支付已取消");
			} else {
				ToastUtils.showToast(this, "支付失败");
			}
		}
		// finish runs after every response, including response types other than a pay result.
		finish();
	}
}
