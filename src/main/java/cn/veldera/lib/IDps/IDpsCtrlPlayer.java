/*
 * Declares playback control for pushed media. Push takes a full PushContentModel, while PushVideo,
 * PushImage and PushAudio take a URL, a title and a target RenderDevice; every push returns a
 * ReturnMsg. Query reports PlayerStatus asynchronously, and the remaining calls steer playback.
 */
package cn.veldera.lib.IDps;

import cn.veldera.lib.POCO.PlayerStatus;
import cn.veldera.lib.POCO.PushContentModel;
import cn.veldera.lib.POCO.ReturnMsg;

import com.garnelor.dlna.core.RenderDevice;

import io.reactivex.Observable;

public interface IDpsCtrlPlayer {
    /**
     * 推送媒体内容
     * @param pushCtn 推送模型
     * @return 推送结果
     */
    ReturnMsg Push(PushContentModel pushCtn);

    ReturnMsg PushVideo(String url, String title, RenderDevice render);

    ReturnMsg PushImage(String url, String title, RenderDevice render);

    ReturnMsg PushAudio(String url, String title, RenderDevice render);

    /**
     * 查询播放器状态
     */
    Observable<PlayerStatus> Query();

    /**
     * 播放控制函数
     */
    void Play();
    void Stop();
    void Pause();

    /**
     * Speed is passed as a string, whereas volume and seek position are ints.
     */
    void SetSpeed(String speed);
    void SetVolume(int volume);
    void SetSeek(int ts);

}
