/*
 * Runs the local DLNA controller and routes its callbacks. startDMC creates one DlnaController
 * with sCallback and the shared action listener; stopDMC shuts it down and empties both device
 * lists. Device reports update RenderDevice.sDevices or ContentDevice.sDevices and are then passed
 * to the browser client, and play status goes to the controller client. Either client may be null,
 * in which case that event is dropped.
 */
package com.garnelor.dlna.core;

import android.content.Context;

import cn.veldera.lib.POCO.DpsActionRequest;
import cn.veldera.lib.RxEventBus;

import com.garnelor.dlna.service.DlnaDevice;
import com.garnelor.dlna.service.NoticeByDMCEnd;
import com.garnelor.dlna.service.RenderStatus;
import com.garnelor.engine.DlnaController;
import com.garnelor.engine.DlnaEngine;

/**
 * 本地DMC: 启停引擎的控制器(sClient), 把设备发现/离线记入设备列表并转给浏览回调,
 * 把播放状态转给控制回调。
 */
public class DmcClientWraper {
    /**
     * Null while stopped. Callers reach the controller through this public field, so replacing it
     * swaps the controller for all of them.
     */
    public static DlnaController sClient = null;
    private static IDmcBrowserClient sBrowserClient = null;
    private static IDmcControllerClient sControllerClient = null;

    /** 到达本机的 dps:// 动作作为 DpsActionRequest 发到 RxEventBus */
    public static final DlnaEngine.ActionListener sActionListener =
            (from, port, url, parameter) -> RxEventBus.of().emit(new DpsActionRequest(from, port, url, parameter));

    public interface IDmcBrowserClient {
        void DMCServiceStatusNotify(int status);

        void DlnaDeviceStatusNotify(DlnaDevice dlnaDevice);

        void DlnaFilesNotify(String id, int startIndex, int requestCount, int totalCount, int returnCount);
    }

    public interface IDmcControllerClient {
        void DlnaPlayStatusNotify(String renderUdn, RenderStatus status);
    }

    private static final DlnaController.Callback sCallback = new DlnaController.Callback() {
        @Override
        public void onServiceStatus(int status) {
            // Each callback reads the client into a local before the null check, so a client
            // cleared at the same moment is never called through null.
            IDmcBrowserClient c = sBrowserClient;
            if (c != null) c.DMCServiceStatusNotify(status);
        }

        @Override
        public void onDeviceStatus(DlnaDevice d) {
            // The list is updated before the browser client is told, so a client that reads the
            // device list inside DlnaDeviceStatusNotify already sees the change. Types other than
            // DMR and DMS touch no list but are still forwarded.
            if (d.type == DlnaDevice.DEVICE_TYPE_DMR) {
                if (d.online) RenderDevice.sDevices.add(new RenderDevice(d));
                else RenderDevice.sDevices.remove(d.udn);
            } else if (d.type == DlnaDevice.DEVICE_TYPE_DMS) {
                if (d.online) ContentDevice.sDevices.add(new ContentDevice(d));
                else ContentDevice.sDevices.remove(d.udn);
            }
            IDmcBrowserClient c = sBrowserClient;
            if (c != null) c.DlnaDeviceStatusNotify(d);
        }

        @Override
        public void onPlayStatus(String renderUdn, RenderStatus status) {
            IDmcControllerClient c = sControllerClient;
            if (c != null) c.DlnaPlayStatusNotify(renderUdn, status);
        }

        @Override
        public void onFiles(String id, int startIndex, int requestCount, int totalCount, int returnCount) {
            IDmcBrowserClient c = sBrowserClient;
            if (c != null) c.DlnaFilesNotify(id, startIndex, requestCount, totalCount, returnCount);
        }
    };

    public static void setBrowserClient(IDmcBrowserClient client) {
        sBrowserClient = client;
    }

    public static void setControllerClient(IDmcControllerClient client) {
        sControllerClient = client;
    }

    /**
     * 启动控制器(已启动则不重复), 然后发出 NoticeByDMCEnd。
     */
    public static void startDMC(Context context) {
        // A second call while running creates nothing new, yet it still emits NoticeByDMCEnd
        // below.
        if (sClient == null) {
            sClient = new DlnaController(sCallback);
            DlnaEngine.setActionListener(sActionListener);
            sClient.start();
        }
        // Emitted on every call, including when already running; DMSService waits for this notice
        // to build its media server.
        RxEventBus.of().emit(new NoticeByDMCEnd());
    }

    /** 停止控制器, 清空已发现的设备 */
    public static void stopDMC() {
        if (sClient != null) {
            sClient.shutdown();
            sClient = null;
        }
        // The lists are emptied without any offline callback, so browser clients hear no
        // per-device removal on stop.
        RenderDevice.sDevices.clear();
        ContentDevice.sDevices.clear();
    }
}
