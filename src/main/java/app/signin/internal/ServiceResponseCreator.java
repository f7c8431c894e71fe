/*
 * Rebuilds a zai from a Parcel by reading field headers until the end position given by the object
 * header. Field 1 is read as an int and field 2 as a zat through zat.CREATOR; other ids are
 * skipped, so the order in the parcel does not matter. The constructor takes the int first, and
 * missing fields leave 0 and null.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

import safeparcel.ParcelUtils;

public final class ServiceResponseCreator implements Parcelable.Creator<zai> {
    @Override
    public final zai createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        zat accountAccessor = null;
        int taskResult = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelUtils.readHeader(parcel);
            int issueId = ParcelUtils.getFieldId(header);
            if (issueId != 1) {
                if (issueId != 2) {
                    ParcelUtils.skipUnknownField(parcel, header);
                } else {
                    accountAccessor = (zat) ParcelUtils.createParcelable(parcel, header, zat.CREATOR);
                }
            } else {
                taskResult = ParcelUtils.readInt(parcel, header);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new zai(taskResult, accountAccessor);
    }

    @Override
    public final zai[] newArray(int count) {
        return new zai[count];
    }
}
