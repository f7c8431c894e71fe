package com.app.chart

import com.app.chart.state.ChartEventAction
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * time is the gap in ms; a click runs only when at least that long has passed since the last
 * accepted click.
 */
class ChartClickShowDealBottom(private val time:Int, private val eventAction: ChartEventAction?):()-> Unit{
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        //满足点击间隔才执行
        if(currentTime - time >= lastClickTime()){
            eventAction?.showDealBottom?.invoke()
            // Recorded only after a click is accepted, so rejected clicks do not extend the wait.
            setLastClickTime(currentTime)
        }


    }
}
