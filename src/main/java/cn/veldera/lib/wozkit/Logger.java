package cn.veldera.lib.wozkit;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志输出插件: WozLogger 把每条日志交给已加入的 LogAdapter.
 */
public class Logger {
    /**
     * 一种日志输出方式; priority 取 android.util.Log 的级别 (Log.INFO, Log.WARN, Log.ERROR).
     */
    public interface LogAdapter {
        void log(int priority, String tag, String message);
    }

    /**
     * 输出到 logcat.
     */
    public static class LogcatLogAdapter implements LogAdapter {
        @Override
        public void log(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }
    }

    /**
     * 追加写入外部存储根目录下 wozlog/woz-yyyyMMdd.log, 每条一行; 写不进去时丢弃该条.
     */
    public static class DiskLogAdapter implements LogAdapter {
        private final File dir;

        public DiskLogAdapter() {
            dir = new File(Environment.getExternalStorageDirectory(), "wozlog");
        }

        private File logFile() {
            return new File(dir, "woz-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        }

        @Override
        public synchronized void log(int priority, String tag, String message) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            String level = priority == Log.ERROR ? "E" : priority == Log.WARN ? "W" : "I";
            dir.mkdirs();
            try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile(), true), StandardCharsets.UTF_8)) {
                w.write(time + " " + level + "/" + tag + ": " + message + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
