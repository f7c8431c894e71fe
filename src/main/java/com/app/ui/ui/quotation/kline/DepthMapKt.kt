package com.app.ui.ui.quotation.kline
