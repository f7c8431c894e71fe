/*
 * Holds one email notification setting parsed by Gson: a type key and a configValue flag, "1" or
 * "0". A helper returns the flipped flag for toggling, and a composable maps each known type key
 * to a localized label.
 */
package com.app.net.api.sso.response

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.google.gson.annotations.SerializedName

data class EmailConfigResponse(
    @SerializedName("type") private val type: String = "",
    @SerializedName("configValue") private val configValue: String = "0"
) {
    fun getConfigValue() = configValue
    /**
     * Anything other than "1", including the default "0", yields "1".
     */
    fun getOppositeConfigValue() = if (configValue == "1") "0" else "1"
    fun getType() = type

    /**
     * Needs a composition because stringResource reads resources there. Unknown type keys give an
     * empty label.
     */
    @Composable
    fun getTypeLabel() = when (type) {
        "EMAIL_NOTIFY_TRADE_DONE" -> stringResource(R.string.order_filled)
        "EMAIL_NOTIFY__TRADE_CANCELED" -> stringResource(R.string.order_cancellation)
        "EMAIL_NOTIFY_TRADE_REJECT" -> stringResource(R.string.order_rejection)
        "EMAIL_NOTIFY_REJECT_MODIFY" -> stringResource(R.string.order_rejection_modify)
        "EMAIL_NOTIFY_LOGIN" -> stringResource(R.string.email_login_notification)
        else -> ""
    }
}
