/*
 * Intent helpers that chain together to open the phone dialer. callPhoneNumber builds an
 * ACTION_DIAL intent with a tel: URI, adds new-task and clear-top flags, and starts it from the
 * activity, printing any launch failure instead of throwing it.
 */
package com.app.base.utils.kt

import android.app.Activity
import android.content.Intent
import android.net.Uri

fun Intent.addClearTopFlag(): Intent {
    return addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
}

fun Intent.addNewTaskFlag(): Intent {
    return addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

fun Intent.startIntentActivity(activity: Activity) {
    activity.startActivity(this)
}

/**
 * Lets Java callers pass the activity as an argument.
 */
@JvmName("callPhoneNumberOf") fun callPhoneNumber(activity: Activity, phoneNumber: String) = activity.callPhoneNumber(phoneNumber)

fun Activity.callPhoneNumber(phoneNumber: String) {
    try {
        // Uri.encode escapes characters such as '#' so the whole number stays in the URI.
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(phoneNumber)}"))
            .addNewTaskFlag()
            .addClearTopFlag()
            .startIntentActivity(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
