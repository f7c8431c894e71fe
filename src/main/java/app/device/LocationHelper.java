package app.device;

import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;

/**
 * Groups the Context, LocationManager and Geocoder used together for location work.
 */
public final class LocationHelper {
    public final Context context;
    public final LocationManager locationManager;
    public final Geocoder geocoder;

    public LocationHelper(Context context, LocationManager locationManager, Geocoder geocoder) {
        this.context = context;
        this.locationManager = locationManager;
        this.geocoder = geocoder;
    }

    /**
     * Geocoder can be absent on some devices, so check this before relying on geocoding.
     */
    public static boolean isGeocoderPresent() {
        return Geocoder.isPresent();
    }
}
