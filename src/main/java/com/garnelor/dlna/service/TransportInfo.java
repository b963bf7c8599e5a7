/*
 * Holds the renderer's transport state string exactly as answered.
 */
package com.garnelor.dlna.service;

/**
 * GetTransportInfo 的结果: STOPPED, PLAYING, PAUSED_PLAYBACK 或 NO_MEDIA_PRESENT。
 */
public class TransportInfo {
    public String state;
}
