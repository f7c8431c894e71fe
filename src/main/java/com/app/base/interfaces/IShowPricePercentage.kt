package com.app.base.interfaces

/**
 * 作用：显示价格涨幅百分比
 * */
interface IShowPricePercentage : ISubscribeCode
