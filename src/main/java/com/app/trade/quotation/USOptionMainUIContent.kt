/*
 * Composes the top bar of the US option page from the current option, wiring up back navigation
 * and the search action.
 */
package com.app.trade.quotation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.app.base.Nav3Controller
import com.app.trade.bean.OptionBean
import com.app.trade.quotation.vm.UsOptionVM
import kotlin.jvm.internal.Ref

internal class USOptionMainUIContent(
    private val vm: UsOptionVM,
    private val isTargetInViewport: Ref.ObjectRef<MutableState<Boolean>>,
    private val optionDelegate: State<OptionBean?>,
    private val navController: Nav3Controller,
    private val showSearchDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        composeContent()
    }
    @Composable
    fun composeContent() {
        val currentData = getOptionBeanValue(optionDelegate)
        // Reading the ref here hands TopUI whichever MutableState it holds at composition time.
        val snapListState = isTargetInViewport.element

        TopUI(
            bean = currentData,
            vm = vm,
            isVisible = snapListState,
            onBack = { navController.popBackStack() },
            searchClick = remember {
                {
                    // The enclosing lambda is remembered, so TopUI receives the same instance
                    // across recompositions. Tapping search only flips the shared flag that the
                    // caller passed in.
                    showSearchDialog.value = true
                }
            }
        )
    }
}
