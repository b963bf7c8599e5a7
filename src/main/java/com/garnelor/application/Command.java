package com.garnelor.application;

import android.os.RemoteException;

import com.garnelor.dlna.service.IDMSService;

/**
 * 发给 DMSService 的命令。execute 调用服务并经 commandCompleted 报告结果:
 * 0 成功, 非0 失败(服务为空或调用抛出异常时为 -1)。
 */
public abstract class Command {
    public int cmdType;
    protected IDMSService mService;
    private ICommandCompleted mCallback;

    public interface ICommandCompleted {
        boolean commandCompleted(Command cmd, int value);
    }

    protected Command(int cmdType, ICommandCompleted callback, IDMSService service) {
        this.cmdType = cmdType;
        this.mCallback = callback;
        this.mService = service;
    }

    /** 对服务的实际调用 */
    protected abstract int run() throws RemoteException;

    public void execute() {
        int value;
        if (mService == null) {
            value = -1;
        } else {
            try {
                value = run();
            } catch (RemoteException e) {
                e.printStackTrace();
                value = -1;
            }
        }
        if (mCallback != null)
            mCallback.commandCompleted(this, value);
    }
}
