package com.garnelor.application;

import android.os.RemoteException;

import com.garnelor.dlna.service.IDMSService;

/**
 * 在网络上重新通告媒体服务器, seconds 为通告有效期。
 */
public class CMDBroadcast extends Command {
    private final int mSeconds;

    public CMDBroadcast(int seconds, ICommandCompleted callback, IDMSService service) {
        super(6, callback, service);
        mSeconds = seconds;
    }

    @Override
    protected int run() throws RemoteException {
        return mService.broadcast(mSeconds);
    }
}
