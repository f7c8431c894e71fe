package com.app.ui.utils.web

import androidx.annotation.StringRes
import com.app.base.R
import kotlinx.serialization.Serializable

@Serializable
sealed class WebType(val type: String, @StringRes val title: Int = 0, val url: String, val showTitle: Boolean = false) {
    @Serializable
    data object PowerBuy : WebType("PowerBuy", R.string.composite_purch_power, H5Url.buyPowerUrl)

    @Serializable
    data object ChiefMain : WebType("CHIEFMAIN", R.string.app_wealth, H5Url.financeStoreUrl)

    @Serializable
    data object ChiefDetail : WebType("ChiefDetail", R.string.app_wealth, H5Url.financeStoreDetailUrl)

    @Serializable
    data object PiAuth : WebType("PiAuth", R.string.pi_auth,H5Url.piAuthUrl)

    @Serializable
    data object Ipo : WebType("Ipo", R.string.user_main_ipo, H5Url.ipoUrl)

    /**
     * CashIndex, Other and Progress carry title 0 and an empty url, so callers must not treat them
     * as a page to load or a resource to resolve.
     */
    @Serializable
    data object CashIndex : WebType("CashIndex", 0, "")

    @Serializable
    data object PhoneOrder : WebType("PhoneOrder", R.string.phone_order, H5Url.orderPhoneUrl)

    /**
     * Other is also what findByType returns for any string it does not recognise, so it doubles as
     * the fallback value.
     */
    @Serializable
    data object Other : WebType("Other", 0, "")

    /**
     * The trailing true sets showTitle for DisClaimer, Level, Quotation, Terms and Chat. Every
     * other object keeps the default false.
     */
    @Serializable
    data object DisClaimer :
        WebType("DisClaimer", R.string.user_login_disclaimers, H5Url.disclaimerUrl, true)

    @Serializable
    data object Level : WebType("Level", R.string.user_about_stream_data, H5Url.marketLevelUrl, true)

    @Serializable
    data object Quotation :
        WebType("Quotation", R.string.user_about_quote_service, H5Url.quotationUrl, true)

    @Serializable
    data object Terms : WebType("Terms", R.string.user_about_terms, H5Url.termsUrl, true)

    @Serializable
    data object CashMoney : WebType("CashMoney", R.string.user_deposit, H5Url.cashMoneyTypeUrl)

    @Serializable
    data object WithDrawRecord :
        WebType("WithDrawRecord", R.string.ipo_withdraw_record_str, H5Url.withdrawRecordUrl)

    @Serializable
    data object WithDraw : WebType("WithDraw", R.string.with_money_str, H5Url.withdrawUrl)

    @Serializable
    data object IpoSubDetail :
        WebType("IpoSubDetail", R.string.ipo_detail_str, H5Url.ipoSubscriptionUrl)

    /**
     * EDDA and BindEdda share the same title resource but load different urls. They are told apart
     * only by type.
     */
    @Serializable
    data object EDDA : WebType("EDDA", R.string.fun_bind_edda_str, H5Url.findAccountUrl)

    @Serializable
    data object BindEdda : WebType("BindEdda", R.string.fun_bind_edda_str, H5Url.bindEddaUrl)

    @Serializable
    data object DerivativeScc :
        WebType("DerivativeScc", R.string.derivatives_question_str, H5Url.derivativesQuestionnaireUrl)

    @Serializable
    data object RpqQuestionNaire :
        WebType("RpqQuestionNaire", R.string.rpq_question_str, H5Url.rpqQuestionnaireUrl)

    @Serializable
    data object UsOptionSquotes :
        WebType("UsOptionSquotes", R.string.app_us, H5Url.usOptionsQuotesUrl)

    @Serializable
    data object Fundtransfer :
        WebType("Fundtransfer", R.string.fundtransfer_str, H5Url.fundTransferUrl)

    @Serializable
    data object StatementRecords :
        WebType("StatementRecords", R.string.fun_electrick_str, H5Url.statementRecordsUrl)

    @Serializable
    data object Insurance :
        WebType("Insurance", R.string.fun_insurance_str, H5Url.insuranceUrl)

    @Serializable
    data object IpoSubconfirmDetailUrl : WebType(
        "IpoSubconfirmDetailUrl",
        R.string.ipo_sub_detail_str,
        H5Url.subscriptionRecordDetailUrl
    )

    @Serializable
    data object IpoNewDetail : WebType(
        "IpoNewDetail",
        R.string.ipo_new_detail_str,
        H5Url.ipoDetailsNewUrl
    )

    @Serializable
    data object Bcan : WebType("Bcan", R.string.bcan_str, H5Url.bcanUrl)

    /**
     * 在线客服
     */
    @Serializable
    data object Chat : WebType("Chat", R.string.line_service_str, H5Url.chatUrl, true)

    @Serializable
    data object BankInfo : WebType("BankInfo", R.string.fun_bank_account_str, H5Url.bankInfoUrl)

    @Serializable
    data object USOptionsOpen : WebType("USOptionsOpen", R.string.usoptionsopen_str, H5Url.usOptionsOpenUrl)

    @Serializable
    data object Progress : WebType("Progress", 0, "")

    companion object {
        // Matches the exact, case-sensitive type string, so "chiefmain" or "ChiefMain" does not
        // find ChiefMain, whose key is "CHIEFMAIN". Unknown, empty or misspelled strings all fall
        // through to Other rather than throwing.
        fun findByType(type: String): WebType {
            // Every new object needs its own branch here. Without one it still compiles, but
            // lookups by its string quietly return Other. Two objects sharing a type string would
            // make the later one unreachable.
            return when (type) {
                PowerBuy.type -> PowerBuy
                ChiefMain.type -> ChiefMain
                ChiefDetail.type -> ChiefDetail
                PiAuth.type -> PiAuth
                CashIndex.type -> CashIndex
                Ipo.type -> Ipo
                DisClaimer.type -> DisClaimer
                PhoneOrder.type -> PhoneOrder
                CashMoney.type -> CashMoney
                WithDrawRecord.type -> WithDrawRecord
                WithDraw.type -> WithDraw
                IpoSubDetail.type -> IpoSubDetail
                EDDA.type -> EDDA
                DerivativeScc.type -> DerivativeScc
                RpqQuestionNaire.type -> RpqQuestionNaire
                UsOptionSquotes.type -> UsOptionSquotes
                Fundtransfer.type -> Fundtransfer
                StatementRecords.type -> StatementRecords
                BindEdda.type -> BindEdda
                Insurance.type -> Insurance
                IpoSubconfirmDetailUrl.type -> IpoSubconfirmDetailUrl
                IpoNewDetail.type -> IpoNewDetail
                Bcan.type -> Bcan
                Chat.type -> Chat
                BankInfo.type -> BankInfo
                Terms.type -> Terms
                Quotation.type -> Quotation
                Level.type -> Level
                USOptionsOpen.type -> USOptionsOpen
                Progress.type -> Progress
                else -> Other
            }
        }
    }

}
