// Stand-in for the controller (DMC) of the native DLNA engine (library "garnelor"). It drives the
// in-memory devices of DlnaEngine; no networking. The device "authDevice" is the one authenticated
// through playControl(6, "1"), found at GarneLorUtil.remoteDMRIp:remoteDMRPort.
package com.garnelor.engine;

import com.garnelor.application.GarneLorUtil;
import com.garnelor.dlna.service.ContentInfo;
import com.garnelor.dlna.service.DlnaDevice;
import com.garnelor.dlna.service.PositionInfo;
import com.garnelor.dlna.service.RenderStatus;
import com.garnelor.dlna.service.TransportInfo;

import java.util.ArrayList;
import java.util.List;

public class DlnaController {
    /** 引擎到上层的回调 */
    public interface Callback {
        /** 1 控制器已启动, 0 已停止 */
        void onServiceStatus(int status);

        void onDeviceStatus(DlnaDevice device);

        void onPlayStatus(String renderUdn, RenderStatus status);

        void onFiles(String id, int startIndex, int requestCount, int totalCount, int returnCount);
    }

    final Callback callback;
    private volatile DlnaEngine.Device authDevice;

    public DlnaController(Callback callback) {
        this.callback = callback;
    }

    public int start() {
        if (!DlnaEngine.sControllers.contains(this)) DlnaEngine.sControllers.add(this);
        callback.onServiceStatus(1);
        return 0;
    }

    public void shutdown() {
        if (DlnaEngine.sControllers.remove(this)) callback.onServiceStatus(0);
    }

    /** 报告网络上该类型的全部设备 */
    public int searchDevice(int type) {
        for (DlnaEngine.Device d : DlnaEngine.sDevices)
            if (d.type == type) callback.onDeviceStatus(d.toDlnaDevice(true));
        return 0;
    }

    private DlnaEngine.Device device(String udn) {
        return "authDevice".equals(udn) ? authDevice : DlnaEngine.find(udn);
    }

    private DlnaEngine.Renderer renderer(String udn) {
        DlnaEngine.Device d = device(udn);
        return d instanceof DlnaEngine.Renderer ? (DlnaEngine.Renderer) d : null;
    }

    /** 状态改变时通知, 返回 0 成功 -1 失败 */
    private int changed(DlnaEngine.Renderer r, boolean ok) {
        if (!ok) return -1;
        DlnaEngine.notifyStatus(r);
        return 0;
    }

    public int setAVTransportURI(String udn, int inst, String uri, String metaData) {
        DlnaEngine.Renderer r = renderer(udn);
        return r == null ? -1 : changed(r, r.setUri(uri, metaData));
    }

    public int play(String udn, int inst, String speed) {
        DlnaEngine.Renderer r = renderer(udn);
        return r == null ? -1 : changed(r, r.play());
    }

    public int pause(String udn, int inst) {
        DlnaEngine.Renderer r = renderer(udn);
        return r == null ? -1 : changed(r, r.pause());
    }

    public int stop(String udn, int inst) {
        DlnaEngine.Renderer r = renderer(udn);
        return r == null ? -1 : changed(r, r.stop());
    }

    /** unit REL_TIME / ABS_TIME, target "H:MM:SS" */
    public int seek(String udn, int inst, String unit, String target) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null || !("REL_TIME".equals(unit) || "ABS_TIME".equals(unit))) return -1;
        String[] p = target.trim().split(":");
        if (p.length != 3) return -1;
        int s = Integer.parseInt(p[0].trim()) * 3600 + Integer.parseInt(p[1].trim()) * 60 + (int) Double.parseDouble(p[2].trim());
        return r.seek(s) ? 0 : -1;
    }

    private static String hms(int s) {
        return String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    public PositionInfo getPositionInfo(String udn, int inst) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null) return null;
        PositionInfo pi = new PositionInfo();
        pi.duration = hms(r.duration);
        pi.relTime = hms(r.position());
        pi.trackURI = r.uri;
        return pi;
    }

    public TransportInfo getTransportInfo(String udn, int inst) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null) return null;
        TransportInfo ti = new TransportInfo();
        ti.state = r.state;
        return ti;
    }

    public String getCurrentTransportActions(String udn, int inst) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null) return null;
        switch (r.state) {
            case "STOPPED":
                return "Play,Seek";
            case "PLAYING":
                return "Pause,Stop,Seek";
            case "PAUSED_PLAYBACK":
                return "Play,Stop,Seek";
            default:
                return "";
        }
    }

    public boolean getMute(String udn, int inst, String channel) {
        DlnaEngine.Renderer r = renderer(udn);
        return r != null && r.mute;
    }

    public int getVolume(String udn, int inst, String channel) {
        DlnaEngine.Renderer r = renderer(udn);
        return r == null ? -1 : r.volume;
    }

    public int setMute(String udn, int inst, String channel, boolean mute) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null) return -1;
        r.mute = mute;
        return 0;
    }

    public int setVolume(String udn, int inst, String channel, int volume) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null || volume < 0 || volume > 100) return -1;
        r.volume = volume;
        return 0;
    }

    /**
     * 镜像端口查询只在设备支持镜像时回答端口, 否则 null; 其他动作记录在渲染器上并回答 "OK"。
     * 设备不存在时为 null。
     */
    public String setGeneralAction(String udn, int inst, String action, String param) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null) return null;
        if ("Mirror_GetMirrorPort".equals(action)) return r.mirrorPort > 0 ? String.valueOf(r.mirrorPort) : null;
        if ("Mirror_GetRaoprPort".equals(action)) return r.mirrorPort > 0 ? String.valueOf(r.raopPort) : null;
        synchronized (r.generalActions) {
            r.generalActions.put(action, param);
        }
        return "OK";
    }

    /** 向渲染器发送 dps 动作, 记录在渲染器上 */
    public String setDpsAction(String udn, int inst, String channel, String param) {
        DlnaEngine.Renderer r = renderer(udn);
        if (r == null) return null;
        r.dpsActions.add(new String[]{channel, param});
        return "OK";
    }

    /**
     * action 8: GarneLorUtil.remoteDMRIp:remoteDMRPort 上有设备时 0, 否则 -1;
     * action 6: "1" 认证该设备(之后为 authDevice), "0" 取消认证。其他动作 -1。
     */
    public int playControl(String udn, int action, String param) {
        if (action == 8) return DlnaEngine.findAt(GarneLorUtil.remoteDMRIp, GarneLorUtil.remoteDMRPort) != null ? 0 : -1;
        if (action != 6) return -1;
        if ("1".equals(param)) {
            DlnaEngine.Device d = DlnaEngine.findAt(GarneLorUtil.remoteDMRIp, GarneLorUtil.remoteDMRPort);
            if (d == null) return -1;
            d.authenticated = true;
            authDevice = d;
            return 0;
        }
        DlnaEngine.Device d = authDevice;
        if (d == null) return -1;
        d.authenticated = false;
        authDevice = null;
        return 0;
    }

    /**
     * 浏览媒体服务器的目录(只有根目录 "0"), requestCount <= 0 为全部; 结果同时经 onFiles 报告。
     * 设备不存在时 null。
     */
    public List<ContentInfo> browse(String udn, String objectId, int startIndex, int requestCount) {
        DlnaEngine.Device d = device(udn);
        if (!(d instanceof DlnaEngine.MediaServer)) return null;
        List<ContentInfo> all = "0".equals(objectId) ? ((DlnaEngine.MediaServer) d).items : new ArrayList<ContentInfo>();
        int from = Math.max(0, Math.min(startIndex, all.size()));
        int to = requestCount <= 0 ? all.size() : Math.min(all.size(), from + requestCount);
        List<ContentInfo> res = new ArrayList<>(all.subList(from, to));
        callback.onFiles(objectId, startIndex, requestCount, all.size(), res.size());
        return res;
    }
}
