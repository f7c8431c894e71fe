/*
 * Receives incoming binder transactions for the sign-in callback interface and turns them into
 * calls on SignInCallbacks. dispatchTransaction reads each known code's arguments in the order the
 * sender wrote them and checks that no data is left. It then replies with writeNoException and
 * returns true. Unknown codes return false.
 */
package app.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import binder.BinderStub;
import binder.ParcelHelper;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only code 8 is forwarded; the other known codes are read and acknowledged
    @Override
    public final boolean dispatchTransaction(int code, Parcel inputData, Parcel outputData, int flags) {
        // Each readTypedObject consumes the next value, so for code 3 the ConnectionResult must
        // precede the zaa in the parcel.
        if (code == 3) {
            ConnectionResult connectionResult = (ConnectionResult) ParcelHelper.readTypedObject(inputData, ConnectionResult.CREATOR);
            zaa response = (zaa) ParcelHelper.readTypedObject(inputData, zaa.CREATOR);
            ParcelHelper.enforceNoDataAvail(inputData);
        } else if (code == 4) {
            Status status = (Status) ParcelHelper.readTypedObject(inputData, Status.CREATOR);
            ParcelHelper.enforceNoDataAvail(inputData);
        } else if (code == 6) {
            Status status2 = (Status) ParcelHelper.readTypedObject(inputData, Status.CREATOR);
            ParcelHelper.enforceNoDataAvail(inputData);
        } else if (code == 7) {
            Status status3 = (Status) ParcelHelper.readTypedObject(inputData, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelHelper.readTypedObject(inputData, GoogleSignInAccount.CREATOR);
            ParcelHelper.enforceNoDataAvail(inputData);
        } else if (code == 8) {
            // onSignInResult runs only after the parcel has been checked as fully read.
            zak signInResponse = (zak) ParcelHelper.readTypedObject(inputData, zak.CREATOR);
            ParcelHelper.enforceNoDataAvail(inputData);
            onSignInResult(signInResponse);
        } else if (code == 9) {
            zag signInCertificates = (zag) ParcelHelper.readTypedObject(inputData, zag.CREATOR);
            ParcelHelper.enforceNoDataAvail(inputData);
        } else {
            // Unknown codes return before any reply is written.
            return false;
        }
        // Every handled code, forwarded or not, gets a reply with no exception.
        outputData.writeNoException();
        return true;
    }
}
