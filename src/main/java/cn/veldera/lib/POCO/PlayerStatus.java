package cn.veldera.lib.POCO;

/**
 * 播放器状态: state 0 停止, 1 播放, 2 暂停, -1 无媒体; 时长与进度为秒, *Str 为 "H:M:S".
 */
public class PlayerStatus {
    public int state;
    public String durationStr;
    public int duration;
    public String progressStr;
    public int progress;
    public String trackURI;
    public int volume;
}
