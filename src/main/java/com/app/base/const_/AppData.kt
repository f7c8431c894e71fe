/*
 * One customer service number kept in three display formats.
 */
package com.app.base.const_

object AppData {

    const val CUSTOMER_SERVICE_NUMBER = "85212345678"

    const val CUSTOMER_SERVICE_NUMBER_2 = "(852) 1234 5678"
    const val CUSTOMER_SERVICE_NUMBER_3 = "(852)12345678"
}
