package cn.veldera.lib.wozkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前网络: 连接类型与 Wi-Fi 名称.
 */
@SuppressWarnings("deprecation")
public class NetHelper {
    private final Context context;

    public NetHelper(Context context) {
        this.context = context;
    }

    /**
     * -1 未连接, 否则为活动网络的类型: 0 移动网络, 1 Wi-Fi, 9 以太网.
     */
    public int getConnectedType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return -1;
        return info.getType();
    }

    /**
     * 当前 Wi-Fi 的 SSID, 去掉两端引号; 读不到时为 "<unknown ssid>".
     */
    public String WifiName() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.isEmpty()) return "<unknown ssid>";
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
