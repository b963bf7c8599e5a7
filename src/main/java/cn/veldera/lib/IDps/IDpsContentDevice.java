package cn.veldera.lib.IDps;

import cn.veldera.lib.POCO.ReturnMsg;

import com.garnelor.dlna.core.ContentDevice;
import com.garnelor.dlna.core.ContentInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容设备 (DMS): 在线列表, 连接, 按媒体类型取内容.
 */
public interface IDpsContentDevice {
    List<String> GetAllOnlineDevicesName();

    ArrayList<ContentDevice> GetAllOnlineDevices();

    ReturnMsg ConnectByNamString(String deviceName);

    ReturnMsg ConnectByUdnString(String udn);

    ArrayList<ContentInfoEx> GetMediaContent(int mediaType);
}
