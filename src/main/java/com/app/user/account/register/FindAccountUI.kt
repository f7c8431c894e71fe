/*
 * Builds a full-screen Compose page with a top bar, a tappable contact paragraph and four resource
 * texts about the email, laid out top to bottom. The back icon in the top bar uses
 * NavigateBackDebouncedClick, which reads and writes the shared last click time, so rapid taps do
 * not navigate back twice. ContactInfoText builds one annotated string in which the phone and
 * email spans carry PHONE and EMAIL tags. Its click handler looks up the tag at the tapped
 * character offset and then either dials the number or opens a mail app.
 */
package com.app.user.account.register

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.baseTextFont
import com.app.ui.theme.themeTextStyle
import com.app.ui.ui.compose.composeImage

/**
 * 寻回账号UI
 */
@Composable
fun FindAccountUI(
    navController: Nav3Controller
) {
    // The outer column fills the screen, paints it with the theme background and stacks its
    // children from the top, starting at the left edge.
    Column (
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppColor.current().background())),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        //中心对齐风格的上下文应用栏。
        @OptIn(ExperimentalMaterial3Api::class)
        CenterAlignedTopAppBar(
            //屏幕顶部标题
            title = {},
            navigationIcon = {
                Row(
                    modifier = Modifier.padding(start = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon is 24 dp and shows no ripple, because indication is null. With a
                    // time of 200, a tap is ignored if it comes less than 200 ms after the last
                    // recorded click time.
                    composeImage(
                        res = R.mipmap.app_jiantou_back,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = NavigateBackDebouncedClick(200, navController)
                            ),
                        color = colorResource(AppColor.current().textPrimary())
                    )
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = colorResource(AppColor.current().background()), // 直接设置背景
                navigationIconContentColor = colorResource(AppColor.current().textPrimary()) // 设置导航图标颜色
            ),
        )

        // The contact paragraph sits outside the padded column and applies its own 16 dp padding
        // on every side.
        ContactInfoText()

        // Inside this column the texts start 16 dp below the contact paragraph and are then spaced
        // 28 dp apart.
        Column (
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))//设置高度
            Text(
                text = stringResource(R.string.user_email_mark_data_str),
                style = themeTextStyle(baseTextFont())
            )
            Spacer(modifier = Modifier.height(28.dp))//设置高度
            Text(
                text = stringResource(R.string.user_email_mark_step_str),
                style = themeTextStyle(baseTextFont())
            )
            Spacer(modifier = Modifier.height(28.dp))//设置高度
            Text(
                text = stringResource(R.string.user_email_mark_trade_str),
                style = themeTextStyle(baseTextFont())
            )
            Spacer(modifier = Modifier.height(28.dp))//设置高度
            Text(
                text = stringResource(R.string.user_email_mark_tip_str),
                style = themeTextStyle(baseTextFont())
            )
        }
    }
}

/**
 * 联系方式文本，电话号码与邮箱可点击
 */
@Composable
fun ContactInfoText() {
    // The context is read here during composition, because onClick is not a composable lambda and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    // The string is built from five segments in order: label, phone, label, email, closing text.
    // Every segment is 16 sp, and the phone and email segments use the accent color.
    val annotatedString = buildAnnotatedString {
        withStyle(SpanStyle(color = colorResource(AppColor.current().textPrimary()), fontSize = 16.sp)) {
            append(stringResource(R.string.user_phone_server_str))
        }
        withStyle(SpanStyle(color = colorResource(AppColor.current().textAccent()), fontSize = 16.sp)) {
            append("85200001234")
            // The range is taken after the append, so length is the end of the phone digits. The
            // literal is 11 characters long, so the range starts at length - 11. For example, with
            // a 10-character label the range is 10 to 21. If the literal changes, 11 must change
            // with it.
            addStringAnnotation("PHONE", "85200001234", length - 11, length)
        }
        withStyle(SpanStyle(color = colorResource(AppColor.current().textPrimary()), fontSize = 16.sp)) {
            append(stringResource(R.string.user_email_server_str))
        }
        withStyle(SpanStyle(color = colorResource(AppColor.current().textAccent()), fontSize = 16.sp)) {
            append(stringResource(R.string.user_email_number_str))
            // The same end-relative range is used here, with the email resource's own length in
            // place of a fixed count.
            addStringAnnotation(
                "EMAIL",
                stringResource(R.string.user_email_number_str),
                length - stringResource(R.string.user_email_number_str).length,
                length
            )
        }
        withStyle(SpanStyle(color = colorResource(AppColor.current().textPrimary()), fontSize = 16.sp)) {
            append(stringResource(R.string.user_to_notice_str))
        }
    }
    // ClickableText passes the character offset of the tap to onClick, and that offset is checked
    // against the annotation ranges.
    ClickableText(
        text = annotatedString,
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, lineHeight = 24.sp),
        onClick = { offset ->
            val phoneAnnotation = annotatedString.getStringAnnotations("PHONE", offset, offset).firstOrNull()
            if (phoneAnnotation != null) {
                // Parentheses and spaces are removed before dialing. The current literal has none,
                // so here the number passes through unchanged.
                val phone = phoneAnnotation.item
                    .replace("(", "")
                    .replace(")", "")
                    .replace(" ", "")
                // The call is placed through the main activity from AppActivityManager, not
                // through the composition context.
                val mainActivity: FragmentActivity = AppActivityManager.mainActivity
                callPhoneNumber(mainActivity, phone)
            } else {
                // The phone tag is checked first, and the email tag only when no phone tag covers
                // the offset. A tap on plain text does nothing.
                val emailAnnotation = annotatedString.getStringAnnotations("EMAIL", offset, offset).firstOrNull()
                if (emailAnnotation != null) {
                    try {
                        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps. If no
                        // app can handle it, startActivity throws, and the catch only prints the
                        // stack trace.
                        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAnnotation.item)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    )
}
