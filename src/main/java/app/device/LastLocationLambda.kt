/*
 * Blocks the calling thread until a location request on the context's client releases the holder's
 * latch. It then returns the holder's result, which may be a null Location.
 */
package app.device

import android.location.Location

import location.LocationClients

class LastLocationLambda(
    private val locator: LocationHolder
) : (LocationScope) -> Location? {
    override fun invoke(scope: LocationScope): Location? {
        val client = LocationClients.getClient(locator.context)
        val holder = LocationTaskHolder()
        LocationRequestLambda(client).invoke(holder)
        holder.latch.await()
        check(holder.latch.count == 0L)
        return holder.result as Location?
    }
}
