package com.app.user.account.register

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.titleStyle
import com.app.ui.theme.withPrimaryColor
import com.app.ui.ui.compose.statusBarHeight

@Composable
fun SettingPwdSuccessScreen(navController: Nav3Controller) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.current.pageBackground.colorResource())
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(statusBarHeight() + 96.dp))
        Image(painterResource(R.mipmap.icon_sign_success), null, Modifier.size(72.dp))
        Spacer(Modifier.height(24.dp))
        Text(stringResource(R.string.user_setting_new_pwd_str), style = titleStyle.withPrimaryColor())
        Spacer(Modifier.height(48.dp))
        Button(
            onClick = { UserScreen.navigateToLogin(navController) },
            modifier = Modifier.fillMaxWidth().height(44.dp),
            shape = RoundedCornerShape(30.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColor.current.primary.colorResource(), contentColor = AppColor.current.buttonText.colorResource()),
            content = SettingPwdSuccessUIComposables.lambda_1
        )
    }
}
