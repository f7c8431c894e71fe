/*
 * Opens links outside the app through an ACTION_VIEW intent. openAccount and openMiddlewarePage
 * both open the account-opening URL.
 */
package com.app.base.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.app.ui.utils.web.H5Url

// Pages that open outside the app, in the browser.
object ExternalLinkUtils {

    fun openUrl(url: String?, activity: Activity?) {
        if (url.isNullOrEmpty() || activity == null) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // A failure, such as no app being able to open the link, is printed and then ignored.
            e.printStackTrace()
        }
    }

    // Account opening (eKYC).
    fun openAccount(activity: Activity?) {
        openUrl(H5Url.accountOpenUrl, activity)
    }

    // The page between the app and account opening.
    fun openMiddlewarePage(activity: Activity?) {
        openAccount(activity)
    }
}
