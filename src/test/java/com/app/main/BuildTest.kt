/*
 * Checks, under a plain Application instead of MyApplication, that the build gives the expected
 * package name, string resources (one of them formatted with an argument) and App theme. It also
 * checks that VertifyUtils.isValidEmail accepts a dotted address and rejects one without an @
 * sign, a blank string and null.
 */
package com.app.main

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.app.base.utils.VertifyUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's manifest, resources and theme as aapt built them, and a rule of the compiled code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun resourcesAndThemeResolve() {
        assertEquals("com.app.chief", context.packageName)
        assertEquals("Chief Trade", context.getString(com.app.base.R.string.app_name))
        assertEquals("Login location: Tokyo", context.getString(com.app.base.R.string.login_location, "Tokyo"))
        // The App style is applied with force onto a new, empty theme, so the attribute read below
        // comes from App or the styles it inherits from.
        val theme = context.resources.newTheme().apply { applyStyle(com.app.base.R.style.App, true) }
        val attrs = theme.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.windowActionBar))
        // The default is true, so the assertion passes only when the theme sets windowActionBar to
        // false, not when the attribute is simply absent.
        assertFalse(attrs.getBoolean(0, true))
        attrs.recycle()
    }

    @Test
    fun emailRule() {
        assertTrue(VertifyUtils.isValidEmail("a.b@c.com"))
        assertFalse(VertifyUtils.isValidEmail("a.b.c.com"))
        assertFalse(VertifyUtils.isValidEmail(" "))
        assertFalse(VertifyUtils.isValidEmail(null))
    }
}
