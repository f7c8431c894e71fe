/*
 * Maps each property tag to its borderless drawable through an extension function, an extension
 * property and a plain function, and the JvmName settings give each of them a distinct name for
 * Java callers.
 */
@file:JvmName("PropertiesTypeKt")

package com.app.base.bean.type

import androidx.annotation.DrawableRes
import com.app.base.R

/**
 * 属性牌照无边框图标
 */
@DrawableRes
fun PropertiesType.getImageResourceWithOutBorder():Int{
  return when (this) {
    PropertiesType.MARGIN -> R.drawable.ic_prop_margin
    PropertiesType.SHORT -> R.drawable.ic_prop_short
    PropertiesType.SHSZCO -> R.drawable.ic_prop_shszco
    // SHCO and SZCO reuse the SHSZCO icon.
    PropertiesType.SHCO -> R.drawable.ic_prop_shszco
    PropertiesType.SZCO -> R.drawable.ic_prop_shszco
    PropertiesType.HK -> R.drawable.ic_prop_hk
    PropertiesType.US -> R.drawable.ic_prop_us
    PropertiesType.BMP -> R.drawable.ic_prop_bmp
    PropertiesType.Delay -> R.drawable.ic_prop_delay
    PropertiesType.Lv1 -> R.drawable.ic_prop_lv1
    PropertiesType.Lv2 -> R.drawable.ic_prop_lv2
  }
}

val PropertiesType.imageResourceWithOutBorder: Int
  /**
   * Renamed because the default getter would have the same JVM signature as the extension
   * function.
   */
  @JvmName("imageResourceWithOutBorderValue") @DrawableRes get() = getImageResourceWithOutBorder()

/**
 * Renamed for the same JVM signature clash with the extension function.
 */
@DrawableRes
@JvmName("getImageResourceWithOutBorderOf")
fun getImageResourceWithOutBorder(properties: PropertiesType): Int = properties.getImageResourceWithOutBorder()
