/*
 * Stand-in for the XG push SDK's background service com.tencent.android.tpush.service.XGPushService
 * (not served). A plain stand-in: a started service that does nothing and stays idle.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
