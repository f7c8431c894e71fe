/*
 * Declares an enum with exactly two constants, Left and Right, and no other state.
 */
package com.app.chart.model

enum class PriceInfoWindowLocation { Left, Right }
