/*
 * Builds the data for an index-style country calling-code picker from a bundled JSON asset.
 * loadAreaCodes parses the country array into Area records and rebuilds the shared area map. Area
 * exposes its code and a display name that depends on the locale through ICode.
 */
package com.app.user.account.login.viewmodel

import androidx.lifecycle.ViewModel
import com.app.main.LocalApplication
import com.app.base.utils.LocaleUtils
import com.app.base.utils.LocaleUtils.LocaleBean
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import kotlinx.parcelize.Parcelize
import android.os.Parcelable
import java.io.IOException
import java.nio.charset.Charset

class AreaCodeVM : ViewModel() {

    /**
     * Insertion order is kept, so the "#" bucket, put in first, comes before the letter buckets
     * when iterated.
     */
    val area = LinkedHashMap<String, List<Area>>()

    private val hotAreaName = setOf(
        "Hong Kong",
        "China",
        "Macao",
        "Taiwan, Province of China",
        "Japan",
        "United States",
        "United Kingdom",
        "Australia",
        "Canada"
    )

    fun loadAreaCodes() {
        val context = LocalApplication.application
        val jsonFile = try {
            val inputStream = context.assets.open("countrycode.json")
            // available() is taken as the whole file size, and one read fills the buffer; on
            // IOException the method returns and area keeps its old contents.
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        val jsonObj = JsonParser.parseString(jsonFile).asJsonObject
        val countryObj = jsonObj.get("countryCodes").asJsonObject.get("country")

        val typeToken = object : TypeToken<List<Area>>() {}
        val list: List<Area> = Gson().fromJson(countryObj, typeToken.type)

        val groupALl = list.sortedBy {
            it.enName
        }.groupBy {
            // The key is the uppercased first character of enName, so "Japan" gives "J";
            // toSortedMap orders the keys from A to Z.
            it.enName.first().uppercaseChar().toString()
        }.toSortedMap()

        // Hot entries keep the asset's order, not alphabetical order, and still appear in their
        // letter groups.
        val groupHot = list.filter { it.enName in hotAreaName }
        area.clear()
        area["#"] = groupHot
        area.putAll(groupALl)
    }

    @Parcelize
    data class Area(
        @SerializedName("countryName_TW")
        private val hkName: String,
        @SerializedName("countryName_CN")
        private val cnName: String,
        @SerializedName("countryName_EN")
        val enName: String,
        val countryCode: String
    ) : ICode, Parcelable {

        /**
         * This is worked out on each read: CN gives the CN-tagged name, TW the TW-tagged name, and
         * US the English name.
         */
        override val displayName: String
            get() {
                return when (LocaleUtils.detectLocale()) {
                    LocaleBean.CN -> cnName
                    LocaleBean.TW -> hkName
                    LocaleBean.US -> enName
                }
            }

        override val code: String
            get() = countryCode
    }

    interface ICode {
        val code: String

        val displayName: String
    }
}
