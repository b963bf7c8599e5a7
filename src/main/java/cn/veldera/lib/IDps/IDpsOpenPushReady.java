package cn.veldera.lib.IDps;

import com.garnelor.dlna.service.RenderStatus;

/**
 * 渲染状态变化回调.
 */
public interface IDpsOpenPushReady {
    void ready(RenderStatus status);
}
