package cn.veldera.lib.IDps;

import com.garnelor.dlna.service.DlnaDevice;

/**
 * DMC 搜索回调: 服务状态, 设备上下线, 文件列表到达.
 */
public interface IDpsOpenDmcBrowser {
    void DMCServiceStatusNotify(int status);

    void DlnaDeviceStatusNotify(DlnaDevice dlnaDevice);

    void DlnaFilesNotify(String id, int startIndex, int requestCount, int totalCount, int returnCount);
}
