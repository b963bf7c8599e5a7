package cn.veldera.lib.wozapi;

import android.content.Context;
import android.text.TextUtils;

import cn.veldera.lib.wozapi.model2.DpsAppNetInfo;
import cn.veldera.lib.wozkit.info.AppInfo;
import cn.veldera.lib.wozkit.info.DeviceInfo;
import cn.veldera.lib.wozkit.info.DpsAppConst;

import io.reactivex.Observable;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 授权校验.
 */
public class CheckStrategy {
    /**
     * 授权服务器地址的系统属性及其默认值.
     */
    public static final String LICENSE_URL_KEY = "wozapi.license.url";
    public static final String DEFAULT_LICENSE_URL = "http://127.0.0.1:18601/";

    /**
     * 向授权服务器 POST JSON {appid, secret, deviceid, mactype, sdk}; 答复 2xx 且
     * {"code":0,"id":long,"supportGA":bool} 时发出 DpsAppNetInfo 并完成.
     * 非 2xx 或 code 非 0 为拒绝: 直接 onError, 不重试. 连接失败或超时 (IOException) 在 isRetry 时
     * 每隔 retryDelay 秒重试, 最多 retryCount 次, 之后 onError.
     * appid 取 DpsAppConst.getAppId(), 未设置时取包名.
     *
     * @param secret     应用密钥
     * @param retryCount 网络失败后的最多重试次数
     * @param retryDelay 重试间隔, 秒
     * @param sdkVersion SDK 版本号
     * @param isRetry    网络失败时是否重试
     * @param timeout    连接与读取超时, 秒
     */
    public Observable<DpsAppNetInfo> RxCheck(Context ctx, String secret, int retryCount, int retryDelay,
                                             int sdkVersion, boolean isRetry, int timeout) {
        String appId = TextUtils.isEmpty(DpsAppConst.getAppId()) ? new AppInfo(ctx).getAppId() : DpsAppConst.getAppId();
        String deviceId = new DeviceInfo(ctx).Id();
        Observable<DpsAppNetInfo> check = Observable.fromCallable(() -> {
            byte[] request = new JSONObject().put("appid", appId).put("secret", secret).put("deviceid", deviceId)
                    .put("mactype", DpsAppConst.getMacType()).put("sdk", sdkVersion)
                    .toString().getBytes(StandardCharsets.UTF_8);
            URL url = new URL(System.getProperty(LICENSE_URL_KEY, DEFAULT_LICENSE_URL));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setConnectTimeout(timeout * 1000);
                conn.setReadTimeout(timeout * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request);
                }
                int status = conn.getResponseCode();
                String body = HttpText.body(conn);
                if (status / 100 != 2) {
                    throw new Exception("授权失败(" + status + "): " + HttpText.message(body));
                }
                JSONObject answer = new JSONObject(body);
                int code = answer.getInt("code");
                if (code != 0) {
                    throw new Exception("授权失败(" + code + "): " + answer.optString("msg"));
                }
                return new DpsAppNetInfo(answer.getLong("id"), answer.optBoolean("supportGA"));
            } finally {
                conn.disconnect();
            }
        });
        if (!isRetry) return check;
        return check.retryWhen(errors -> {
            AtomicInteger tries = new AtomicInteger();
            return errors.flatMap(e -> {
                if (e instanceof IOException && tries.incrementAndGet() <= retryCount) {
                    return Observable.timer(retryDelay, TimeUnit.SECONDS);
                }
                return Observable.error(e);
            });
        });
    }
}
