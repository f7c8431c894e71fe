package com.app.main.ui.push

import com.engagelab.privates.push.api.NotificationMessage

/**
 *
 * 推送事件传递
 */

data class NotificationArrivedEvent(val message: NotificationMessage)
