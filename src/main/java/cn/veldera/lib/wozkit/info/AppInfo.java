package cn.veldera.lib.wozkit.info;

import android.content.Context;

public class AppInfo {
    private final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    /**
     * 应用标识: 包名.
     */
    public String getAppId() {
        return context.getPackageName();
    }
}
