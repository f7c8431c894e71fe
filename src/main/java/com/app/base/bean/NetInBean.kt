/*
 * Pairs two Double coordinates, x and y, as one point.
 */
package com.app.base.bean

data class NetInBean(val x: Double, val y: Double)
