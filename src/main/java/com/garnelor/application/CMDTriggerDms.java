package com.garnelor.application;

import android.os.RemoteException;

import com.garnelor.dlna.service.IDMSService;

/**
 * 启动(bStarted = true)或停止媒体服务器。
 */
public class CMDTriggerDms extends Command {
    public boolean bStarted;

    public CMDTriggerDms(boolean start, ICommandCompleted callback, IDMSService service) {
        super(5, callback, service);
        bStarted = start;
    }

    @Override
    protected int run() throws RemoteException {
        return mService.triggerDms(bStarted);
    }
}
