package com.garnelor.dlna.core;

import com.garnelor.dlna.service.ContentInfo;
import com.garnelor.dlna.service.DlnaDevice;
import com.garnelor.engine.DlnaController;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容设备(DMS), 其内容经控制器浏览得到。
 */
public class ContentDevice extends DeviceBase {
    public static final Devices<ContentDevice> sDevices = new Devices<>();
    private final ArrayList<ContentInfoEx> mContents = new ArrayList<>();

    public ContentDevice(DlnaDevice device) {
        super(device);
    }

    /**
     * 浏览媒体服务器, 按 upnp:class 分为视频/音频/图片/文件, 每类最多保留对应个数(-1 不限)。
     */
    public synchronized void updateContent(DlnaController client, int maxVideo, int maxAudio, int maxImage, int maxFile) {
        mContents.clear();
        List<ContentInfo> items = client == null ? null : client.browse(udnString, "0", 0, -1);
        if (items == null) return;
        int[] max = {maxVideo, maxAudio, maxImage, maxFile};
        int[] count = new int[4];
        for (ContentInfo c : items) {
            String cls = c.mediaClasString == null ? "" : c.mediaClasString;
            if (cls.startsWith("object.container")) continue;
            int type = cls.contains("videoItem") ? ContentInfoEx.MEDIA_TYPE_VIDEO
                    : cls.contains("audioItem") ? ContentInfoEx.MEDIA_TYPE_AUDIO
                    : cls.contains("imageItem") ? ContentInfoEx.MEDIA_TYPE_IMAGE : ContentInfoEx.MEDIA_TYPE_FILE;
            if (max[type] < 0 || count[type] < max[type]) {
                mContents.add(new ContentInfoEx(c, type));
                count[type]++;
            }
        }
    }

    public synchronized ArrayList<ContentInfoEx> getContents(int mediaType) {
        ArrayList<ContentInfoEx> list = new ArrayList<>();
        for (ContentInfoEx c : mContents)
            if (c.getMediaType() == mediaType) list.add(c);
        return list;
    }
}
