package com.app.base.utils.kt
