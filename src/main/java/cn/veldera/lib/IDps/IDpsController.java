/*
 * Declares how the app drives the DPS service. StartService takes a StartUpCfg and reports through
 * an Observable<Boolean>. SendGeneralAction passes an action and data string and returns a string.
 * Four getters hand out sub-controllers for content devices, render devices, authorization and
 * playback. Both listener setters return the controller, so registrations can be chained.
 */
package cn.veldera.lib.IDps;

import cn.veldera.lib.POCO.StartUpCfg;

import io.reactivex.Observable;

/**
 * description: APP与外部交互的接口
 */
public interface IDpsController {
    /**
     * 开始服务主函数，完整的选项
     * @param startup 启动参数配置集
     * @return Observable
     */
    Observable<Boolean> StartService(StartUpCfg startup);

    /**
     * 关闭服务
     */
    void Close();

    /**
     * 发送DPS标准指令
     */
    String SendGeneralAction(String action, String data);

    /**
     * 获取启动配置参数
     */
    StartUpCfg GetStartUpCfg();

    /**
     * 服务状态
     */
    boolean IsStartUp();

    /**
     * 远端地址
     */
    String RemoteUrl();

    /**
     * 断开远端连接
     */
    int  Disconnect();

    /**
     * 获取内容设备控制
     */
    IDpsContentDevice getContentDevice();

    /**
     * 获取渲染设备控制
     */
    IDpsRenderDevice getRenderDevice();

    /**
     * Returns the authorization sub-controller, whose calls are declared in IDpsDeviceAuther.
     */
    IDpsDeviceAuther getDpsAuther();

    /**
     * 播放控制函数
     */
    IDpsCtrlPlayer getDpsPlayer();

    /**
     * 注册回调
     */
    IDpsController SetDmcBrowserListener(IDpsOpenDmcBrowser callback);

    /**
     * 注册回调
     */
    IDpsController SetPushReady(IDpsOpenPushReady callback);

}
