/*
 * Holds four composable lambdas for column states: two 500 dp placeholders, one of which takes its
 * text from com.app.base resources; a full-size error layout offset 100 dp from the top; and a
 * refresh indicator that takes the swipe state.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.zj.refreshlayout.RefreshIndicator
import com.zj.refreshlayout.SwipeRefreshState

/**
 * StateLazyColumn 中用到的可组合 lambda 常量。
 */
object StateLazyColumnLambdas {
    /**
     * stringResource resolves during composition, so the text follows the current locale and
     * configuration each time this lambda composes.
     */
    @JvmStatic
    @get:JvmName("getLambda1")
    val lambda1: (@Composable () -> Unit) =
        {
            ImageTextPlaceholder(
                modifier = Modifier.height(500.dp),
                text = stringResource(id = R.string.common_load_01)
            )
        }

    /**
     * Same as lambda1 except that it omits the text argument, so ImageTextPlaceholder uses its own
     * default.
     */
    @JvmStatic
    @get:JvmName("getLambda2")
    val lambda2: (@Composable () -> Unit) =
        {
            ImageTextPlaceholder(
                modifier = Modifier.height(500.dp)
            )
        }

    @JvmStatic
    @get:JvmName("getLambda3")
    val lambda3: (@Composable () -> Unit) =
        {
            ServerErrorLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 100.dp),
                onClick = { }
            )
        }

    @JvmStatic
    @get:JvmName("getLambda4")
    val lambda4: (@Composable (SwipeRefreshState) -> Unit) =
        @Composable { RefreshIndicator(it) }
}
