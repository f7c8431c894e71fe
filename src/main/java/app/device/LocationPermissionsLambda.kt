/*
 * Reports which location permissions the app holds. The list has the fine marker, the coarse
 * marker, both in that order, or neither.
 */
package app.device

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class LocationPermissionsLambda(private val context: ContextHolder2) : (LocationScope) -> List<Any> {
    override fun invoke(scope: LocationScope): List<Any> = buildList {
        if (ContextCompat.checkSelfPermission(
                context.appContext, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            add(FineLocationPermission)
        }
        // This check runs whatever the fine result was, so a grant of coarse access alone still
        // yields one entry.
        if (ContextCompat.checkSelfPermission(
                context.appContext, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            add(CoarseLocationPermission)
        }
    }
}
