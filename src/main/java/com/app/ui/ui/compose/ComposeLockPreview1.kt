package com.app.ui.ui.compose

/**
 * ComposeLock 回调实现
 */
class ComposeLockPreview1 : ComposeLockCallback {

}
