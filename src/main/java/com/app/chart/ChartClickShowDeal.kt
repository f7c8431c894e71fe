package com.app.chart

import com.app.chart.state.ChartEventAction
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * time is the gap in ms; a tap opens the deal view only once that long has passed since the last
 * accepted click.
 */
class ChartClickShowDeal(private val time:Int, private val eventAction: ChartEventAction?):()-> Unit{
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        //满足点击间隔才执行
        if(currentTime - time >= lastClickTime()){
            eventAction?.showDeal?.invoke()
            // Only accepted clicks reset the shared last-click time.
            setLastClickTime(currentTime)
        }


    }
}
