/*
 * Chooses the app language from three fixed choices, keeps the choice in an MMKV store, and
 * applies it to both the default Locale and the resources configuration. At start-up,
 * applySavedLocale uses the stored name if one exists and otherwise uses detectLocale's reading of
 * the system locale. saveLocale applies a language the user picks and then stores it. Stored
 * values are LocaleBean display names, which findLocaleByName turns back into choices, with TW as
 * the fallback for anything it does not recognise.
 */
package com.app.base.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.app.base.R
import com.app.base.utils.kt.getAppString
import com.app.base.utils.mmkv.MMKVManager
import java.util.Locale

/**
 * 全局语言工具类
 */
object LocaleUtils {
    private val mmkvWithID = "LocaleUtils"

    private val KEY_ALIAS = "locale"


    /**
     * Fallback used for unmatched system languages and unknown stored names; it is also one of the
     * entries in locales.
     */
    private val localeDef = LocaleBean.TW

    private val locales = listOf(
        LocaleBean.CN,
        localeDef,
        LocaleBean.US,
    )

    fun detectLocale(): LocaleBean {
        // Matches the language first, then the script, then the country. For example, zh with no
        // script and country HK gives TW, zh-Hans gives CN, and fr gives localeDef.
        return when (getSystemLocale().language) {
            "en" -> LocaleBean.US
            "zh" -> when (getSystemLocale().script) {
                "Hant" -> LocaleBean.TW
                "Hans" -> LocaleBean.CN
                else -> when (getSystemLocale().country) {
                    "CN" -> LocaleBean.CN
                    "TW", "HK" -> LocaleBean.TW
                    else -> localeDef
                }
            }

            else -> localeDef
        }
    }

    /**
     * 获取系统默认语言
     */
    fun getSystemLocale(): Locale {
        return Locale.getDefault()
    }

    /**
     * LocaleName换名称
     * @param name String?
     * @return LocaleBean
     */
    fun findLocaleByName(name: String?): LocaleBean {
        // Only CN and US are matched here; every other value, including null, the empty string and
        // TW's own name, resolves to localeDef.
        return when (name) {
            LocaleBean.CN.name -> LocaleBean.CN
            LocaleBean.US.name -> LocaleBean.US
            else -> localeDef
        }
    }

    /**
     * 获取多语言列表
     * @return List<LocaleBean>
     */
    fun getLocales(): List<LocaleBean> {
        return locales
    }

    /**
     * 获取LocaleName
     * @param locale LocaleBean
     * @return String
     */
    fun getLocaleName(locale: LocaleBean): String {
        return locale.name
    }

    /**
     * 应用默认语言
     */
    fun applySavedLocale(context: Context) {
        val mmvhelper = MMKVManager.getMMKVWithID(mmkvWithID)
        // A stored value takes priority over system detection, so the user's choice survives a
        // change of the device language.
        if (mmvhelper.containsKey(KEY_ALIAS)) {
            applyLocale(context, findLocaleByName(mmvhelper.getString(KEY_ALIAS, "")))
        } else {
            applyLocale(context, detectLocale())
        }
    }

    /**
     * 保存语言
     * @param context Activity
     * @param locale LocaleBean
     */
    fun saveLocale(context: Activity, locale: LocaleBean) {
        // The language is applied before it is written, and the stored value is the display name
        // that findLocaleByName matches later.
        applyLocale(context, locale)
        MMKVManager.getMMKVWithID(mmkvWithID).putString(KEY_ALIAS, getLocaleName(locale))
    }

    /**
     * 应用语言
     * @param context Context
     * @param language LocaleBean
     */
    fun applyLocale(context: Context, language: LocaleBean) {
        val resources: Resources = context.resources
        val configuration: Configuration = Configuration(resources.configuration)
        context.createConfigurationContext(resources.configuration)
        // Both the JVM default locale and the context's resources are changed, so code that reads
        // Locale.getDefault and code that reads resources see the same language.
        Locale.setDefault(language.locale)
        configuration.setLocale(language.locale)
        context.resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * Each instance holds a Locale, a display name read from string resources when the object is
     * first initialised, and a mipmap resource id.
     */
    sealed class LocaleBean(val locale: Locale, val name: String, private val logo: Int) {
        /**
         * Returns the same number as getLocaleLogo, not the mipmap id held in logo.
         */
        val languageId: Int
            get() = getLocaleLogo()

        fun getLocaleCode(): String {
            return when (this) {
                is TW -> "zh_HK"
                is US -> "en_US"
                is CN -> "zh_CN"
            }
        }

        fun getLanguageCode(): String {
            return when (this) {
                is TW -> "zho-hk"
                is US -> "eng"
                is CN -> "zho"
            }
        }

        fun getLocaleLogo():Int{
            return when (this) {
                is TW -> 2
                is US -> 1
                is CN -> 3
            }
        }

        data object TW : LocaleBean(
            Locale.TAIWAN,
            getAppString(R.string.user_setting_traditional_chinese),
            R.mipmap.app_language_hk
        )

        data object US : LocaleBean(
            Locale.US,
            getAppString(R.string.user_setting_english),
            R.mipmap.app_language_us
        )

        data object CN : LocaleBean(
            Locale.CHINA,
            getAppString(R.string.user_setting_simplified_chinese),
            R.mipmap.app_language_cn
        )
    }
}
