// Stand-in for ijkplayer's native tv.danmaku.ijk.media.player.IjkMediaPlayer (not served by the
// registry). It decodes nothing: an existing local file (path or file:// URL) prepares
// asynchronously on the main Looper, plays for the time set by the system property
// "ijk.standin.durationMs" (default 300 ms, scaled by setSpeed) and completes; anything else fails
// through OnErrorListener after prepareAsync. Time is SystemClock.uptimeMillis.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Options, the log level, the Surface and the SurfaceHolder are only stored and change nothing
 * here, and the info, buffering, video-size, output-format and timed-text listeners are kept but
 * never called, whereas ijkplayer passes options to its native core, renders video to the surface
 * and reports those events while decoding. getTcpSpeed always returns 0 in this stub, where
 * ijkplayer reports the measured network speed.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_ERROR = 6;
    private static int sLogLevel;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mOptions = new HashMap<>();
    private String mPath;
    private boolean mPrepared, mPlaying;
    private long mDuration, mPos, mSince;
    private float mSpeed = 1f;
    private Surface mSurface;
    private SurfaceHolder mHolder;

    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;
    private OnSeekCompleteListener mOnSeekComplete;
    private OnBufferingUpdateListener mOnBufferingUpdate;
    private OnVideoSizeChangedListener mOnVideoSizeChanged;
    private OnVideoOutputFormatChangedListener mOnVideoOutputFormatChanged;
    private OnTimedTextListener mOnTimedText;

    private final Runnable mComplete = () -> {
        mPos = mDuration;
        mPlaying = false;
        if (mOnCompletion != null) mOnCompletion.onCompletion(this);
    };

    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPath = path;
    }

    @Override
    public void prepareAsync() {
        String p = mPath == null ? null : mPath.startsWith("file://") ? mPath.substring(7) : mPath;
        boolean ok = p != null && !p.contains("://") && new File(p).isFile();
        mHandler.post(() -> {
            if (!ok) {
                if (mOnError != null) mOnError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                return;
            }
            mPrepared = true;
            mDuration = Long.getLong("ijk.standin.durationMs", 300L);
            mPos = 0;
            if (mOnPrepared != null) mOnPrepared.onPrepared(this);
        });
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) return;
        mPlaying = true;
        mSince = SystemClock.uptimeMillis();
        schedule();
    }

    private void schedule() {
        mHandler.removeCallbacks(mComplete);
        if (mPlaying) mHandler.postDelayed(mComplete, (long) Math.max(0, (mDuration - mPos) / mSpeed));
    }

    @Override
    public void pause() {
        if (!mPlaying) return;
        mPos = getCurrentPosition();
        mPlaying = false;
        schedule();
    }

    @Override
    public void stop() {
        mPlaying = false;
        mPos = 0;
        schedule();
    }

    @Override
    public void reset() {
        stop();
        mPrepared = false;
        mPath = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        reset();
        mOnPrepared = null;
        mOnCompletion = null;
        mOnError = null;
        mOnInfo = null;
        mOnSeekComplete = null;
        mOnBufferingUpdate = null;
        mOnVideoSizeChanged = null;
        mOnVideoOutputFormatChanged = null;
        mOnTimedText = null;
        mSurface = null;
        mHolder = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mDuration : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPlaying) return mPos;
        return Math.min(mDuration, mPos + (long) ((SystemClock.uptimeMillis() - mSince) * mSpeed));
    }

    @Override
    public void seekTo(long msec) {
        if (!mPrepared) return;
        mPos = Math.max(0, Math.min(msec, mDuration));
        mSince = SystemClock.uptimeMillis();
        schedule();
        mHandler.post(() -> {
            if (mOnSeekComplete != null) mOnSeekComplete.onSeekComplete(this);
        });
    }

    public void setSpeed(float speed) {
        if (speed <= 0) return;
        mPos = getCurrentPosition();
        mSince = SystemClock.uptimeMillis();
        mSpeed = speed;
        schedule();
    }

    /** 本地文件不经网络 */
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfo = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekComplete = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdate = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChanged = listener;
    }

    @Override
    public void setOnVideoOutputFormatChangedListener(OnVideoOutputFormatChangedListener listener) {
        mOnVideoOutputFormatChanged = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedText = listener;
    }
}
