/*
 * Bootstraps shared app state from a ContentProvider, whose onCreate Android runs before
 * Application.onCreate in its process. It stores the Application in LocalApplication, initializes
 * MMKV with it, appends the header and dynamic-domain interceptors to RetrofitFactory, and only
 * then calls initServices. The data methods are stubs that read or change nothing.
 */
package com.app.main

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.app.net.RetrofitFactory
import com.app.net.interceptor.DynamicDomainInterceptor
import com.app.net.interceptor.HeaderInterceptor
import com.tencent.mmkv.MMKV

internal open class AppWatcherInstaller : ContentProvider() {
    /**
     * Throws if read before the provider is attached; onCreate runs after attachment, so reads
     * made there succeed.
     */
    val appContext: Context by lazy { context!! }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): Int {
        return 1
    }

    override fun onCreate(): Boolean {
        LocalApplication.current = appContext.applicationContext as Application
        MMKV.initialize(LocalApplication.current)
        RetrofitFactory.interceptor.add(HeaderInterceptor())
        RetrofitFactory.interceptor.add(DynamicDomainInterceptor())
        RetrofitFactory.initServices()
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 1
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
