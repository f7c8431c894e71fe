/*
 * Reports whether the active network uses a VPN transport, and returns
 * Failure(PermissionDeniedError) when ACCESS_NETWORK_STATE is not granted.
 */
package app.device

import android.Manifest
import android.content.pm.PackageManager
import android.net.NetworkCapabilities

import androidx.core.content.ContextCompat

class NetworkTransportCheck(private val netHolder: NetworkHolder) : () -> Outcome {
    override fun invoke(): Outcome {
        val permissionResult = ContextCompat.checkSelfPermission(netHolder.context, Manifest.permission.ACCESS_NETWORK_STATE)
        if (permissionResult != PackageManager.PERMISSION_GRANTED) return Failure(PermissionDeniedError)
        // With no active network, or no capabilities for it, the !! operators throw a
        // NullPointerException out of invoke rather than returning a Failure.
        val activeNetwork = netHolder.connectivityManager!!.activeNetwork!!
        val capabilities = netHolder.connectivityManager!!.getNetworkCapabilities(activeNetwork)!!
        return Success(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
    }
}
