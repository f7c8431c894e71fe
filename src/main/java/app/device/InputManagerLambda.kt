/*
 * Fetches the InputManager system service on every call, giving null when the system provides
 * none.
 */
package app.device

import android.content.Context
import android.hardware.input.InputManager

class InputManagerLambda(private val context: Context) : () -> InputManager? {
    override fun invoke(): InputManager? =
        context.getSystemService(Context.INPUT_SERVICE) as InputManager?
}
