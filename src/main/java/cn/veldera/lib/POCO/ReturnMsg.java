package cn.veldera.lib.POCO;

/**
 * 操作结果: 是否成功与失败原因.
 */
public class ReturnMsg {
    public boolean isOk;
    public String errMsg;

    public ReturnMsg(boolean isOk, String errMsg) {
        this.isOk = isOk;
        this.errMsg = errMsg;
    }
}
