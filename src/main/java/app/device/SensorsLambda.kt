/*
 * Lists every sensor the system manager reports, in the manager's order, keeping only each
 * sensor's name and vendor.
 */
package app.device

import android.hardware.Sensor

class SensorsLambda(private val sensorManager: SensorManagerWrapper) : () -> List<Any> {
    override fun invoke(): List<Any> = with(sensorManager.sensorManager) {
        getSensorList(Sensor.TYPE_ALL).map {
            SensorDescription(it.name, it.vendor)
        }
    }
}
