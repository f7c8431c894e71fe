/*
 * Composable wrapper that passes the view model, the navigation controller and the viewport flag
 * on to OptionUI.
 */
package com.app.trade.quotation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.app.base.Nav3Controller
import com.app.trade.quotation.vm.UsOptionVM
import kotlin.jvm.internal.Ref

internal class OptionPages(
    private val vm: UsOptionVM,
    private val navController: Nav3Controller,
    private val isTargetInViewport: Ref.ObjectRef<MutableState<Boolean>>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        composePages()
    }
    @Composable
    fun composePages() {
        // The ref is read at composition time, so OptionUI gets whichever MutableState the ref
        // holds at that moment.
        OptionUI(vm, navController, isTargetInViewport.element)
    }
}
