package com.garnelor.application;

import android.os.RemoteException;

import com.garnelor.dlna.service.IDMSService;

/**
 * 设置媒体服务器名字; restart 为 true 时运行中的服务器重启以立即生效。
 */
public class CMDSetName extends Command {
    private final String mName;
    private final boolean mRestart;

    public CMDSetName(String name, boolean restart, ICommandCompleted callback, IDMSService service) {
        super(0, callback, service);
        mName = name;
        mRestart = restart;
    }

    @Override
    protected int run() throws RemoteException {
        return mService.setName(mName, mRestart);
    }
}
