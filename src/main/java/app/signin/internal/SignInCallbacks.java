/*
 * Binder interface with one callback that receives a zak.
 */
package app.signin.internal;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(zak response);
}
