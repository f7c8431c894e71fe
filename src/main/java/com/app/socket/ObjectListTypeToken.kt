/*
 * Captures the generic List<Any> type so Gson can read untyped JSON arrays.
 */
package com.app.socket

import com.google.gson.reflect.TypeToken

class ObjectListTypeToken : TypeToken<List<Any>>()
