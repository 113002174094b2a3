/*
 * Bound service whose lifecycle callbacks only log. Each bind returns a new MyBinder, through
 * which a caller in the same process reaches this service instance via getService.
 */
package com.quaratec.peiliao.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quaratec.peiliao.util.LogUtil;

public class AiaiService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("AiaiService onBind()");
		return new MyBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("AiaiService onUnbind()");
		// Returning false means onRebind is not called when clients bind again later.
		return false;
	}

	@Override
	public void onCreate() {
		LogUtil.d("AiaiService onCreate()");
	}

	@Override
	public void onDestroy() {
		LogUtil.d("AiaiService onDestroy()");
	}

	public class MyBinder extends Binder {
		public AiaiService getService() {
			return AiaiService.this;
		}
	}
}
