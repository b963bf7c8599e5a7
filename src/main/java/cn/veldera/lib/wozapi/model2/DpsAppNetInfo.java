package cn.veldera.lib.wozapi.model2;

/**
 * 授权服务器的答复: 实例 id, 是否允许 dps://action 通用指令.
 */
public class DpsAppNetInfo {
    private final long id;
    private final boolean iSupportGA;

    public DpsAppNetInfo(long id, boolean iSupportGA) {
        this.id = id;
        this.iSupportGA = iSupportGA;
    }

    public long getId() {
        return id;
    }

    public boolean getiSupportGA() {
        return iSupportGA;
    }
}
