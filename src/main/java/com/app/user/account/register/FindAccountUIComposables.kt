package com.app.user.account.register

import androidx.compose.runtime.Composable

/**
 * FindAccount stateless content Composables (scope-independent only).
 */
internal object FindAccountUIComposables {

    /**
     * Takes no receiver, so any content slot can render the find-account title.
     */
    val lambda_1: @Composable () -> Unit = {
        FindAccountTitleLambda.renderFindAccountTitle()
    }
}
