/*
 * Value the engine reports when a device appears or disappears; DmcClientWraper files it into the
 * renderer or media server list by type and online.
 */
package com.garnelor.dlna.service;

/**
 * 引擎报告的一个设备：发现(online = true)或离线(online = false)。
 */
public class DlnaDevice {
    /**
     * Any other type value is forwarded to listeners but stored in neither list.
     */
    public static final int DEVICE_TYPE_DMS = 1;
    public static final int DEVICE_TYPE_DMR = 2;

    public String name;
    public String udn;
    public int type;
    public String ip;
    public int port;
    /** 1: 支持镜像(远程桌面), 0: 不支持 */
    public int bSupportRemoteDesktop;
    public boolean online;

    public DlnaDevice(String name, String udn, int type, String ip, int port, int bSupportRemoteDesktop, boolean online) {
        this.name = name;
        this.udn = udn;
        this.type = type;
        this.ip = ip;
        this.port = port;
        this.bSupportRemoteDesktop = bSupportRemoteDesktop;
        this.online = online;
    }
}
