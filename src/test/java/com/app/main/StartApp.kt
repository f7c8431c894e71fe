/*
 * start points the app at the local server, launches MainActivity, idles the main looper twenty
 * times 50 ms apart, and then prints the top route and saves a PNG of the decor view. routeShown,
 * which AppRun.route also uses, has the instrumentation save the activity's state into an empty
 * Bundle. It then walks that Bundle depth first for strings that name NavKey classes and takes the
 * last one found as the top of the back stack.
 */
package com.app.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.app.main.ui.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, "Start"): the backend stand-in on 127.0.0.1, the app launched from its
 * manifest (providers, MyApplication, then MainActivity), the route shown printed and a screenshot
 * saved to target/start.png. Not a test: surefire's default names leave it out; run it by name.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        StandIn.pointApp()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            scenario.onActivity { activity ->
                println("route shown: " + routeShown(activity))
                val view = activity.window.decorView
                // The bitmap matches the decor view's size; the NATIVE graphics mode set on this
                // class is what lets view.draw paint real pixels into it.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target").mkdirs()
                // PNG is lossless, so the quality value of 100 does not change the output.
                File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: target/start.png")
            }
        }
    }

    companion object {
        /** The top key of the Navigation3 back stack, read from the state that the activity saves. */
        fun routeShown(activity: MainActivity): String? {
            val state = Bundle()
            try {
                // This runs the activity's own state-saving path, into which the back stack is
                // written.
                InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state)
            } finally {
                // saving moves the activity's lifecycle back to CREATED; it is still shown, so it goes back
                (activity.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
            }
            // Names are collected in walk order, so their order follows the saved lists.
            val names = mutableListOf<String>()
            collect(state, names)
            // Null when no NavKey class name was found. The last name is the top key as long as
            // the saved stack lists its keys from the bottom up.
            return names.lastOrNull()
        }

        private fun collect(value: Any?, names: MutableList<String>) {
            // Keys are sorted so the walk does not depend on the Bundle's hash order. A string is
            // kept only when Class.forName finds a class that is a NavKey, so a saved string equal
            // to UserScreen.Login's class name is kept, while ordinary text or an unknown class
            // name is dropped by runCatching.
            when (value) {
                is Bundle -> value.keySet().sorted().forEach { collect(value.get(it), names) }
                is Iterable<*> -> value.forEach { collect(it, names) }
                is Array<*> -> value.forEach { collect(it, names) }
                is String -> if (runCatching { NavKey::class.java.isAssignableFrom(Class.forName(value)) }.getOrDefault(false)) names += value
            }
        }
    }
}
