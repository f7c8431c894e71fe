/*
 * Sets the target's lastReset to Clock.now() each time it runs.
 */
package app.device

class ResetStateAction(private val target: ConfigTarget) : () -> Unit {
    override fun invoke() {
        target.lastReset = Clock.now()
    }
}
