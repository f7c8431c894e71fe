/*
 * Offers several composable spellings, as functions and as property getters, of one step: passing
 * an Int colour id to colorResource and returning the Color. Callers can use whichever name they
 * prefer.
 */
package com.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The palette holds resource ids; these read one as a colour of the current configuration.
 */
@Composable
fun Int.colorResource(): Color = colorResource(this)

@Composable
fun themeColor(id: Int): Color = colorResource(id)

@Composable
fun resolveColor(id: Int): Color = colorResource(id)

@Composable
fun Int.toColor(): Color = colorResource(this)

@Composable
fun Int.toComposeColor(): Color = colorResource(this)

@Composable
fun Int.colorRes(): Color = colorResource(this)

val Int.resource: Color
    @Composable get() = colorResource(this)

val Int.composeColor: Color
    @Composable get() = colorResource(this)

val Int.color: Color
    @Composable get() = colorResource(this)
