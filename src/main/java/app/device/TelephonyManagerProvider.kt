/*
 * Gets the telephony service from the context and ignores the scope; it returns null instead of
 * throwing when the service is absent or of another type.
 */
package app.device

import android.content.Context
import android.telephony.TelephonyManager

class TelephonyManagerProvider(private val context: Context) : (LocationScope) -> TelephonyManager? {
    override fun invoke(p1: LocationScope): TelephonyManager? {
        val service = context.getSystemService(Context.TELEPHONY_SERVICE)
        return if (service is TelephonyManager) service else null
    }
}
