/*
 * Holds eight pre-built composable lambda instances for the pre/after-trading rank list, created
 * once at file load and shared by every caller. Each wraps the INSTANCE of a matching numbered
 * class in composableLambdaInstance with tracked set to false. Six of them take only a BoxScope
 * and suit content with no row data. Lambdas 4 and 8 also take a FeaturedRankList, so they are the
 * only ones that can render a row.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.app.base.bean.FeaturedRankList

// Composable lambda instances for the pre/after-trading rank list, each under its own group key.
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda1 = composableLambdaInstance(
    -2146847692, false, `ComposableSingletons$PreAfterTradingRankKt$1`.INSTANCE
) as Function3<BoxScope, Composer, Int, Unit>

/**
 * The unchecked cast is needed because the generic arguments cannot be checked at runtime; callers
 * invoke it with the scope, the current Composer and the changed-flags Int.
 */
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda2 = composableLambdaInstance(
    2034509109, false, `ComposableSingletons$PreAfterTradingRankKt$2`.INSTANCE
) as Function3<BoxScope, Composer, Int, Unit>

/**
 * Same shape as lambda 2, but it wraps class 3 under its own key.
 */
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda3 = composableLambdaInstance(
    1920898614, false, `ComposableSingletons$PreAfterTradingRankKt$3`.INSTANCE
) as Function3<BoxScope, Composer, Int, Unit>

/**
 * Function4 puts the FeaturedRankList row between the BoxScope and the Composer, so any call must
 * pass the row in that position.
 */
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda4 = composableLambdaInstance(
    2028348536, false, `ComposableSingletons$PreAfterTradingRankKt$4`.INSTANCE
) as Function4<BoxScope, FeaturedRankList, Composer, Int, Unit>

/**
 * Same no-data shape as lambdas 1 to 3, but under its own key.
 */
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda5 = composableLambdaInstance(
    22181403, false, `ComposableSingletons$PreAfterTradingRankKt$5`.INSTANCE
) as Function3<BoxScope, Composer, Int, Unit>

/**
 * A key that is negative is used just like a positive one.
 */
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda6 = composableLambdaInstance(
    -1783321892, false, `ComposableSingletons$PreAfterTradingRankKt$6`.INSTANCE
) as Function3<BoxScope, Composer, Int, Unit>

/**
 * Wraps class 7 with the same three-argument signature.
 */
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda7 = composableLambdaInstance(
    706142109, false, `ComposableSingletons$PreAfterTradingRankKt$7`.INSTANCE
) as Function3<BoxScope, Composer, Int, Unit>

/**
 * The second row-taking lambda, with the same argument order as lambda 4.
 */
@Suppress("UNCHECKED_CAST")
internal val preAfterTradingRankLambda8 = composableLambdaInstance(
    886302047, false, `ComposableSingletons$PreAfterTradingRankKt$8`.INSTANCE
) as Function4<BoxScope, FeaturedRankList, Composer, Int, Unit>
