/*
 * Saves a bitmap to the device's image store and opens the system share chooser for it in a single
 * step.
 */
package com.app.base.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object ImageUtil {

    // Saves the bitmap to the gallery and offers it to the share sheet; requestCode comes back in
    // the activity's onActivityResult.
    fun saveAndShareImage(activity: Activity?, bitmap: Bitmap, requestCode: Int) {
        activity ?: return
        try {
            val uri = MediaStore.Images.Media.insertImage(
                activity.contentResolver, bitmap, "share_${System.currentTimeMillis()}", null
            ) ?: return
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                // This lets the chosen app read the image through its content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
        } catch (e: Exception) {
            // Failures are printed and otherwise ignored, so the caller gets no signal.
            e.printStackTrace()
        }
    }
}
