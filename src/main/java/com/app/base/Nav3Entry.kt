/*
 * Gives each route key a string form made of its JVM class name, which Class.forName loads back,
 * then '@' and its JSON. The JSON is written with the same settings that Nav3Controller uses to
 * decode it.
 */
package com.app.base

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Base of the route keys: [route] is "class name@JSON of the key", the form that
 * [Nav3Controller.navigate] reads back (and that the order-push tips write by hand).
 */
abstract class Nav3Entry : NavKey {

    val route: String
        get() = javaClass.name + "@" + Nav3Entry.json.encodeToString(serializer(javaClass), this)

    companion object {
        // ignoreUnknownKeys lets a route carry fields that the key lacks. explicitNulls = false
        // leaves nulls out when writing and reads missing nullable fields as null.
        val json = Json { ignoreUnknownKeys = true; explicitNulls = false; isLenient = true }
    }
}
