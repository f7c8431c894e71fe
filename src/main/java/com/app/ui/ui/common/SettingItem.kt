package com.app.ui.ui.common
