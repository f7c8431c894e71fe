/*
 * Turns a tapped push notification into navigation. bindController stores the Nav3Controller and
 * immediately handles whatever message is in state.pushMsg. The handler reads the "action" JSON
 * for a type and routes, and the "tip" JSON for localized text. It may check the message's user
 * against the signed-in user, then calls navigate, which either opens an in-app route or an
 * external URL.
 */
package com.app.main.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.app.base.Nav3Controller
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.AppActivityManager
import com.app.base.utils.ExternalLinkUtils
import com.app.base.utils.LocaleUtils
import com.app.ui.toast.ToastUtils
import org.json.JSONObject

class MainNavViewModel : ViewModel() {
    /**
     * 推送消息Compose 数据监听
     */
    val state = PushMsgState()
    private var controller: Nav3Controller? = null
    fun bindController(controller: Nav3Controller) {
        this.controller = controller
        handleNotificationAction()
    }

    /**
     * 处理类通知栏消息,主要分为在APP外打开和在APP内打开
     */
    fun handleNotificationAction() {
        // Each required piece returns silently when it is missing or malformed. "tip" is required
        // even when no user check happens.
        val bundle = state.pushMsg.value.extras ?: return
        val actionStr = bundle.getString("action") ?: return
        val actionObject = try {
            JSONObject(actionStr)
        } catch (e: Exception) {
            return
        }
        // A missing payload becomes an empty object, so route and backupRoute come out as "".
        val payloadObj = actionObject.optJSONObject("payload") ?: JSONObject()
        val type = actionObject.optString("type")
        val route = payloadObj.optString("route")
        val backupRoute = payloadObj.optString("backupRoute")
        val msgUserId = bundle.getString("userId")
        // Only the exact string "true" turns on the user check; a missing or other value skips it.
        val compare = bundle.getString("compare") == "true"
        val tipStr = bundle.getString("tip") ?: return
        val tipObj = try {
            JSONObject(tipStr)
        } catch (e: Exception) {
            return
        }
        if (compare) {
            val currentUserId =
                LocalUserUtils.appUser.value?.userId
            // If there is no signed-in user and no userId extra, both sides are null and compare
            // equal, so navigation still happens.
            if (currentUserId == msgUserId) {
                navigate(type, route, backupRoute)
                return
            } else {
                // 用户不匹配
                val currentLanguageId = LocaleUtils.detectLocale().getLocaleLogo()
                // For example, locale logo 2 picks "zh_HK" and 3 picks "zh_CN". Any other value
                // picks "en_US", and a missing key yields "", which skips the toast.
                val message = when (currentLanguageId) {
                    2 -> tipObj.optString("zh_HK")
                    3 -> tipObj.optString("zh_CN")
                    else -> tipObj.optString("en_US")
                }
                if (message.isNotEmpty()) {
                    ToastUtils.showErrToast(message)
                }
                // When the user does not match, only backupRoute is tried and route is never used.
                if (backupRoute.isNotEmpty()) {
                    controller?.navigateTo(backupRoute)
                    return
                }
            }
        } else {
            navigate(type, route, backupRoute)
            return
        }
    }

    fun navigate(type: String, route: String, backupRoute: String) {
        // Unknown types do nothing.
        when (type) {
            "open_url_inApp", "open_route" -> {//在应用内打开对应路由


                // route wins, and backupRoute is used only when route is "".
                if (route.isNotEmpty()) {
                    controller?.navigateTo(route)
                } else if (backupRoute.isNotEmpty()) {
                    controller?.navigateTo(backupRoute)
                }
            }

            "open_url_outApp" -> {//从链接打开
                val targetUrl = parseQueryParam(route, "url") ?: return
                ExternalLinkUtils.openUrl(targetUrl, AppActivityManager.mainActivity)
            }

        }
    }
}
/**
 * Returns null when the parameter is not present in input.
 */
fun parseQueryParam(input: String, paramName: String): String? {
    val uri = Uri.parse(input)
    return uri.getQueryParameter(paramName)
}
