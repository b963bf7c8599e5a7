package cn.veldera.lib.wozapi.model;

/**
 * 投屏码查到的接收端地址.
 */
public class DpsInputScreenCode {
    public String ip;
    public String port;
}
