/*
 * Defines the two login modes. Each one gives a localized title from string resources, and because
 * the getter is Composable, the title can only be read during composition.
 */
package com.app.user.account.login.bean

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R

sealed class LoginType {
    // 获取标题的可组合属性
    @get:Composable
    abstract val title: String

    // 手机登录模式（Phone）
    data object Phone : LoginType() {
        // 返回当前登录模式的标题
        @get:Composable
        override val title: String
            get() = stringResource(R.string.phone)
    }

    // 电子邮件
    data object Email : LoginType() {
        @get:Composable
        override val title: String
            get() = stringResource(R.string.chief_account_o_email)
    }
}
