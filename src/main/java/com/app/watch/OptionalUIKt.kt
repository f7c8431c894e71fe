package com.app.watch

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.appTextStyle

object OptionalUIKt {
    //region 缺省UI处理
    /**
     * 渲染无自选
     */
    @Composable
    fun renderNoStockItem(item: LazyItemScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(198.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_no_stock),
                contentDescription = null
            )
            // Size sets both dimensions, giving a 10dp gap between icon and text.
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = stringResource(id = R.string.common_no_stock_data),
                style = appTextStyle(appFontFamily()).copy(fontSize = 22.sp)
            )
        }
    }
}
