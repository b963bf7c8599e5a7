/*
 * Mutable playback status that a renderer fills and passes to its listener and to
 * DlnaPlayStatusNotify.
 */
package com.garnelor.dlna.service;

/**
 * 渲染器的播放状态。
 */
public class RenderStatus {
    /** 0 停止, 1 播放, 2 暂停, -1 无媒体 */
    public int state = 0;
    /** 传输状态原文, 如 PLAYING */
    public String stateString;
    public String urlString;
    /** 时长(秒) */
    public int duration;
    /** 0 正常, 非0 出错 */
    public int errcode;
}
