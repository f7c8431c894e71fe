package com.app.socket

import C2.a_2

import com.app.base.bean.OrderRejectBean

/**
 * Type token that lets Gson parse a list of OrderRejectBean.
 */
class OrderRejectListTypeToken : a_2<List<OrderRejectBean>>()
