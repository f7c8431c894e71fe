/*
 * Holds app-wide display preferences as Compose mutable state, each read once from key-value
 * storage when the object is first initialised. Each setter writes storage first and then updates
 * the state, so composables reading that state recompose with the value that was saved. Language
 * and theme changes also apply the change to the platform and then call a single registered
 * callback. Setting a callback replaces the earlier one.
 */
package com.app.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.GroupType
import com.app.base.utils.AppActivityManager
import com.app.base.utils.LocaleUtils
import com.app.base.utils.MmkvHelper
import com.app.base.utils.mmkv.MMKVHelper

object AppSetting {

    /**
     * Stays null until changeLanguage is first called. This field is not read back from storage.
     */
    var currentLanguage: LocaleUtils.LocaleBean? = null
        private set
    /**
     * Each slot holds at most one listener. Passing null to the setter clears it.
     */
    private var onLanguageChanged: (() -> Unit)? = null
    private var onThemeChanged: (() -> Unit)? = null

    fun changeLanguage(localeBean: LocaleUtils.LocaleBean) {
        val app = AppActivityManager.fragmentActivity
        // With no current activity, the locale is not persisted, but the in-memory language and
        // the counter below still change.
        app?.let {
            LocaleUtils.saveLocale(it, localeBean)
        }
        currentLanguage = localeBean
        // The counter's value means nothing; incrementing it, for example from 0 to 1, only forces
        // readers of appLanguage to recompose.
        appLanguage.value++
        onLanguageChanged?.invoke()
    }

    fun changeTheme(type: Int) {
        // The type is persisted before the state and night mode change, so a restart restores the
        // same choice.
        MMKVHelper.saveAppTheme(type)
        appTheme.value = type
        // 1 = dark, 2 = light, anything else follows the system
        when (appTheme.value) {
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        onThemeChanged?.invoke()
    }

    /**
     * Each key here must match the key its setter writes, or the saved value is lost on the next
     * launch.
     */
    val screenAlwaysOn = mutableStateOf(MmkvHelper.defaultHelper.getBoolean("screenAlwaysOn", false))
    val priceFlicker = mutableStateOf(MmkvHelper.defaultHelper.getBoolean("priceFlicker", true))
    val usBeforeAfter = mutableStateOf(MmkvHelper.defaultHelper.getBoolean("usBeforeAfter", true))
    val appTheme = mutableStateOf(MMKVHelper.appTheme2)
    val appLanguage = mutableStateOf(0)
    private val showPriceType = mutableStateOf(MmkvHelper.defaultHelper.getInt("showPriceType", 2))
    private val showTag = mutableStateOf(MmkvHelper.defaultHelper.getInt("showTag", 1))
    val nameOrder = mutableStateOf(MmkvHelper.defaultHelper.getBoolean("nameOrder", false))
    val stockColor = mutableStateOf(MmkvHelper.defaultHelper.getBoolean("stockColor", true))
    private val groupType = mutableStateOf(MmkvHelper.defaultHelper.getString("groupTypeOptional", GroupType.ALL.type))
    /**
     * The same pattern holds for every setter below: persist first, then publish to state.
     */
    fun setScreenAlwaysOn(type: Boolean) {
        MmkvHelper.defaultHelper.putBoolean("screenAlwaysOn", type)
        screenAlwaysOn.value = type
    }

    fun setPriceFlicker(type: Boolean) {
        MmkvHelper.defaultHelper.putBoolean("priceFlicker", type)
        priceFlicker.value = type
    }

    fun setUsBeforeAfter(type: Boolean) {
        MmkvHelper.defaultHelper.putBoolean("usBeforeAfter", type)
        usBeforeAfter.value = type
    }

    fun setNameOrder(name: Boolean) {
        MmkvHelper.defaultHelper.putBoolean("nameOrder", name)
        nameOrder.value = name
    }

    fun setStockColor(color: Boolean) {
        MmkvHelper.defaultHelper.putBoolean("stockColor", color)
        stockColor.value = color
    }

    fun getOnLanguageChanged(): (() -> Unit)? = onLanguageChanged

    fun setOnLanguageChanged(onLanguageChanged: (() -> Unit)?) {
        this.onLanguageChanged = onLanguageChanged
    }

    fun setOnThemeChanged(onThemeChanged: (() -> Unit)?) {
        this.onThemeChanged = onThemeChanged
    }
}
