package cn.veldera.lib.wozapi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 读取 HttpURLConnection 的答复文本.
 */
class HttpText {
    /**
     * 答复正文 (UTF-8); 出错状态读错误流, 没有正文时为 "".
     */
    static String body(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) return "";
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    /**
     * 错误答复里的 "msg"; 不是 JSON 时为正文本身.
     */
    static String message(String body) {
        try {
            return new JSONObject(body).optString("msg", body);
        } catch (JSONException e) {
            return body;
        }
    }
}
