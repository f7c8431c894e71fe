/*
 * Error callback that discards its argument, including null, and does nothing.
 */
package app.device

import com.fingerprintjs.android.fpjs_pro.Error

object ErrorIgnoreLambda : (Error?) -> Unit {
    override fun invoke(p1: Error?) = Unit
}
