/*
 * Returns the SIM country code from the wrapped telephony manager.
 */
package app.device

class SimCountryLambda(
    private val telephony: TelephonyManagerWrapper
) : () -> String {
    override fun invoke(): String = telephony.telephonyManager.simCountryIso
}
