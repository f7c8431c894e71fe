/*
 * Returns the sensor service from the context and ignores the scope; the cast throws if the
 * service is missing.
 */
package app.device

import android.content.Context
import android.hardware.SensorManager

class SensorManagerProvider(private val context: Context) : (LocationScope) -> SensorManager {
    override fun invoke(p1: LocationScope): SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
}
