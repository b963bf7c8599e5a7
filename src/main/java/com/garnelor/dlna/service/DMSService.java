/*
 * Owns the local media server object. bringUp builds one DlnaEngine.MediaServer from the stored
 * name, UDN, host IP and port, and registers it as the engine's local server. The binder then
 * publishes it with triggerDms, renames it or announces it again. Building happens either at once
 * in onCreate or when NoticeByDMCEnd arrives. Every bringUp emits NoticeByDMSEnd, and triggerDms
 * and broadcast return -1 until bringUp has run.
 */
package com.garnelor.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.veldera.lib.RxEventBus;

import com.garnelor.application.GarneLorUtil;
import com.garnelor.dlna.core.DmcClientWraper;
import com.garnelor.engine.DlnaEngine;

/**
 * 本地媒体服务器(DMS)。本地DMC结束启动(NoticeByDMCEnd)后建立引擎的媒体服务器并发出
 * NoticeByDMSEnd; 之后经 IDMSService 设置名字、共享类型, 启停服务器。
 */
public class DMSService extends Service {
    /**
     * Bit flags that can be combined, for example VIDEO | IMAGE = 5. setSharedType stores the
     * value as given, without checking it.
     */
    public static final int SHARED_TYPE_VIDEO = 1;
    public static final int SHARED_TYPE_AUDIO = 2;
    public static final int SHARED_TYPE_IMAGE = 4;
    public static final int SHARED_TYPE_FILE = 8;

    private DlnaEngine.MediaServer mServer = null;
    private boolean mRunning = false;
    private int mSharedType = 0;
    private String mName;

    private final IDMSService.Stub mBinder = new IDMSService.Stub() {
        @Override
        public int getSharedType() {
            return mSharedType;
        }

        @Override
        public int setSharedType(int sharedType) {
            mSharedType = sharedType;
            return 0;
        }

        @Override
        public int setName(String name, boolean restart) {
            if (name == null || name.isEmpty()) return -1;
            mName = name;
            // Before bringUp the name is only kept in mName, which bringUp then uses for the new
            // server.
            if (mServer != null) {
                mServer.name = name;
                if (restart && mRunning) {
                    // Removing and then adding again makes the engine publish the server under the
                    // new name. When it is not running, the name takes effect at the next
                    // triggerDms(true).
                    DlnaEngine.remove(mServer.udn);
                    DlnaEngine.add(mServer);
                }
            }
            return 0;
        }

        @Override
        public int triggerDms(boolean start) {
            if (mServer == null) return -1;
            if (start) DlnaEngine.add(mServer);
            else DlnaEngine.remove(mServer.udn);
            mRunning = start;
            return 0;
        }

        @Override
        public int broadcast(int seconds) {
            if (mServer == null || !mRunning) return -1;
            // Adds the server again so the engine announces it again; this is refused unless
            // triggerDms(true) is in effect.
            DlnaEngine.add(mServer);
            return 0;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mName = getSharedPreferences("GarneLorUtil", MODE_PRIVATE).getString("DMS Friendly Name", "LocalMediaServer");
        // DMC 已经启动或未启用本地DMC时 NoticeByDMCEnd 已发出过, 直接建立
        if (DmcClientWraper.sClient != null || !GarneLorUtil.enableLocaldmc) bringUp();
        RxEventBus.of().on(NoticeByDMCEnd.class, e -> bringUp());
    }

    /** 建立引擎的媒体服务器(尚未上网络), 然后通知 MYOUServer 可以绑定 */
    private void bringUp() {
        // bringUp can run twice, here and on a later notice. This check makes the second run only
        // emit NoticeByDMSEnd again.
        if (mServer == null) {
            String udn = GarneLorUtil.getMediaServerUUID(this);
            // An empty stored UDN gives this server a random UUID.
            mServer = new DlnaEngine.MediaServer(mName, udn.isEmpty() ? java.util.UUID.randomUUID().toString() : udn,
                    GarneLorUtil.getHostIp(), GarneLorUtil.getPort());
            DlnaEngine.setLocalServer(mServer);
            DlnaEngine.setActionListener(DmcClientWraper.sActionListener);
        }
        RxEventBus.of().emit(new NoticeByDMSEnd());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        RxEventBus.of().un(NoticeByDMCEnd.class);
        if (mServer != null) {
            DlnaEngine.remove(mServer.udn);
            // The engine's local server is cleared only if it is still this instance, so a server
            // registered elsewhere is left alone.
            if (DlnaEngine.getLocalServer() == mServer) DlnaEngine.setLocalServer(null);
            mServer = null;
        }
        mRunning = false;
        super.onDestroy();
    }
}
