/*
 * Plain holder for one item or container from a media server browse; every field is public and set
 * by whoever builds it.
 */
package com.garnelor.dlna.service;

/**
 * 媒体服务器浏览结果中的一项。
 */
public class ContentInfo {
    public String id;
    public String parentId;
    public int childCount;
    public String title;
    public String protocalInfo;
    public String resourceUrl;
    public String thumbnailUrl;
    /** upnp:class, 如 object.item.videoItem */
    public String mediaClasString;
    public long size;
}
