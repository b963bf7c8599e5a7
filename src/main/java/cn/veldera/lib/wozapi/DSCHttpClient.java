package cn.veldera.lib.wozapi;

import android.content.Context;

import cn.veldera.lib.wozapi.model.DpsInputScreenCode;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 投屏码服务客户端: 数字投屏码 -> 接收端 ip 与端口.
 */
public class DSCHttpClient {
    /**
     * 投屏码服务地址的系统属性及其默认值.
     */
    public static final String DSC_URL_KEY = "wozapi.dsc.url";
    public static final String DEFAULT_DSC_URL = "http://127.0.0.1:18602";
    private static final int TIMEOUT_MS = 10000;

    public DSCHttpClient(Context context) {
    }

    /**
     * 在 io 线程 GET {地址}/pjcode?code=数字; 200 答复 {"ip":"..","port":".."} 时发出并完成;
     * 404 (查无此码) 或其它错误为 onError.
     */
    public Observable<DpsInputScreenCode> GetByPjCode(String code) {
        return Observable.fromCallable(() -> {
            String base = System.getProperty(DSC_URL_KEY, DEFAULT_DSC_URL).replaceAll("/+$", "");
            URL url = new URL(base + "/pjcode?code=" + URLEncoder.encode(code, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                int status = conn.getResponseCode();
                String body = HttpText.body(conn);
                if (status == 404) throw new Exception("投屏码不存在: " + code);
                if (status / 100 != 2) throw new Exception("投屏码查询失败(" + status + "): " + HttpText.message(body));
                JSONObject answer = new JSONObject(body);
                DpsInputScreenCode result = new DpsInputScreenCode();
                result.ip = answer.getString("ip");
                result.port = answer.getString("port");
                return result;
            } finally {
                conn.disconnect();
            }
        }).subscribeOn(Schedulers.io());
    }
}
