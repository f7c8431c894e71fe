/*
 * Returns the device manufacturer string from the platform build info.
 */
package app.device

import android.os.Build

object ManufacturerLambda : () -> String {
    override fun invoke(): String = Build.MANUFACTURER
}
