/*
 * Declares an empty singleton with no members.
 */
package com.app.base.utils

object VibrateUtils
