/*
 * Binder interface of DMSService, plus a Stub that works only within one process. The stub
 * attaches itself under DESCRIPTOR, and asInterface returns it through queryLocalInterface.
 */
package com.garnelor.dlna.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * DMSService 的接口(按AIDL的形式手写, 只用于同进程绑定)。返回 int 的调用: 0 成功, 非0 失败。
 */
public interface IDMSService extends IInterface {
    int getSharedType() throws RemoteException;

    int setSharedType(int sharedType) throws RemoteException;

    /** restart 为 true 时若服务器在运行则重启, 使新名字立即生效 */
    int setName(String name, boolean restart) throws RemoteException;

    int triggerDms(boolean start) throws RemoteException;

    /** 在网络上重新通告服务器, seconds 为通告有效期 */
    int broadcast(int seconds) throws RemoteException;

    abstract class Stub extends Binder implements IDMSService {
        private static final String DESCRIPTOR = "com.garnelor.dlna.service.IDMSService";

        public Stub() {
            // Registers this object so that queryLocalInterface in the same process returns it for
            // DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDMSService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // There is no proxy, so null, or a binder whose local interface is not an IDMSService,
            // yields null.
            return (iin instanceof IDMSService) ? (IDMSService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
