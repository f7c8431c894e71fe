package com.app.ui.ui.compose

/**
 * ComposeLock 回调接口
 */
interface ComposeLockCallback {

}
