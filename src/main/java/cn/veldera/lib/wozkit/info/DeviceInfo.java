package cn.veldera.lib.wozkit.info;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 设备标识: Settings.Secure.ANDROID_ID.
     */
    public String Id() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
