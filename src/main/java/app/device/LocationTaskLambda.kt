/*
 * Starts one location request on the client. Success goes to LocationResultCallback with the
 * holder, and failure stores null and releases the latch a caller waits on.
 */
package app.device

import location.LocationClient

class LocationTaskLambda(private val client: LocationClient) : (LocationTaskHolder) -> Unit {

    override operator fun invoke(holder: LocationTaskHolder) {
        val task = client.requestLocation()
        val onLocation = LocationResultCallback(holder)
        task.onSuccess { value ->
            onLocation(value)
        }
            .onFailure {
                // If the latch is already released, a result that was set earlier is not
                // overwritten with null.
                if (holder.latch.count == 0L) {
                    return@onFailure
                }
                holder.result = null
                holder.latch.countDown()
            }
    }
}
