package cn.veldera.lib.POCO;

/**
 * SDK 启动配置.
 */
public class StartUpCfg {
    public String AppSecret;
    public String AppId;
    //授权类型
    public String AuthType;
    //开启本地DMC
    public boolean IsEnableLocaldmc;
    //开启本地DMS
    public boolean IsEnableLocaldms;
    public boolean IsPoster;
    //输出日志
    public boolean IsShowLogger;
    //1 logcat, 其它写文件
    public int LoggerType;
    public String MediaServerName;
}
