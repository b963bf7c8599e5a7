package cn.veldera.lib.POCO;

/**
 * 收到的动作请求的来源地址与端口.
 */
public class OnActionRequestBase {
    private final String from;
    private final int port;

    public OnActionRequestBase(String from, int port) {
        this.from = from;
        this.port = port;
    }

    public String getFrom() {
        return from;
    }

    public int getPort() {
        return port;
    }
}
