package com.app.socket

import com.google.gson.reflect.TypeToken

/**
 * Type token subclass carrying the generic argument List<Any> for TypeToken.
 */
class DistributeOrderListType : TypeToken<List<Any>>()
