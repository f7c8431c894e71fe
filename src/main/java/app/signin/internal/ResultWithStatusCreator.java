/*
 * Rebuilds a zak from a Parcel: the object header gives the end position, and field headers are
 * read until that point. Field 1 is an int, field 2 a ConnectionResult and field 3 a zav, each
 * nested object built with its own CREATOR; other ids are skipped. Field order in the parcel is
 * free, and a repeated id overwrites the earlier value. Missing fields keep their defaults, 0 or
 * null, and the three values reach the zak constructor in field order.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import safeparcel.ParcelUtils;

public final class ResultWithStatusCreator implements Parcelable.Creator<zak> {
    @Override
    public final zak createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        int status = 0;
        ConnectionResult connectionResult = null;
        zav resolveParams = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelUtils.readHeader(parcel);
            int issueId = ParcelUtils.getFieldId(header);
            if (issueId != 1) {
                if (issueId != 2) {
                    if (issueId != 3) {
                        ParcelUtils.skipUnknownField(parcel, header);
                    } else {
                        resolveParams = (zav) ParcelUtils.createParcelable(parcel, header, zav.CREATOR);
                    }
                } else {
                    connectionResult = (ConnectionResult) ParcelUtils.createParcelable(parcel, header, ConnectionResult.CREATOR);
                }
            } else {
                status = ParcelUtils.readInt(parcel, header);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new zak(status, connectionResult, resolveParams);
    }

    @Override
    public final zak[] newArray(int count) {
        return new zak[count];
    }
}
