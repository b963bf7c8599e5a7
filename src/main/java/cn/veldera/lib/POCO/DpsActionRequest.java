/*
 * Wraps an incoming request as a dps URL plus an optional parameter payload, with source and port
 * kept by OnActionRequestBase. getAction turns the URL into an action name, and the static helpers
 * turn a query string or a JSON body into maps.
 */
package cn.veldera.lib.POCO;

import cn.veldera.lib.wozkit.JsonConvert;
import cn.veldera.lib.wozkit.UrlHelper;
import cn.veldera.lib.wozkit.WozLogger;

import java.util.HashMap;
import java.util.Map;

public class DpsActionRequest extends OnActionRequestBase {
    public static String ProtocolTag="dps://";
    private String dpsUrl;
    private String parameter;

    public DpsActionRequest(String dpsUrl, String parameter) {
        // The short form records an empty source and port 0.
        this("",0, dpsUrl, parameter);
    }

    public DpsActionRequest(String from, int port,String dpsUrl, String parameter) {
        super(from, port);
        this.dpsUrl = dpsUrl;
        this.parameter = parameter;
    }

    /**
     * 原始请求中的可能携带的参数载荷
     * @return
     */
    public String getParameter() {
        return this.parameter;
    }

    /**
     * 剔除头部url中协议标识后，剩下部分为action属性
     * @return
     */
    public String getAction() {
        String action=this.dpsUrl;
        int qusetionIndex=action.indexOf("?");
        if (qusetionIndex>-1){
            action=action.substring(0,qusetionIndex);
        }

        if (action.startsWith(ProtocolTag)) {
            return action.substring(ProtocolTag.length());
        } else {
            return action;
        }
    }

    /**
     * 获取原始来的url
     * @return
     */
    public String getDpsUrl() {
        return this.dpsUrl;
    }

    public static Map<String, String> parseParameter(String params){
        return UrlHelper.GetParams(params);
    }

    public static Map<String, Object> parseBody(String body){
        try {
            return JsonConvert.toMap(body);
        }catch (Exception ex){
            // Any parse failure is logged and yields an empty map, so a malformed body looks the
            // same to callers as an empty one.
            WozLogger.e(ex.getMessage());
            return new HashMap<>();
        }
    }

}
