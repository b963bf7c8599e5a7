package com.garnelor.dlna.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * VideoPlayerIJK.setListener 的监听者, 作为当前播放器的 OnPreparedListener。
 */
public interface VideoPlayerListener extends IMediaPlayer.OnPreparedListener {
}
