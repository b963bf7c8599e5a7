package cn.veldera.lib.wozkit;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 日志入口. isDebug 为 false 时什么都不记; 否则每条交给所有已加入的插件.
 */
public class WozLogger {
    public static boolean isDebug = false;
    private static final String TAG = "WozLogger";
    private static final List<Logger.LogAdapter> adapters = new CopyOnWriteArrayList<>();

    public static void addLogAdapter(Logger.LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void clearLogAdapters() {
        adapters.clear();
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (!isDebug) return;
        // null 消息记为 "null", logcat 不接受 null
        for (Logger.LogAdapter adapter : adapters) {
            adapter.log(priority, tag, String.valueOf(msg));
        }
    }
}
