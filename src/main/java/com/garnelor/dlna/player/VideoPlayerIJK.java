/*
 * Wraps an IjkMediaPlayer that renders into a SurfaceHolder. load and loadbysurface each call
 * createPlayer, which stops and releases any previous player, applies the format and player
 * options and attaches the listeners, then set the data source and display and call prepareAsync.
 * Preparation is reported to the listener given to setListener, or else to a listener that does
 * nothing, so playback starts only when a caller invokes start. Video size callbacks store the
 * dimensions in the public videoWidth and videoHeight fields. The remaining methods forward to the
 * current player and return 0 or false when there is none.
 */
package com.garnelor.dlna.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class VideoPlayerIJK {
    /**
     * Both fields always hold the same instance: this one is typed as the interface, and
     * mijkMediaPlayer is the concrete type needed for setSpeed and getTcpSpeed.
     */
    private IMediaPlayer mMediaPlayer = null;
    private IjkMediaPlayer mijkMediaPlayer = null;
    private static final String TAG = "MyIJKPlayer";
    private Context mContext;
    /**
     * Stays empty until setVideoPath is first called; load reads the data source from here.
     */
    private String mPath = "";// video path

    private SurfaceView surfaceView;
    /**
     * Used as the display by load and resized on video size changes; it is set by loadbysurface or
     * setDisplay.
     */
    private SurfaceHolder videoSurfceHolder = null;
    public Handler videoMainHandler = null;
    private VideoPlayerListener listener;
    public int videoHeight = 0;
    public int videoWidth = 0;

    private class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * Each surface change rebuilds the player and reloads mPath through load.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            load();
        }

        public void surfaceCreated(SurfaceHolder holder) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {

            Log.i("player_debug", "IJKplayer " + "OnCompletionListener");


        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Log.i("player_debug", "IJKplayer " + "VideoSizeChanged " + "width=" + width + " height=" + height + " sar_num=" + sar_num + " sar_den=" + sar_den);
            // Zero sizes are ignored, so the earlier dimensions and holder size stay in place.
            if (width == 0 || height == 0) {
                return;
            }
            videoHeight = height;
            videoWidth = width;

            // Modify video size here
            Log.e(TAG, "onVideoSizeChanged videoWidth=" + videoWidth + ", videoHeight=" + videoHeight);
            if (videoSurfceHolder != null) {
                // setFixedSize makes the surface buffer match the video's pixel size.
                videoSurfceHolder.setFixedSize(videoWidth, videoHeight);
            }
        }
    };
    private IMediaPlayer.OnVideoOutputFormatChangedListener mVideoOutputFormatChangedListener = new IMediaPlayer.OnVideoOutputFormatChangedListener() {

        @Override
        public void onVideoOutputFormatChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Log.i("player_debug", "IJKplayer " + "VideoOutputFormatChanged " + "width=" + width + " height=" + height + " sar_num=" + sar_num + " sar_den=" + sar_den);
            // Unlike the size-changed listener, this one records the dimensions but does not
            // resize the holder.
            if (width == 0 || height == 0) {
                return;
            }
            videoHeight = height;
            videoWidth = width;

            Log.e(TAG, "onVideoOutputFormatChanged videoWidth=" + videoWidth + ", videoHeight=" + videoHeight);
        }
    };
    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {


        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {


            return true;
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer mp) {


        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {


        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {


            return true;
        }
    };

    private IMediaPlayer.OnTimedTextListener mTimedTextListener = new IMediaPlayer.OnTimedTextListener() {

        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        }
    };


    /**
     * The first call, while mPath is still empty, only stores the path, and loading waits for load
     * to be triggered elsewhere, for example by surfaceChanged. Later calls store the path and
     * reload at once. For example, "a.mp4" is first stored, then "b.mp4" triggers load.
     */
    public void setVideoPath(String path) {
        if (TextUtils.equals("", this.mPath)) {
            this.mPath = path;
        } else {
            this.mPath = path;
            load();
        }
    }

    /**
     * If setDataSource fails, the method returns, leaving the newly created player unprepared.
     */
    private void load() {
        createPlayer();
        try {
            mMediaPlayer.setDataSource(mPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mMediaPlayer.setDisplay(videoSurfceHolder);
        mMediaPlayer.prepareAsync();
    }

    /**
     * Plays the mPath parameter, which shadows the field, so the stored path is left unchanged;
     * only the holder is saved.
     */
    public void loadbysurface(SurfaceHolder holder,String mPath) {
        this.videoSurfceHolder = holder;
        createPlayer();
        try {
            mMediaPlayer.setDataSource(mPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mMediaPlayer.setDisplay(holder);
        mMediaPlayer.prepareAsync();
    }

    private void createPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // The log level is set through a static method, so it applies to the native library as a
        // whole, not just this instance.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seekable", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        // mediacodec and mediacodec-hevc turn on hardware decoding, and framedrop lets frames be
        // dropped when video falls behind.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        // Only the protocols listed here may be opened for a data source.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data");

        mijkMediaPlayer = ijkMediaPlayer;
        mMediaPlayer = ijkMediaPlayer;
        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
        mMediaPlayer.setOnVideoOutputFormatChangedListener(mVideoOutputFormatChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        // Lets a listener registered before any player existed still receive the prepared
        // callback.
        mMediaPlayer.setOnPreparedListener(listener != null ? listener : mPreparedListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
    }

    private void initVideoView(Context context) {
    }

    /**
     * Applies to the current player, and createPlayer installs it on each new instance.
     */
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
        if (this.mMediaPlayer != null)
            this.mMediaPlayer.setOnPreparedListener(listener);
    }


    /**
     * The holder is stored as well, so the next player created by load uses it too.
     */
    public void setDisplay(SurfaceHolder mHolder) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setDisplay(mHolder);
        }
        this.videoSurfceHolder = mHolder;
    }

    public void start() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.start();
        }
    }

    /**
     * Both references are nulled, so later calls become no-ops until a load creates a new player.
     */
    public void release() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.mijkMediaPlayer = null;
        }
    }

    public void pause() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.pause();
        }

    }

    public void stop() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stop();
        }
    }

    public void reset() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.reset();
        }
    }

    /**
     * Returns the player's duration in milliseconds, or 0 when no player exists.
     */
    public long getDuration() {
        if (this.mMediaPlayer != null) {
            return this.mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public long getCurrentPosition() {
        if (this.mMediaPlayer != null) {
            return this.mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void seekTo(long time) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.seekTo(time);
        }
    }

    public boolean isPlaying() {
        if (this.mMediaPlayer != null) {
            return this.mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Applies only to the current player; a player created later by createPlayer starts at its
     * default speed.
     */
    public void setSpeed(float speed) {
        if (mijkMediaPlayer != null) {
            mijkMediaPlayer.setSpeed(speed);
        }
    }

    /**
     * Returns 0 when no player exists.
     */
    public long getTcpSpeed() {
        if (mijkMediaPlayer != null) {
            return mijkMediaPlayer.getTcpSpeed();
        }
        return 0;
    }

}
