/*
 * Looks up the single LocalViewMode held in the current activity's ViewModelStore, either from
 * Compose or from plain code. Both paths return the same instance while that store lives. Both
 * throw if the current activity is null or is not a ComponentActivity.
 */
@file:JvmName("LocalViewModeKt")

package com.app.ui.viewmodel

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelLazy
import com.app.base.utils.AppActivityManager

@Composable
fun rememberLocalViewMode(): LocalViewMode {
    // remember keeps the first result across recompositions, so a later change of current activity
    // is not picked up here.
    return remember {
        val activity = AppActivityManager.getFragmentActivity() as ComponentActivity
        ViewModelLazy(
            LocalViewMode::class, storeProducer = { activity.viewModelStore },
            factoryProducer = { activity.defaultViewModelProviderFactory },
            extrasProducer = { activity.defaultViewModelCreationExtras }
        ).value
    }
}

val localViewMode: LocalViewMode get() {
    val activity = AppActivityManager.getFragmentActivity() as ComponentActivity
    // Runs again on every access. .value returns the stored instance, or creates one through the
    // default factory, which also registers the init subscriptions.
    return ViewModelLazy(
        LocalViewMode::class, storeProducer = { activity.viewModelStore },
        factoryProducer = { activity.defaultViewModelProviderFactory },
        extrasProducer = { activity.defaultViewModelCreationExtras }
    ).value
}
