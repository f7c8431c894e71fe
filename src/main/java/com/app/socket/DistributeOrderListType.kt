package com.app.socket

import C2.a_2

/**
 * Type token subclass carrying the generic argument List<Any> for a_2.
 */
class DistributeOrderListType : a_2<List<Any>>()
