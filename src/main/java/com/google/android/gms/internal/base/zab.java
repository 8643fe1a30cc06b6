/*
 * Base Binder that registers itself as the local interface for a descriptor and routes incoming
 * transactions. System codes above LAST_CALL_TRANSACTION go to Binder's default handling; other
 * codes have their interface token checked, then go to dispatchTransaction.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 接口实现者基类
 */
public class zab extends android.os.Binder implements IInterface {

    public zab(String descriptor) {
        // 调用了attachInterface后,queryLocalInterface就会返回这个attach的IInterface,否则会返回null;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;

        if (code > android.os.IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException if the caller wrote a different
            // descriptor, so such calls never reach dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }

        if (handled) {
            return true;
        }

        return dispatchTransaction(code, data, reply, flags);
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
