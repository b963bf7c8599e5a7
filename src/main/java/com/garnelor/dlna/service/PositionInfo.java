/*
 * A renderer's position answer: duration, elapsed time and track URI, kept as strings.
 */
package com.garnelor.dlna.service;

/**
 * GetPositionInfo 的结果, 时间为 "H:MM:SS"。
 */
public class PositionInfo {
    public String duration;
    public String relTime;
    public String trackURI;
}
