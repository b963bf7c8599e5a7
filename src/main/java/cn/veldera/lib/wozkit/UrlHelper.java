package cn.veldera.lib.wozkit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlHelper {
    /**
     * 解析查询参数: 可传完整 url (取 '?' 之后, '#' 之前) 或裸查询串 "a=1&b=2".
     * 值按 UTF-8 做 URL 解码; 无 '=' 的项值为 ""; 同名参数后者覆盖前者.
     */
    public static Map<String, String> GetParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) return params;
        String query = url;
        int q = url.indexOf('?');
        if (q > -1) {
            query = url.substring(q + 1);
        } else if (url.contains("://")) {
            return params;//不带查询串的 url
        }
        int hash = query.indexOf('#');
        if (hash > -1) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq > -1 ? pair.substring(0, eq) : pair;
            String value = eq > -1 ? pair.substring(eq + 1) : "";
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
