package com.app.user.account.login.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.ui.base.BaseUiState
import com.app.user.account.login.bean.LoginType

/**
 * Description: 登录界面UI状态class
 */
@Stable
data class LoginUiState(
    //phone or email 要显示哪个类型
    val loginType: MutableState<LoginType> = mutableStateOf(LoginType.Email),

    //对应的dialog显示状态
    val isShowNoMatchDialog: MutableState<Boolean> = mutableStateOf(false),
    val isShowFrozenDialog: MutableState<Boolean> = mutableStateOf(false),

    //对应的提示信息
    var currentErrorMsg: String = "",
) : BaseUiState() {

    //phone or email 所展示的列表数据
    val loginTypeList: List<LoginType> = listOf(LoginType.Email, LoginType.Phone)
}
