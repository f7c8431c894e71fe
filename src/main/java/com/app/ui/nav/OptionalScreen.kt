/*
 * Declares the optional tab's route prefix, label string and normal and selected icons, plus the
 * serializable entries Main and GroupDetail; navigateGroupDetail pushes a GroupDetail carrying the
 * group's type onto a Nav3Controller.
 */
package com.app.ui.nav

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.R
import com.app.base.bean.GroupType
import kotlinx.serialization.Serializable

data object OptionalScreen : Screen(
    route = "app_optional_",
    table = R.string.app_optional,
    icon = R.drawable.app_table_option_n,
    selectIcon = R.drawable.app_table_option_s
) {

    private val groupDetail = route + "groupDetail"
    private val search = route + "search"

    fun Nav3Controller.navigateGroupDetail(groupBean: GroupType) {
        navigate(GroupDetail(groupBean.type))
    }
    /**
     * On the JVM the extension above has this same signature, so this form gets its own JVM name
     * to avoid a clash.
     */
    @JvmName("navigateGroupDetailOf") fun navigateGroupDetail(nav: Nav3Controller, groupBean: GroupType) = nav.navigateGroupDetail(groupBean)

    @Serializable
    data object Main : Nav3Entry()

    @Serializable
    data class GroupDetail(val groupType: String) : Nav3Entry()
}
