/*
 * Plays a looping slideshow of local videos and images listed in a JSON file in the app's external
 * Downloads folder. onCreate sets up the views and a first IjkMediaPlayer, then starts a
 * background thread that reads and parses the list and posts back to the UI thread to play the
 * item at currentIndex. The end of each item calls playNext: a video completing, a video error, a
 * failed setDataSource, or an image's timer firing on mainHandler. playNext rebuilds the player,
 * advances the index modulo the list size and plays the next item, so playback cycles through the
 * list. The TextureView's Surface is kept in a field and handed to each new player, and a local
 * broadcast with the finish action closes the activity.
 */
package com.garnelor.dlna.player;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.veldera.core.R;

import com.bumptech.glide.Glide;
import com.garnelor.application.GarneLorUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LoopPlayerActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener {

    /**
     * 媒体项的数据类，用于存储媒体文件信息
     */
    public static class MediaItem {
        public enum MediaType {
            VIDEO, IMAGE
        }

        public final String path;       // 媒体文件在本地的绝对路径
        public final MediaType type;    // 媒体类型 (VIDEO 或 IMAGE)
        public final long durationMs;   // 图片的显示时长(毫秒)，对视频无效

        public MediaItem(String path, MediaType type, long durationMs) {
            this.path = path;
            this.type = type;
            this.durationMs = durationMs;
        }
    }

    private static final String TAG = "LoopPlayerActivity";
    /**
     * A local broadcast carrying exactly this action makes FinishReceiver finish the activity; it
     * is matched again in onReceive.
     */
    private static final String ACTION_FINISH_LOOP_PLAYER_ACTIVITY = "com.garnelor.dlna.player.FINISH_LOOP_PLAYER_ACTIVITY";
    private static final int PERMISSION_REQUEST_CODE = 100;

    private FrameLayout container;
    private ImageView imageView;
    private TextureView textureView;
    private IjkMediaPlayer ijkPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture. It is null until onSurfaceTextureAvailable and again
     * after onSurfaceTextureDestroyed, and playNext passes it to every replacement player.
     */
    Surface surface;

    private Handler mainHandler;
    /**
     * Null until the loader thread posts the parsed list back to the UI thread; the player
     * listeners, playNext and onResume all index into it.
     */
    private List<MediaItem> mediaList; // 存储解析好的媒体项列表
    /**
     * Position in mediaList of the item now showing; playNext wraps it back to 0 after the last
     * item.
     */
    private int currentIndex = 0;
    /**
     * Pending timer that advances past the current image. playNext clears it to null, while
     * pauseCurrentPlayback only removes it from the handler so that onResume can post it again.
     */
    private Runnable photoDisplayRunnable; // 用于图片定时轮播的任务
    /**
     * Set by playVideo and cleared by displayImage; it decides whether playNext stops the player
     * and whether onResume restarts video or re-posts the image timer.
     */
    private boolean isPlayingVideo = false;

    private FinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        runOnUiThread(() -> getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_loop_player);

        // The permission request is asynchronous, so onCreate continues without waiting for the
        // user's answer.
        checkPermissions();

        // 1. 初始化 View 和播放器
        container = findViewById(R.id.container);
        imageView = findViewById(R.id.imageView);
        textureView = findViewById(R.id.textureView);
        // The Surface arrives later through onSurfaceTextureAvailable, which attaches it to
        // whichever player exists at that moment.
        textureView.setSurfaceTextureListener(this);
        mainHandler = new Handler(Looper.getMainLooper());

        initIjkPlayer();

        // 2. 启动异步任务加载媒体列表
        loadMediaListFromCache();

        // 3. 注册广播接收器
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter(ACTION_FINISH_LOOP_PLAYER_ACTIVITY);
        // Registered with the local broadcast manager only, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    /**
     * 检查并请求必要的存储权限
     */
    private void checkPermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> denied = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 初始化 IJKPlayer 实例，包括设置所有必要的监听器
     */
    private void initIjkPlayer() {
        // These listeners apply only to the first player; playNext installs matching listeners on
        // each replacement it builds.
        ijkPlayer = new IjkMediaPlayer();
        ijkPlayer.setOnCompletionListener(mp -> {
            // Completion can only follow playCurrentItem, so mediaList is already set when this
            // runs.
            Log.d(TAG, "Video completed: " + mediaList.get(currentIndex).path);
            playNext(); // 当前项播放结束，自动播放下一项
        });
        ijkPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "Video error: what=" + what + ", extra=" + extra);
            playNext(); // 发生错误时，尝试播放下一项
            return true; // 返回 true 表示错误已被处理
        });
        ijkPlayer.setOnPreparedListener(mp -> {
            Log.d(TAG, "Video prepared, starting playback.");
            mp.start();
        });
    }

    private List<MediaItem> createMediaList() {
        return new ArrayList<>();
    }

    /**
     * 从JSON字符串解析媒体列表的核心逻辑
     * @param json 包含媒体列表的JSON格式字符串
     * @return 解析后的 MediaItem 列表
     */
    private List<MediaItem> parseMediaListFromJson(String json) {
        // Expects a top-level array of objects with "type" and "path" strings and an optional
        // "duration" in ms. For example,
        // [{"type":"image","path":"/a.jpg"},{"type":"Video","path":"/b.mp4"}] yields IMAGE with
        // 5000 ms and VIDEO with 5000 ms (unused). Any exception, such as malformed JSON or a
        // missing type or path, stops parsing and returns only the items collected so far, which
        // may be none.
        List<MediaItem> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String typeStr = obj.getString("type");
                String path = obj.getString("path");
                long duration = obj.optLong("duration", 5000L); // 若缺失 duration 字段，则默认5秒

                MediaItem.MediaType type;
                // Type matching is case-insensitive; any other value skips only that entry.
                if ("VIDEO".equalsIgnoreCase(typeStr)) {
                    type = MediaItem.MediaType.VIDEO;
                } else if ("IMAGE".equalsIgnoreCase(typeStr)) {
                    type = MediaItem.MediaType.IMAGE;
                } else {
                    Log.w(TAG, "Unknown media type: " + typeStr + ", skipping.");
                    continue;
                }
                list.add(new MediaItem(path, type, duration));
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse JSON media list", e);
        }
        return list;
    }

    /**
     * 从缓存文件加载媒体列表，并在UI线程上开始播放
     */
    private void loadMediaListFromCache() {
        // 在后台线程执行，避免阻塞UI
        new Thread(() -> {
            // The list file is media_list.json inside the app-specific external Downloads
            // directory.
            String cachePath = getApplicationContext().getExternalFilesDir(
                            Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath() + "/media_list.json";
            StringBuilder jsonStrBuilder = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new FileReader(cachePath))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine strips line terminators, so the lines are joined with no separator
                    // between them.
                    jsonStrBuilder.append(line);
                }
                // 解析完成后，调用 parseMediaListFromJson 并在UI线程上更新UI
                final List<MediaItem> loadedList = parseMediaListFromJson(jsonStrBuilder.toString());
                // mediaList is assigned on the UI thread, where every playback method also runs.
                // The isFinishing check keeps playback from starting after finish has been
                // requested.
                runOnUiThread(() -> {
                    this.mediaList = loadedList;
                    if (!mediaList.isEmpty() && !isFinishing()) {
                        playCurrentItem(); // 列表加载完成后，播放第一项
                    } else {
                        Log.w(TAG, "Media list is empty or activity is finishing.");
                    }
                });
            } catch (IOException e) {
                // On a read failure mediaList stays null and nothing is played.
                Log.e(TAG, "Failed to read media list from: " + cachePath, e);
            }
        }).start();
    }

    /**
     * 根据当前索引播放媒体项
     */
    private void playCurrentItem() {
        if (mediaList.isEmpty()) return;

        MediaItem currentItem = mediaList.get(currentIndex);
        Log.d(TAG, "Playing item " + currentIndex + ": " + currentItem.path + " (Type: " + currentItem.type + ", Duration: " + currentItem.durationMs + "ms)");

        if (currentItem.type == MediaItem.MediaType.VIDEO) {
            playVideo(currentItem.path);
        } else if (currentItem.type == MediaItem.MediaType.IMAGE) {
            displayImage(currentItem.path, currentItem.durationMs);
        }
    }

    /**
     * 播放视频文件
     */
    private void playVideo(String path) {
        try {
            // Only one of the two views is visible at a time; displayImage reverses this pair.
            imageView.setVisibility(View.GONE);
            if (textureView.getVisibility() != View.VISIBLE) {
                textureView.setVisibility(View.VISIBLE);
            }
            isPlayingVideo = true;
            ijkPlayer.setDataSource(path);
            // Playback does not begin here; the prepared listener calls start once preparation
            // completes.
            ijkPlayer.prepareAsync(); // 准备播放，准备完成后会回调 OnPreparedListener
        } catch (IOException e) {
            Log.e(TAG, "Failed to prepare video: " + path, e);
            // An IOException from setDataSource skips straight to the next item.
            playNext(); // 如果准备失败，尝试播放下一项
        }
    }

    /**
     * 显示图片文件，并为其设置定时器以便在 duration 结束后播放下一项
     */
    private void displayImage(String path, long duration) {
        // Glide loads asynchronously, so the duration timer starts when this method runs, not when
        // the image appears. A duration of 5000 calls playNext 5 s later.
        textureView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        isPlayingVideo = false;

        // 使用 Glide 加载图片
        Glide.with(this).load(path).into(imageView);

        // 取消上一张图片的定时任务（如果存在）
        if (photoDisplayRunnable != null) {
            // Removing the old timer keeps two pending runnables from each advancing the index.
            mainHandler.removeCallbacks(photoDisplayRunnable);
        }

        // 创建一个新的定时任务，在 duration 后调用 playNext
        photoDisplayRunnable = this::playNext;
        mainHandler.postDelayed(photoDisplayRunnable, duration);
    }

    /**
     * 统一的播放下一项逻辑 (作为事件驱动的核心)
     */
    private void playNext() {
        // 停止当前可能在进行的播放（视频或图片定时器）
        if (isPlayingVideo && ijkPlayer != null) {
            // The player is stopped only when a video was showing; for an image the timer below is
            // cancelled instead.
            ijkPlayer.stop();
        }
        if (photoDisplayRunnable != null) {
            mainHandler.removeCallbacks(photoDisplayRunnable);
            photoDisplayRunnable = null;
        }

        // 释放旧的播放器实例
        if (ijkPlayer != null) {
            // A fresh player is built for every item. If the surface is null at this point, the
            // new player has no output until onSurfaceTextureAvailable sets one.
            ijkPlayer.release();
        }
        // 重新初始化播放器，并重新绑定 Surface
        ijkPlayer = new IjkMediaPlayer();
        ijkPlayer.setSurface(this.surface);
        // 重新设置所有监听器
        ijkPlayer.setOnCompletionListener(mp -> playNext());
        ijkPlayer.setOnErrorListener((mp, what, extra) -> {
            playNext();
            return true;
        });
        ijkPlayer.setOnPreparedListener(mp -> {
            Log.d(TAG, "Video prepared, starting playback.");
            mp.start();
        });

        // 更新索引并播放
        currentIndex = (currentIndex + 1) % mediaList.size();
        playCurrentItem();
    }

    /**
     * 暂停当前正在播放的视频或图片轮播
     */
    private void pauseCurrentPlayback() {
        // Video is paused only if it is actually playing.
        if (isPlayingVideo && ijkPlayer != null && ijkPlayer.isPlaying()) {
            ijkPlayer.pause();
        }
        if (photoDisplayRunnable != null) {
            // The runnable is kept rather than nulled, so onResume can post it again; it then
            // waits the item's full duration, not the time that was left.
            mainHandler.removeCallbacks(photoDisplayRunnable);
        }
    }

    /**
     * 释放播放器资源的统一方法
     */
    private void releasePlayer() {
        if (ijkPlayer != null) {
            // ijkPlayer is nulled after release so that the null checks in onResume and the
            // surface callbacks skip it.
            ijkPlayer.release();
            ijkPlayer = null;
        }
        if (photoDisplayRunnable != null) {
            mainHandler.removeCallbacks(photoDisplayRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes what onPause paused: the video, or the image timer with that item's duration.
        if (isPlayingVideo && ijkPlayer != null) {
            ijkPlayer.start();
        } else if (photoDisplayRunnable != null) {
            mainHandler.postDelayed(photoDisplayRunnable, mediaList.get(currentIndex).durationMs);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseCurrentPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在Activity销毁时，调用统一的释放方法
        releasePlayer();

        // 重置全局状态标志
        GarneLorUtil.bLoopPlayerStarted = false;

        // 注销广播接收器
        if (finishReceiver != null) {
            // Pairs with the registration in onCreate.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    // --- TextureView Listener Implementation ---

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "SurfaceTexture available");
        // The new Surface is also attached to the current player, if there is one, so a player
        // built before the texture existed gets its output here.
        surface = new Surface(surfaceTexture);
        if (ijkPlayer != null) {
            ijkPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "SurfaceTexture destroyed");
        // 当 SurfaceTexture 销毁时，让播放器解除 Surface 绑定
        if (ijkPlayer != null) {
            // The player is detached before the Surface is released, so it stops drawing into it
            // first.
            ijkPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true; // 返回true表示由系统释放 SurfaceTexture
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // 视频的每一帧更新时会调用此方法，无需操作
    }

    // 广播接收器，用于接收外部指令来关闭此Activity
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only admits this one.
            if (ACTION_FINISH_LOOP_PLAYER_ACTIVITY.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
