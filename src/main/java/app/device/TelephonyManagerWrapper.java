package app.device;

import android.telephony.TelephonyManager;

/**
 * Holds the TelephonyManager passed in at construction.
 */
public final class TelephonyManagerWrapper {
    public final TelephonyManager telephonyManager;

    public TelephonyManagerWrapper(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
