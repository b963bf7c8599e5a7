package cn.veldera.lib.wozkit.info;

/**
 * StartService 时写入的应用常量, 授权校验时读出.
 */
public class DpsAppConst {
    private static String appId;
    private static String macType;
    private static String secret;

    public static void setAppId(String appId) {
        DpsAppConst.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setMacType(String macType) {
        DpsAppConst.macType = macType;
    }

    public static String getMacType() {
        return macType;
    }

    public static void setSecret(String secret) {
        DpsAppConst.secret = secret;
    }
}
