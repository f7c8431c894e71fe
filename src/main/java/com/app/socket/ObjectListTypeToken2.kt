/*
 * Captures the same List<Any> type as ObjectListTypeToken, for Gson deserialization.
 */
package com.app.socket

import com.google.gson.reflect.TypeToken

class ObjectListTypeToken2 : TypeToken<List<Any>>()
