/*
 * Relative WebSocket endpoint paths for the quote and push gateways.
 */
package com.app.socket

const val QUOTE_GATEWAY_SERVER_URL = "/quote-gateway-server/ws/v1"

const val PUSH_GATEWAY_SERVER_URL = "/chief-push/ws/v1"
