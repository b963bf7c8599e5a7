/*
 * Finds a bindable local port by trying ports in order, binding a throwaway socket to each and
 * releasing the first that succeeds. The socket field carries the bound socket from checkPort to
 * freePort, which reads its port and closes it so the caller can bind that port.
 */
package cn.veldera.lib;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class IpHelper {
    private String TAG = "IpHelper";

    private Socket socket;
    private int beginNum = 49152;
    private int endNum = 65535;

    public int GetFreePortEnd(int endPort) {
        return GetFreePort(beginNum, endPort);
    }

    public int GetFreePortBegin(int beginPort) {
        return GetFreePort(beginPort,  endNum);
    }

    public int GetFreePort() {
        return GetFreePort(beginNum, endNum);
    }

    /**
     * Scans from FreePortBegin up to but not including FreePortEnd, so 65535 is never tried by
     * default. Returns 0 when nothing binds. Example: if 49152 is taken, the bind fails, the
     * socket is reset, and 49153 is tried next.
     */
    public int GetFreePort(int FreePortBegin, int FreePortEnd) {
        int realPort = 0;
        for (int i = FreePortBegin; i < FreePortEnd; i++) {
            if (checkPort(i) == true) {
                realPort = freePort();
                if (realPort > 0) {
                    break;
                }
            }
        }

        return realPort;
    }

    private boolean checkPort(int realPort) {
        try {
            if (socket == null) {
                socket = new Socket();
            }

            SocketAddress socketAddress = new InetSocketAddress(realPort);
            socket.bind(socketAddress);
            return true;
        } catch (IOException e) {
            Log.i(TAG, realPort + ":" + e.getMessage());

            try {
                socket.close();
                socket = null;
            } catch (IOException e2) {
                Log.e(TAG, e2.getMessage());
            }
        }

        return false;
    }

    private int freePort() {
        int realPort = -1;
        if (socket != null && !socket.isClosed()) {
            realPort = socket.getLocalPort();
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return realPort;
    }
}
