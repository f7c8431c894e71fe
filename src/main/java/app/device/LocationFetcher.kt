/*
 * Fetches the device's last known location synchronously, then hands it to the provider together
 * with the current time and maxAge.
 */
package app.device

import android.location.Location

import geolocation.LocationClientFactory

class LocationFetcher(private val provider: LastLocationProvider, private val maxAge: Int) : (LocationScope) -> Any? {
    override fun invoke(scope: LocationScope): Any? {
        val client = LocationClientFactory.create(provider.dependencies.context)
        val request = LastLocationRequest(client)
        val latchHolder = LocationResultHolder()
        request.invoke(latchHolder)
        // Blocks the calling thread until the request's callback counts the latch down; there is
        // no timeout.
        latchHolder.latch.await()
        check(latchHolder.latch.count == 0L)
        val location = latchHolder.location as Location
        // Thread.interrupted() clears the interrupt flag as it reports it, so the interrupt is
        // carried by the thrown exception instead.
        if (Thread.interrupted()) throw InterruptedException()
        return provider.fromLocation(location, CurrentTimeSource.value(), maxAge)
    }
}
