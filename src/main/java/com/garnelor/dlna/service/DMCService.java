/*
 * Started-only service with no work of its own: onBind returns null, so it cannot be bound.
 */
package com.garnelor.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 本地DMC运行期间的后台服务, 控制器本身由 DmcClientWraper 启停。
 */
public class DMCService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
