/*
 * Base for one renderer, addressed by the UDN given at construction. Subclasses implement
 * transport, seek, volume, mute and the two string-returning action calls. This class keeps a
 * RenderStatus and gives it to a single listener whenever notifyStatusChanged runs. The listener
 * always receives the mStatus object itself, not a copy, so it sees exactly what was last written
 * into it.
 */
package com.garnelor.dlna.core;

import com.garnelor.dlna.service.PositionInfo;
import com.garnelor.dlna.service.RenderStatus;
import com.garnelor.dlna.service.TransportInfo;

/**
 * 渲染器的公共基类: 持有目标UDN与播放状态, 状态变化时通知监听者。
 */
public abstract class ContentRenderBase {
    protected String mRenderUdn;
    protected RenderStatus mStatus = new RenderStatus();
    protected int mBufferingPercents = 0;
    /**
     * Only one listener is held at a time: setting another replaces it, and null removes it.
     */
    private IStatusChangedListener mListener = null;

    public interface IStatusChangedListener {
        void onStatusChanged(RenderStatus status);
    }

    public ContentRenderBase(String udn) {
        mRenderUdn = udn;
    }

    public void setStatusChangedListener(IStatusChangedListener listener) {
        mListener = listener;
    }

    public void notifyStatusChanged() {
        // The field is read once into a local, so a listener cleared between the null check and
        // the call cannot cause a NullPointerException.
        IStatusChangedListener l = mListener;
        if (l != null)
            l.onStatusChanged(mStatus);
    }

    public abstract void setDataSource(String path, String metaData);

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    /** 跳到第 seconds 秒 */
    public abstract void seek(int seconds);

    /** 当前位置(秒) */
    public abstract int getPos();

    public abstract PositionInfo getPositionInfo();

    public abstract TransportInfo getTransportInfo();

    public abstract String getCurrentTransportActions();

    public abstract boolean getMute(String channelName);

    public abstract void setMute(String channelName, boolean enable);

    public abstract int getVolume(String channelName);

    public abstract void setVolume(String channelName, int volume);

    public abstract String setGeneralAction(String channelName, String paramStr);

    public abstract String setDpsAction(String channelName, String paramStr);
}
