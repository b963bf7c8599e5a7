package cn.veldera.lib.POCO;

import com.garnelor.dlna.service.RenderStatus;

/**
 * 渲染状态加上进度, 缓冲百分比和标题.
 */
public class RenderStatusEx extends RenderStatus {
    public int progress;
    public int bufferingPercent;
    public String titleString;
}
