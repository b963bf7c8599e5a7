package com.garnelor.dlna.service;

/**
 * RxEventBus 事件: DMSService 的媒体服务器已就绪, 可以绑定。
 */
public class NoticeByDMSEnd {
}
