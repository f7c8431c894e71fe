/*
 * Shows short text toasts driven by a message bus. Each of three composables keeps its own string
 * state, listens on one bus key, and draws a rounded row while that string is non-empty. A timed
 * effect then clears the string again. Callers post through sendMessage using errKey, succeedKey
 * or normalKey.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.app.base.bus.Bus
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.getAppTextStyle
import com.app.ui.theme.getNatureResourceColorAlt
import kotlinx.coroutines.delay

object ComposeToast{
     const val errKey="show_compose_toast_err_key"
     const val succeedKey="show_compose_toast_succeed_key"
     const val normalKey="normalKey"
      @Composable
     fun showAllToasts(duration: Long=2000){
           ErrMessage(duration)
           SucceedMessage(duration)
           NormalMessage(duration)
      }
      @Composable
      fun ErrMessage(duration: Long=2000){
          val errMessage= remember {
              mutableStateOf("")
          }
          // Keyed on Unit, so the bus registration runs once per entry into composition, using the
          // effect's coroutine scope, which Compose cancels when this composable leaves
          // composition.
          LaunchedEffect(Unit){
                  //连接消息总线
                  Bus.getBus<String>(errKey).register(this){
                        errMessage.value=it
                  }
          }
          // Keyed on the Boolean, not the text, so the timer restarts only when the state flips
          // between empty and non-empty. A second message that arrives while one is showing keeps
          // the key true and is cleared when the first timer ends. For example, with duration 2000
          // a message posted at 1500 ms shows for only about 500 ms.
          LaunchedEffect(errMessage.value.isNotEmpty()) {
              delay(duration)
              errMessage.value=""
          }
          // An empty string posted to the key hides the toast at once, since only a non-empty
          // value draws the row.
          if(errMessage.value.isNotEmpty()) {
              // Width is capped at 200 dp, so longer messages wrap inside the row.
              Row(
                  modifier = Modifier
                      .sizeIn(maxWidth = 200.dp)
                      .clip(RoundedCornerShape(4.dp))
                      .background(getNatureResourceColorAlt(AppColor.current))
                      .padding(horizontal = 16.dp, vertical = 6.dp),
                  horizontalArrangement = Arrangement.Start,
                  verticalAlignment = Alignment.CenterVertically
              ) {
                  Text(text=errMessage.value, style = getAppTextStyle(), color = colorResource(AppColor.current.textTextReverse1))
              }
          }

      }
    @Composable
    fun NormalMessage(duration: Long=2000){
        val normalMessage= remember {
            mutableStateOf("")
        }
        // Same register-once pattern as ErrMessage, listening on normalKey instead.
        LaunchedEffect(Unit){
            //连接消息总线
            Bus.getBus<String>(normalKey).register(this){
                normalMessage.value=it
            }
        }
        // Same Boolean-keyed clearing as ErrMessage, so overlapping messages share one timer.
        LaunchedEffect(normalMessage.value.isNotEmpty()) {
            delay(duration)
            normalMessage.value=""
        }
        if(normalMessage.value.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .sizeIn(maxWidth = 200.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(getNatureResourceColorAlt(AppColor.current))
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text=normalMessage.value, style = getAppTextStyle(), color = colorResource(AppColor.current.textTextReverse1))
            }
        }

    }
    @Composable
    fun SucceedMessage(duration: Long=1000){
        // When called directly, the default duration is 1000 ms, half that of the other two.
        val succeedMessage= remember {
            mutableStateOf("")
        }
        //初始设置一次延迟
        LaunchedEffect(succeedMessage.value.isNotEmpty()) {
            delay(duration)
            succeedMessage.value=""
        }
        LaunchedEffect(Unit){
            //连接消息总线
            Bus.getBus<String>(succeedKey).register(this){
                succeedMessage.value=it
            }
        }
        LaunchedEffect(succeedMessage.value.isNotEmpty()) {
            delay(duration)
            succeedMessage.value=""
        }
        if(succeedMessage.value.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .sizeIn(maxWidth = 200.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(getNatureResourceColorAlt(AppColor.current))
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text=succeedMessage.value, style = getAppTextStyle(), color = colorResource(AppColor.current.textTextReverse1))
            }
        }

    }

     /**
      * Suspends while posting. Only the three key constants reach these composables; a message
      * posted under any other key is not shown here.
      */
     suspend fun sendMessage(key:String,message:String){
           Bus.getBus<String>(key).post(message)
    }
}
