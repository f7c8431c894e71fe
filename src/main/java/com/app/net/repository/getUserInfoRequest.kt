/*
 * Fetches the current user's record from the SSO API as BaseData.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.base.bean.user.AppUserBean
import com.app.net.RetrofitFactory

suspend fun getUserInfoRequest(): BaseData<AppUserBean> = RetrofitFactory.retrofitApiSso.getCurrentUser()
