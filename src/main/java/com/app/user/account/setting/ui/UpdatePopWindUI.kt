package com.app.user.account.setting.ui
