/*
 * Holds one LocationManager, fixed at construction, in a public final field.
 */
package app.device;

import android.location.LocationManager;

public final class LocationHolder {
    public final LocationManager locationManager;

    public LocationHolder(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
}
