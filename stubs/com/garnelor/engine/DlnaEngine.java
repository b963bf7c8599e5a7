// Stand-in for the network side of the native DLNA engine (library "garnelor", which
// System.loadLibrary("garnelor") would load). In memory only, no networking: a caller puts
// stand-in renderers and media servers on the "network", sends this device dps:// actions as a
// remote sender would, and reads a renderer's state.
package com.garnelor.engine;

import android.os.SystemClock;

import com.garnelor.dlna.service.ContentInfo;
import com.garnelor.dlna.service.DlnaDevice;
import com.garnelor.dlna.service.RenderStatus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DlnaEngine {
    /** 到达本机的 dps:// 动作 */
    public interface ActionListener {
        void onDpsAction(String from, int port, String url, String parameter);
    }

    /** 网络上的一个设备 */
    public static class Device {
        public volatile String name;
        public final String udn, ip;
        public final int port, type;
        public volatile boolean authenticated;

        Device(String name, String udn, int type, String ip, int port) {
            this.name = name;
            this.udn = udn;
            this.type = type;
            this.ip = ip;
            this.port = port;
        }

        DlnaDevice toDlnaDevice(boolean online) {
            return new DlnaDevice(name, udn, type, ip, port, this instanceof Renderer && ((Renderer) this).mirrorPort > 0 ? 1 : 0, online);
        }
    }

    /** 渲染器(DMR): 传输状态随控制调用变化, 播放时位置随时间(SystemClock)前进 */
    public static class Renderer extends Device {
        /** 镜像端口与 raop 端口, mirrorPort 为 0 表示不支持镜像 */
        public final int mirrorPort, raopPort;
        /** 下一个媒体的时长(秒), 调用者可设置; 0 为未知 */
        public volatile int mediaDuration;
        public volatile String uri = "", metaData = "", state = "NO_MEDIA_PRESENT";
        public volatile int duration, volume = 50;
        public volatile boolean mute;
        /** 收到的通用动作: 动作名 -> 最后的参数 */
        public final Map<String, String> generalActions = new LinkedHashMap<>();
        /** 收到的 dps 动作, 每项 {channel, param} */
        public final List<String[]> dpsActions = new CopyOnWriteArrayList<>();
        private int pos;
        private long since;

        Renderer(String name, String udn, String ip, int port, int mirrorPort, int raopPort) {
            super(name, udn, DlnaDevice.DEVICE_TYPE_DMR, ip, port);
            this.mirrorPort = mirrorPort;
            this.raopPort = raopPort;
        }

        /** 当前位置(秒) */
        public synchronized int position() {
            int p = pos;
            if ("PLAYING".equals(state)) p += (int) ((SystemClock.uptimeMillis() - since) / 1000);
            return duration > 0 ? Math.min(p, duration) : p;
        }

        synchronized boolean setUri(String u, String meta) {
            uri = u == null ? "" : u;
            metaData = meta;
            duration = mediaDuration;
            pos = 0;
            state = uri.isEmpty() ? "NO_MEDIA_PRESENT" : "STOPPED";
            return true;
        }

        synchronized boolean play() {
            if (uri.isEmpty()) return false;
            pos = position();
            since = SystemClock.uptimeMillis();
            state = "PLAYING";
            return true;
        }

        synchronized boolean pause() {
            if (!"PLAYING".equals(state)) return false;
            pos = position();
            state = "PAUSED_PLAYBACK";
            return true;
        }

        synchronized boolean stop() {
            if (uri.isEmpty()) return false;
            pos = 0;
            state = "STOPPED";
            return true;
        }

        synchronized boolean seek(int seconds) {
            if (uri.isEmpty() || seconds < 0) return false;
            pos = duration > 0 ? Math.min(seconds, duration) : seconds;
            since = SystemClock.uptimeMillis();
            return true;
        }

        RenderStatus status() {
            RenderStatus s = new RenderStatus();
            s.stateString = state;
            s.state = "PLAYING".equals(state) ? 1 : "PAUSED_PLAYBACK".equals(state) ? 2 : "STOPPED".equals(state) ? 0 : -1;
            s.urlString = uri;
            s.duration = duration;
            return s;
        }
    }

    /** 媒体服务器(DMS): 根目录("0")下的媒体项 */
    public static class MediaServer extends Device {
        public final List<ContentInfo> items = new CopyOnWriteArrayList<>();

        public MediaServer(String name, String udn, String ip, int port) {
            super(name, udn, DlnaDevice.DEVICE_TYPE_DMS, ip, port);
        }

        /** upnpClass 如 object.item.videoItem / audioItem / imageItem */
        public MediaServer addItem(String title, String url, String upnpClass, long size) {
            ContentInfo c = new ContentInfo();
            c.id = udn + "/" + (items.size() + 1);
            c.parentId = "0";
            c.title = title;
            c.resourceUrl = url;
            c.mediaClasString = upnpClass;
            c.protocalInfo = "http-get:*:*:*";
            c.size = size;
            items.add(c);
            return this;
        }
    }

    static final List<Device> sDevices = new CopyOnWriteArrayList<>();
    static final List<DlnaController> sControllers = new CopyOnWriteArrayList<>();
    private static volatile ActionListener sActionListener;
    private static volatile MediaServer sLocalServer;

    private DlnaEngine() {
    }

    public static Renderer addRenderer(String name, String udn, String ip, int port, int mirrorPort, int raopPort) {
        Renderer r = new Renderer(name, udn, ip, port, mirrorPort, raopPort);
        add(r);
        return r;
    }

    public static MediaServer addMediaServer(String name, String udn, String ip, int port) {
        MediaServer m = new MediaServer(name, udn, ip, port);
        add(m);
        return m;
    }

    /** 设备上线, 运行中的控制器收到发现通知 */
    public static void add(Device d) {
        remove(d.udn);
        sDevices.add(d);
        announce(d, true);
    }

    /** 设备离线, 运行中的控制器收到离线通知 */
    public static void remove(String udn) {
        Device d = find(udn);
        if (d != null && sDevices.remove(d)) announce(d, false);
    }

    public static Device find(String udn) {
        for (Device d : sDevices) if (d.udn.equals(udn)) return d;
        return null;
    }

    /** 在 ip:port 的设备 */
    public static Device findAt(String ip, int port) {
        for (Device d : sDevices) if (d.ip != null && d.ip.equals(ip) && d.port == port) return d;
        return null;
    }

    static void announce(Device d, boolean online) {
        for (DlnaController c : sControllers) c.callback.onDeviceStatus(d.toDlnaDevice(online));
    }

    static void notifyStatus(Renderer r) {
        for (DlnaController c : sControllers) c.callback.onPlayStatus(r.udn, r.status());
    }

    public static void setActionListener(ActionListener l) {
        sActionListener = l;
    }

    /** 本机的媒体服务器部分启动(非null)或关闭(null), 是否上网络由 add/remove 决定 */
    public static void setLocalServer(MediaServer s) {
        sLocalServer = s;
    }

    public static MediaServer getLocalServer() {
        return sLocalServer;
    }

    /**
     * 远端发送者向本机发送 dps:// 动作。本机引擎(控制器或媒体服务器)未运行时不送达, 返回 false。
     */
    public static boolean sendDpsAction(String from, int port, String url, String parameter) {
        ActionListener l = sActionListener;
        if (l == null || (sControllers.isEmpty() && sLocalServer == null)) return false;
        l.onDpsAction(from, port, url, parameter);
        return true;
    }

    /** 清空网络与引擎状态(测试之间使用) */
    public static void reset() {
        sDevices.clear();
        sControllers.clear();
        sActionListener = null;
        sLocalServer = null;
    }
}
