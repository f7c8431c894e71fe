/*
 * Holds fixed composable lambdas for list states: a placeholder 500 dp tall, a full-size error
 * layout pushed 100 dp down, an item renderer that draws nothing for any item, and two refresh
 * indicators.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zj.refreshlayout.RefreshIndicator
import com.zj.refreshlayout.SwipeRefreshState

/**
 * ComposeStateListLayout 中用到的可组合 lambda 常量。
 */
object ComposeStateListLayoutLambdas {

    /**
     * The height is fixed at 500 dp rather than filling the parent.
     */
    @JvmStatic
    @get:JvmName("getLambda1")
    val lambda1: @Composable () -> Unit = {
        ImageTextPlaceholder(
            modifier = Modifier.height(500.dp)
        )
    }

    @JvmStatic
    @get:JvmName("getLambda2")
    val lambda2: @Composable () -> Unit = {
        ServerErrorLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 100.dp),
            onClick = { }
        )
    }

    /**
     * 不显示任何内容的列表项。
     */
    @JvmStatic
    @get:JvmName("getLambda3")
    val lambda3: @Composable (LazyItemScope.(Any?) -> Unit) = { }

    /**
     * Passes the SwipeRefreshState it receives unchanged to RefreshIndicator. lambda5 has the same
     * body but is a separate instance.
     */
    @JvmStatic
    @get:JvmName("getLambda4")
    val lambda4: @Composable ((SwipeRefreshState) -> Unit) = { RefreshIndicator(it) }

    @JvmStatic
    @get:JvmName("getLambda5")
    val lambda5: @Composable ((SwipeRefreshState) -> Unit) = { RefreshIndicator(it) }
}
