package com.garnelor.application;

import android.os.RemoteException;

import com.garnelor.dlna.service.IDMSService;

/**
 * 设置共享的内容类型(DMSService.SHARED_TYPE_* 位组合)。
 */
public class CMDSetContents extends Command {
    private final int mSharedType;

    public CMDSetContents(int sharedType, ICommandCompleted callback, IDMSService service) {
        super(2, callback, service);
        mSharedType = sharedType;
    }

    @Override
    protected int run() throws RemoteException {
        return mService.setSharedType(mSharedType);
    }
}
