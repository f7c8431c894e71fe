/*
 * Holds four Compose observable flags, all starting false, that control which user popup dialogs
 * are visible.
 */
package com.app.main.ui.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class WindowsUserPopupVM : ViewModel() {

    /**
     * Popup dialog
     */
    val isShowOffLineDialog = mutableStateOf(false)

    val isShowVerifyDialog = mutableStateOf(false)

    val isShowOpenBADialog = mutableStateOf(false)

    val isShowFrozenDialog = mutableStateOf(false)

}
