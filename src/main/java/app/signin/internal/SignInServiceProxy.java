/*
 * Client side of the sign-in service binder. signIn writes the interface token, the request and
 * the callbacks binder, then sends them as transaction 12.
 */
package app.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zai;

import binder.BinderProxy;
import binder.ParcelHelper;

public final class SignInServiceProxy extends BinderProxy implements IInterface {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(zai request, SignInCallbacks callbacks) throws RemoteException {
        Parcel packetData = obtainAndWriteInterfaceToken();
        // The request must be written before the callbacks, matching the order in which the
        // receiving side reads them.
        ParcelHelper.writeTypedObject(packetData, request);
        ParcelHelper.writeStrongInterface(packetData, callbacks);
        transactAndReadException(12, packetData);
    }
}
