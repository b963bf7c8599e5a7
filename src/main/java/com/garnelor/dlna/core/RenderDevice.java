/*
 * Renderer (DMR) entry: the DeviceBase identity plus the mirroring flag copied from the
 * DlnaDevice. sDevices holds the online renderers that DmcClientWraper updates.
 */
package com.garnelor.dlna.core;

import com.garnelor.dlna.service.DlnaDevice;

/**
 * 渲染设备(DMR)。
 */
public class RenderDevice extends DeviceBase {
    public static final Devices<RenderDevice> sDevices = new Devices<>();
    /** 1: 支持镜像, 0: 不支持 */
    public int bSupportRemoteDesktop;

    public RenderDevice(DlnaDevice device) {
        super(device);
        bSupportRemoteDesktop = device.bSupportRemoteDesktop;
    }
}
