/*
 * Turns the property tags of a quoted symbol into localized title and description text, using the
 * symbol type, market type, rate and user level held in the bean. getTitle and getDes handle one
 * tag per call and read the mutable fields at that moment, so the fields must be set before
 * composing. Both are Composable; the SHORT description needs that because it reads the theme's
 * link color. obtainSortProperties hands the tag list to PropertiesType.sortProperties to get
 * display order.
 */
package com.app.trade.bean

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.app.base.R
import com.app.base.bean.type.PropertiesMarketType
import com.app.base.bean.type.PropertiesType
import com.app.base.bean.type.SymbolType
import com.app.base.bean.user.UserLevel
import com.app.base.utils.kt.percentFromString
import com.app.base.utils.kt.withDefault
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

data class PropertiesTypeWrapBean(
    var propertiesType: List<PropertiesType> = ArrayList<PropertiesType>() ,
    var symbolType: SymbolType? = null ,
    var propertiesMarketType: PropertiesMarketType? = null ,
    var rate: String? = null ,
    var userLevel: UserLevel? = null ,
) {
    @Composable
    fun getDes(
        context: Context ,
        propertiesType: PropertiesType
    ): CharSequence? {

        // Only MARGIN and SHORT have descriptions; every other tag yields null.
        return when (propertiesType) {
            PropertiesType.MARGIN -> {
                // rate is first passed through percentFromString with 0 and false, and the result
                // is inserted into the margin-rate string.
                context.getString( R.string.quotation_prop_margin_rate ,
                    percentFromString(rate, 0, false).toString())
            }
            PropertiesType.SHORT -> {
                // This return leaves getDes itself, not just the let block, so an OPTION symbol
                // gets no short-selling description.
                symbolType?.let {  ss -> if ( ss == SymbolType.OPTION)return null }
                val str = context.getString( R.string.quotation_prop_short_des , "(000)55501234")
                // These indices bracket the phone literal inside the formatted text so that span
                // can be rebuilt with its own style and annotation.
                val startIndex = str.indexOf("(000)55501234")
                val endIndex = startIndex + "(000)55501234".length
                buildAnnotatedString {
                    append(str.substring(0, startIndex))
                    // The PHONE annotation covers exactly the styled phone text because pop closes
                    // it right after that text is appended.
                    pushStringAnnotation(tag = "PHONE", annotation = "(000)55501234")
                    withStyle(style = SpanStyle(color = colorResource(id = AppColor.current.linkColor()))) {
                        append("(000)55501234")
                    }
                    pop()
                    append(str.substring(endIndex))
                }
            }
            else -> return null
        }

    }

    @SuppressLint("StringFormatInvalid")
    @Composable
    fun getTitle(context: Context , propertiesType: PropertiesType): String {
        return when (propertiesType) {
            PropertiesType.HK -> {
                 // Joins the HK market text and the symbol type's description with "&". With no
                 // symbol type, the right side comes from withDefault on null.
                 context.getString( R.string.quotation_prop_market_hk) + "&" + (symbolType?.let { context.getString(it.desInt ) }).withDefault()
            }
            PropertiesType.US -> {
                (propertiesMarketType?.getDesIntRes()?.let { context.getString(it) + "&" } ?: "") + (symbolType?.let { context.getString(it.desInt ) }).withDefault()
            }
            PropertiesType.SHORT -> {
                context.getString( R.string.quotation_prop_prop_short)
            }
            PropertiesType.MARGIN -> {
                context.getString( R.string.quotation_prop_prop_margin)
            }
            PropertiesType.SZCO -> {
                context.getString( R.string.quotation_prop_szco)
            }
            PropertiesType.SHCO -> {
                context.getString( R.string.quotation_prop_shco)
            }
            PropertiesType.SHSZCO -> {
                context.getString( R.string.quotation_prop_shszco)
            }
            // Both levels share one format, filled with the simple class name of userLevel, which
            // is null when no level is set.
            PropertiesType.Lv2, PropertiesType.Lv1 -> {
                context.getString(
                     R.string.quotation_prop_user_level,
                    userLevel?.javaClass?.simpleName)
            }

            // Delay and BMP reuse the user-level format, filled with a delay string resource or
            // the literal "BMP".
            PropertiesType.Delay -> {
                context.getString(R.string.quotation_prop_user_level, context.getString( R.string.quotation_prop_user_level_delay) )
            }
            PropertiesType.BMP -> {
                context.getString(R.string.quotation_prop_user_level,  "BMP" )
            }
            else -> ""
        }

    }

    /**
     * Ordering rules live in PropertiesType.sortProperties; the bean only supplies its current
     * list.
     */
    fun obtainSortProperties():List<PropertiesType>{
        return PropertiesType.sortProperties(data = propertiesType)
    }
}
