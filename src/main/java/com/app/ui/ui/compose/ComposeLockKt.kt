package com.app.ui.ui.compose
