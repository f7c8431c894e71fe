/*
 * Finds the Activity behind a Context by following baseContext through the wrappers, testing for
 * Activity first because an Activity is itself a wrapper. Java code calls the nullable-context
 * form as getActivityOf.
 */
package com.app.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

// The activity behind a context, unwrapping ContextWrappers; null when there is none.
fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

@JvmName("getActivityOf")
fun getActivity(context: Context?): Activity? = context?.getActivity()
