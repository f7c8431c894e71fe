/*
 * Describes a warrant issuer record that Gson fills from JSON and that exposes its three localized
 * names through IShowStockName, so callers can pick a display name by language. The companion
 * parses a JSON array into a Compose SnapshotStateList. With no argument it uses the built-in
 * issuer list, and if parsing throws it returns an empty observable list instead.
 */
package com.app.base.bean

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.interfaces.IShowStockName
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

//权证发行者列表
data class WarrantsPublisherBean(
    @SerializedName("issuerCode") //发行商code
    val issuerCode: String = "",
    @SerializedName("issuerName") //发行商简称
    val issuerName: String = "",
    @SerializedName("enName") //发行商英文
    val enName: String = "",
    @SerializedName("tcName") //发行商繁体
    val tcName: String = "") : IShowStockName {
    /**
     * The traditional and English names map straight to tcName and enName, but the
     * simplified-Chinese name comes from issuerName, since there is no separate simplified field.
     */
    override val tcStockName: String get() = tcName
    override val enStockName: String get() = enName
    override val scStockName: String get() = issuerName

    companion object {
        /**
         * The default argument makes a bare call parse PUBLISHER_INIT_DATA. Callers can pass any
         * JSON array whose objects use the four serialized keys above.
         */
        fun jsonStrToList(jsonStr: String = PUBLISHER_INIT_DATA): SnapshotStateList<WarrantsPublisherBean> =
            try {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // deserializes each element as WarrantsPublisherBean rather than as an untyped
                // map.
                Gson()
                    .fromJson(jsonStr, object : TypeToken<SnapshotStateList<WarrantsPublisherBean>>() {}.type)
            } catch (e: Exception) {
                // Any exception during parsing, such as malformed JSON, is printed and swallowed.
                // The caller gets an empty list and cannot tell a failure from an empty array.
                e.printStackTrace()
                mutableStateListOf()
            }

        /**
         * Built-in issuer list in the same JSON shape, one object per issuer with code, simplified
         * name, English name and traditional name. In every entry the English name equals the
         * code.
         */
        val PUBLISHER_INIT_DATA =
            """[{"issuerCode":"BC","issuerName":"巴克莱","enName":"BC","tcName":"巴克莱"},{"issuerCode":"BI","issuerName":"中银","enName":"BI","tcName":"中銀"},{"issuerCode":"BP","issuerName":"法巴","enName":"BP","tcName":"法巴"},{"issuerCode":"CI","issuerName":"信证","enName":"CI","tcName":"信證"},{"issuerCode":"CS","issuerName":"瑞信","enName":"CS","tcName":"瑞信"},{"issuerCode":"CT","issuerName":"花旗","enName":"CT","tcName":"花旗"},{"issuerCode":"DB","issuerName":"德银","enName":"DB","tcName":"德銀"},{"issuerCode":"DC","issuerName":"大和","enName":"DC","tcName":"大和"},{"issuerCode":"DS","issuerName":"星辰","enName":"DS","tcName":"星辰"},{"issuerCode":"EA","issuerName":"东亚","enName":"EA","tcName":"東亞"},{"issuerCode":"GJ","issuerName":"国君","enName":"GJ","tcName":"國君"},{"issuerCode":"GS","issuerName":"高盛","enName":"GS","tcName":"高盛"},{"issuerCode":"HS","issuerName":"汇丰","enName":"HS","tcName":"匯豐"},{"issuerCode":"HT","issuerName":"海通","enName":"HT","tcName":"海通"},{"issuerCode":"HU","issuerName":"华泰","enName":"HU","tcName":"華泰"},{"issuerCode":"JP","issuerName":"摩通","enName":"JP","tcName":"摩通"},{"issuerCode":"KC","issuerName":"比联","enName":"KC","tcName":"比聯"},{"issuerCode":"KS","issuerName":"韩投","enName":"KS","tcName":"韓投"},{"issuerCode":"MB","issuerName":"麦银","enName":"MB","tcName":"麥銀"},{"issuerCode":"ML","issuerName":"美林","enName":"ML","tcName":"美林"},{"issuerCode":"MS","issuerName":"摩利","enName":"MS","tcName":"摩利"},{"issuerCode":"NM","issuerName":"野村","enName":"NM","tcName":"野村"},{"issuerCode":"RB","issuerName":"荷合","enName":"RB","tcName":"荷合"},{"issuerCode":"RS","issuerName":"苏皇","enName":"RS","tcName":"蘇皇"},{"issuerCode":"SC","issuerName":"渣打","enName":"SC","tcName":"渣打"},{"issuerCode":"SG","issuerName":"法兴","enName":"SG","tcName":"法興"},{"issuerCode":"UB","issuerName":"瑞银","enName":"UB","tcName":"瑞銀"},{"issuerCode":"VT","issuerName":"瑞通","enName":"VT","tcName":"瑞通"}]"""
    }
}
