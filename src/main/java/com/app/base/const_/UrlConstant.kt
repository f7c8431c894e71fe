/*
 * Host names for production and test, each pairing an SSO host with a quote host.
 */
package com.app.base.const_

object UrlConstant {
    object Pro {
        const val SSO_HOST = "api2.prod.example"
        const val QUOTE_HOST = "quote.prod.example"
    }

    object Test {
        const val SSO_HOST = "api.test.example"
        const val QUOTE_HOST = "quote.test.example"
    }
}
