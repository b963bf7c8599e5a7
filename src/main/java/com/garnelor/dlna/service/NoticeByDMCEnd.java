package com.garnelor.dlna.service;

/**
 * RxEventBus 事件: 本地DMC启动流程结束。
 */
public class NoticeByDMCEnd {
}
