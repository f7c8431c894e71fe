/*
 * Rebuilds a zag from a Parcel by reading field headers until the end position taken from the
 * object header. Field 1 is read as a string list and field 2 as a string, and any other id is
 * skipped. Because of this, fields may arrive in any order and a repeated id keeps its last value.
 * Absent fields stay null.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import safeparcel.ParcelUtils;

import java.util.ArrayList;

public final class AuthorizedScopesCreator implements Parcelable.Creator<zag> {
    @Override
    public final zag createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        ArrayList grantedScopes = null;
        String appId = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelUtils.readHeader(parcel);
            int issueId = ParcelUtils.getFieldId(header);
            if (issueId != 1) {
                if (issueId != 2) {
                    ParcelUtils.skipUnknownField(parcel, header);
                } else {
                    appId = ParcelUtils.createString(parcel, header);
                }
            } else {
                grantedScopes = ParcelUtils.createStringList(parcel, header);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new zag(grantedScopes, appId);
    }

    @Override
    public final zag[] newArray(int count) {
        return new zag[count];
    }
}
