package com.app.base.utils
