/*
 * Rebuilds a zaa from a Parcel by reading field headers until the end position from the object
 * header. Fields 1 and 2 are ints and field 3 is an Intent built with Intent.CREATOR; other ids
 * are skipped. The order in the parcel is therefore free, and a repeated id keeps its last value.
 * The constructor gets field 1, then field 2, then the Intent, and absent fields stay 0 or null.
 */
package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zaa;

import safeparcel.ParcelUtils;

public final class SignInResponseCreator implements Parcelable.Creator<zaa> {
    @Override
    public final zaa createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        int connectionResponseCode = 0;
        Intent activityIntent = null;
        int errorCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelUtils.readHeader(parcel);
            int issueId = ParcelUtils.getFieldId(header);
            if (issueId != 1) {
                if (issueId != 2) {
                    if (issueId != 3) {
                        ParcelUtils.skipUnknownField(parcel, header);
                    } else {
                        activityIntent = (Intent) ParcelUtils.createParcelable(parcel, header, Intent.CREATOR);
                    }
                } else {
                    errorCode = ParcelUtils.readInt(parcel, header);
                }
            } else {
                connectionResponseCode = ParcelUtils.readInt(parcel, header);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new zaa(connectionResponseCode, errorCode, activityIntent);
    }

    @Override
    public final zaa[] newArray(int count) {
        return new zaa[count];
    }
}
