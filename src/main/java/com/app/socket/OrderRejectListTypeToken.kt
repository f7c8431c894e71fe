/*
 * Captures List<OrderRejectBean> so Gson keeps the element type despite erasure.
 */
package com.app.socket

import com.google.gson.reflect.TypeToken

import com.app.base.bean.OrderRejectBean

class OrderRejectListTypeToken : TypeToken<List<OrderRejectBean>>()
