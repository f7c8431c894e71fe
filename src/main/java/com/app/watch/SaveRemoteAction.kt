/*
 * Adapts WatchVM.saveToRemote into a plain () -> Unit callback.
 */
package com.app.watch

import com.app.watch.vm.WatchVM

class SaveRemoteAction(val vm: WatchVM) : () -> Unit {
    override fun invoke() {
        vm.saveToRemote()
    }
}
