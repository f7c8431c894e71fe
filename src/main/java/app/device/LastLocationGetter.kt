/*
 * Returns the last known location for one named provider from the holder's location manager. That
 * manager must be non-null when the getter is invoked.
 */
package app.device

import android.annotation.SuppressLint
import android.location.Location

@SuppressLint("MissingPermission")
class LastLocationGetter(
    private val locationHolder: LocationHolder,
    private val providerName: String,
) : (LocationScope) -> Location? {
    override fun invoke(scope: LocationScope): Location? {
        return locationHolder.locationManager!!.getLastKnownLocation(providerName)
    }
}
