/*
 * Reacts to every tap on the element it is attached to by calling the group type repository's
 * toggleRiseDrop.
 */
package com.app.watch

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.app.watch.vm.WatchVM

object ShowPricePercentageTapHandler:PointerInputEventHandler {
    private fun onTap(offset: Offset){
        WatchVM.GroupTypeRepo.toggleRiseDrop()
    }
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps handling gestures until the pointer input scope is cancelled.
        detectTapGestures(onTap = {onTap(offset = it)})
    }
}
