/*
 * Maps a trade account from Gson-parsed string codes, and its computed properties turn those codes
 * into an exchange, a display name and an icon. Equality and hashing use only accountId and
 * accountType, so the mutable detail field and the other codes never affect set or map lookups.
 * showString joins the id and the derived name for IShowName display.
 */
package com.app.base.bean.user

import androidx.compose.runtime.Composable
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowName
import com.app.base.utils.kt.getAppString
import com.google.gson.annotations.SerializedName

data class TradeAccountListResponse(
    @SerializedName("ClientCode") val clientCode: String = "",
    @SerializedName("AccountID") val accountId: String = "",
    @SerializedName("AccountType") val accountType: String = "",
    @SerializedName("IsGlobal") val isGlobal: String = "",
    @SerializedName("SIPCType") val sipcType: String = "",

    var detail: TradeAccountBalanceResponse? = null
) : IShowName {

    /**
     * 根据是否global，给出交易所
     * @return 交易所
     */
    val exchange: Exchange
        get() {
            // Only the exact value "Y" maps to US, so lowercase "y" or the empty default gives HK.
            return when (isGlobal) {
                "Y"-> Exchange.US
                else-> Exchange.HK
            }
        }

    /**
     * 账户名称
     * @return 账户名称
     */
    val accountName: String
        get() {
            // Branch order matters because accountType is checked first: type "M" with sipcType
            // "1" still gets the M name, and any other sipcType, including empty, falls to child2.
            return when {
                accountType == "M" ->getAppString(R.string.user_Account_M)
                accountType == "U" ->getAppString(R.string.user_Account_U)
                sipcType == "N" ->getAppString(R.string.user_Account_SIPC)
                sipcType == "1" ->getAppString(R.string.user_Account_SIPC_child1)
                else ->getAppString(R.string.user_Account_SIPC_child2)
            }
        }

    /**
     * 账户图标
     * @return 账户图标
     */
    val accountImage: Int
        get() {
            // The icon depends only on accountType and not on isGlobal or the derived exchange.
            return when (accountType) {
                "M","U"-> R.drawable.ic_curreny_hk
                else->R.drawable.ic_curreny_us
            }
        }

    override fun equals(other: Any?): Boolean {
        return if (other is TradeAccountListResponse) {
            accountId == other.accountId && accountType == other.accountType
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal accounts always share a hash.
        return accountId.hashCode() + accountType.hashCode()
    }

    @Composable
    override fun showString(): String {
        return "$accountId $accountName"
    }
}
