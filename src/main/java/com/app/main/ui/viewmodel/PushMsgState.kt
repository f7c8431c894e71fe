package com.app.main.ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.engagelab.privates.push.api.NotificationMessage

/**
 *
 * 推送消息
 */
@Stable
data class PushMsgState(
    var pushMsg: MutableState<NotificationMessage> = mutableStateOf(NotificationMessage()),

    )
