/*
 * Pairs type and symbol with an image held as Base64 text and as a Bitmap.
 */
package com.app.base.bean

import android.graphics.Bitmap

data class IPOShareResponse(
    val type:String,
    val symbol:String,
    val base64Image:String,
    val bitmap : Bitmap,
)
