/*
 * Loosely typed holder pairing an untyped groups value with a string-keyed map.
 */
package com.app.net.api.quote

class OptionalBean {

    var customizedGroups: Any? = null
    var data: HashMap<String, Any> = HashMap()
}
