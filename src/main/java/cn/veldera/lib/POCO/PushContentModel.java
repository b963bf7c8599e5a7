package cn.veldera.lib.POCO;

/**
 * 推送内容.
 */
public class PushContentModel {
    public String ResourceUrl;
    public String Title;
    public String DeviceUdn;
    //0 视频, 1 音频, 2 图片, 3 文件
    public int MediaType;
    //upnp:class, 如 object.item.videoItem
    public String MediaClasString;
}
