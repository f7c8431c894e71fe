package com.app.socket

import C2.a_2

/**
 * Type token for a list of arbitrary objects.
 */
class ObjectListTypeToken : a_2<List<Any>>()
