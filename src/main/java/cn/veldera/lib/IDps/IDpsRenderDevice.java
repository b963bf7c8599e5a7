package cn.veldera.lib.IDps;

import cn.veldera.lib.POCO.ReturnMsg;

import com.garnelor.dlna.core.RenderDevice;

import java.util.ArrayList;

/**
 * 渲染设备 (DMR): 在线列表与连接.
 */
public interface IDpsRenderDevice {
    ArrayList<RenderDevice> GetAllOnlineDevices();

    ReturnMsg ConnectByNamString(String deviceName);

    ReturnMsg ConnectByUdnString(String udn);
}
