package com.app.base.bean

import z2.c

/**
 * Both volumes are kept as strings, so callers parse them before doing any arithmetic.
 */
data class OptionSummary(@c("callVol") val callVol: String, @c("putVol") val putVol: String)
