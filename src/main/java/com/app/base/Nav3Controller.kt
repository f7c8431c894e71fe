/*
 * Keeps navigation state as one NavBackStack and changes it only by pushing a key, trimming back
 * to a key, or replacing every entry. Keys arrive as objects through navigate and switchTo, or as
 * strings through navigateTo and its aliases. keyOf turns a string into a key from a web URL, a
 * Nav3Entry route, or a screen route with query arguments. A string it cannot read changes
 * nothing. Every back alias, resetStack included, pops at most one entry and never the last one.
 */
package com.app.base

import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.app.ui.nav.ChiefScreen
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.OptionalScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.utils.web.WebType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

/**
 * Navigation over one back stack of [NavKey]s, shown by NavDisplay.
 */
class Nav3Controller(val backStack: NavBackStack<NavKey>) {

    constructor() : this(NavBackStack())

    constructor(entries: SnapshotStateList<NavKey>) : this(NavBackStack(entries))

    fun currentRoute(): NavKey = backStack.last()

    /**
     * A key already on the stack is returned to (the entries above it are dropped); any other is pushed.
     */
    fun navigate(key: NavKey) {
        // indexOf matches by equals and finds the lowest copy. With [A, B, C], navigating to B
        // gives [A, B], navigating to C changes nothing, and navigating to D gives [A, B, C, D].
        val index = backStack.indexOf(key)
        if (index < 0) backStack.add(key)
        else while (backStack.lastIndex > index) backStack.removeAt(backStack.lastIndex)
    }

    fun navigate(route: String) = navigateTo(route)

    fun handleActivityNavigate(route: String) = navigateTo(route)

    /**
     * Routes posted as strings: a [Nav3Entry.route] ("class@JSON"), a screen route plus key name
     * with query arguments ("app_user_login", "app_optional_groupDetail?groupType=1"), or a web URL.
     */
    fun navigateTo(route: String) {
        keyOf(route)?.let { navigate(it) }
    }

    /**
     * Makes [key] the only entry, as the bottom tabs do.
     */
    fun switchTo(key: NavKey) {
        // Adding first means the stack is never empty between steps. For example, [A, B] with C
        // becomes [A, B, C] and then [C].
        backStack.add(key)
        while (backStack.size > 1) backStack.removeAt(0)
    }

    fun back() {
        if (backStack.size > 1) backStack.removeAt(backStack.lastIndex)
    }

    fun goBack() = back()

    fun pop() = back()

    fun popBackStack() = back()

    fun navigateBack() = back()

    fun navigateUp() = back()

    fun resetStack() = back()

    private fun keyOf(route: String): NavKey? {
        // URLs are tested first because a URL may itself contain '@'.
        if (route.startsWith("http://") || route.startsWith("https://")) {
            return HomeScreen.WebViewCompose(route, "", WebType.Other.type)
        }
        val at = route.indexOf('@')
        if (at > 0) return decode(route.substring(0, at)) { json, type ->
            json.decodeFromString(serializer(type), route.substring(at + 1))
        }
        val path = route.substringBefore('?')
        val screen = screens.firstOrNull { path.startsWith(it.route) } ?: return null
        val name = path.removePrefix(screen.route)
        // The rest of the path names a NavKey class nested in the screen object, with its first
        // letter lowercased, so a rest of "groupDetail" matches GroupDetail. If several screen
        // routes prefix the path, the first one in the screens list wins.
        val type = screen.javaClass.declaredClasses.firstOrNull {
            NavKey::class.java.isAssignableFrom(it) && it.simpleName.replaceFirstChar(Char::lowercaseChar) == name
        } ?: return null
        return decode(type.name) { json, t ->
            val uri = Uri.parse(route)
            // Each query parameter becomes a JSON string field, and a repeated name keeps only its
            // first value.
            json.decodeFromJsonElement(serializer(t), JsonObject(uri.queryParameterNames.associateWith { JsonPrimitive(uri.getQueryParameter(it)) }))
        }
    }

    private fun decode(className: String, read: (Json, Class<*>) -> Any?): NavKey? =
        runCatching { read(Nav3Entry.json, Class.forName(className)) as? NavKey }.getOrNull()

    private companion object {
        val screens = listOf(HomeScreen, TradeScreen, UserScreen, MarketScreen, OptionalScreen, ChiefScreen)
    }
}
