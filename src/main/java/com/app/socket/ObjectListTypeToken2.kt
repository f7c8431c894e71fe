package com.app.socket

import C2.a_2

/**
 * Same generic type as ObjectListTypeToken, declared as a separate class.
 */
class ObjectListTypeToken2 : a_2<List<Any>>()
