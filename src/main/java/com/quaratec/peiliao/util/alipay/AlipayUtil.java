/*
 * Runs one payment off the UI thread and posts a result string to the caller's handler as a
 * Message with what = SDK_PAY_FLAG. The status comes from a static one-shot override:
 * takeResultStatus reads it and resets it to UNPAID under the class lock, so only one payment
 * receives a status that was set.
 */
package com.quaratec.peiliao.util.alipay;

import android.os.Handler;
import android.os.Message;

import com.quaratec.peiliao.model.recharge.AlipayModel;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * 支付宝支付：在子线程里用服务器签好的订单串(AlipayModel.orderInfo)支付，
 * 结果串 resultStatus={..};result={..};memo={..} 以 what=1 发给 handler。
 *
 * 工程里没有支付宝 SDK：这里的支付是替身，不扣任何钱，默认回答“用户取消”(6001)；
 * 测试可用 setNextResultStatus 让下一笔回答别的状态(9000 成功，8000 确认中)。
 */
public class AlipayUtil {

	public static final int SDK_PAY_FLAG = 1;

	private static final String UNPAID = "6001";
	private static String nextResultStatus = UNPAID;

	private BaseActivity activity;
	private Handler handler;
	private AlipayModel model;

	public AlipayUtil(BaseActivity activity, Handler handler, AlipayModel model) {
		this.activity = activity;
		this.handler = handler;
		this.model = model;
	}

	/** 测试用：下一笔支付回答的 resultStatus(只管一笔，之后又是未支付) */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	private static synchronized String takeResultStatus() {
		String status = nextResultStatus;
		nextResultStatus = UNPAID;
		return status;
	}

	public void start() {
		// A null model, or a null or empty orderInfo, stops here before any thread starts, so the
		// handler receives no message.
		if (model == null || model.getOrderInfo() == null || model.getOrderInfo().length() == 0) {
			activity.showCustomToast("订单信息有误");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = pay(model.getOrderInfo());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The handler receives the message on its own Looper's thread.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 支付替身 */
	private String pay(String orderInfo) {
		String status = takeResultStatus();
		// Example: after setNextResultStatus("9000") the next call returns
		// resultStatus={9000};memo={};result={}. The call after that falls back to 6001 with memo
		// 用户取消.
		String memo = "9000".equals(status) ? "" : "8000".equals(status) ? "处理中" : "用户取消";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
