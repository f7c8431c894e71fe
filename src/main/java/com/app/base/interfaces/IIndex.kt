package com.app.base.interfaces

/**
 * 作用：
 * - 用于标记自定义指数。
 * */
interface IIndex
