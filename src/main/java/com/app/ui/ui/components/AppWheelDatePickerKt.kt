package com.app.ui.ui.components
