/*
 * Adds each location provider's last known location, converted by LocationSource.toLocationEntry
 * with the request period, to a shared result list. Interruption is checked before and after each
 * provider, so a cancelled run stops between providers with InterruptedException. Entries added
 * before the stop stay in the list.
 */
package app.device

import android.annotation.SuppressLint

@SuppressLint("MissingPermission")
class LastKnownLocationCollector(
    private val locationSource: LocationSource,
    private val requestPeriodInSeconds: Int,
    private val results: ArrayList<LocationAndTimestamp>,
) : (LocationScope) -> Unit {
    override fun invoke(scope: LocationScope) {
        // locationManager must be non-null here, or the collector throws before reading any
        // provider.
        val allProviders: List<String> = locationSource.locationHolder.locationManager!!.allProviders
        allProviders.toList().forEach { provider ->
            if (Thread.interrupted()) throw InterruptedException()

            // A provider that fails or has no location yields null.
            val lastKnownLocation = OutcomeUtils.getOrDefault(
                OutcomeConverter.convert(
                    ResultUtils.fromResult(
                        runCatching {
                            locationSource.locationHolder.locationManager!!.getLastKnownLocation(provider)
                        },
                    ),
                ),
                null,
            )

            // The conversion receives a null location for providers that had none.
            val location = LocationSource.toLocationEntry(
                locationSource,
                lastKnownLocation,
                provider,
                requestPeriodInSeconds,
            )
            // Checked again after the conversion, so an interrupt during it stops the run before
            // anything is added.
            if (Thread.interrupted()) throw InterruptedException()

            // A null entry from the conversion adds nothing for that provider.
            if (location != null) {
                results.add(location)
            }
        }
    }
}
