/*
 * Shows a screen for choosing which base and quote server URLs the app talks to: TEST and PRO
 * presets, or custom values typed into two fields. The selection is held in one `MutableState` of
 * `Dynamic.CUSTOMIZE`, created in `DynamicUrlUI`. The preset buttons, the two input fields from
 * `addUrlItems`, and the confirm button all read or replace that state. Each field commits its
 * text only when it loses focus. Confirming clears focus, validates the pair, then stores the URLs
 * and rebuilds the network services in a coroutine before leaving the screen.
 */
package com.app.user

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.Dynamic
import com.app.base.bus.Bus
import com.app.base.bus.BusConst
import com.app.base.utils.GeeUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.base.utils.mmkv.MMKVManager
import com.app.belsarel.ChiefDateBase
import com.app.net.RetrofitFactory
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.textStyle
import com.app.ui.theme.themedTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.toast.ToastUtils
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.compose.statusBarHeightModifier
import com.app.ui.ui.kit.TextButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DynamicUrlUI(navController: Nav3Controller) {
    // Starts from the stored `baseUrl2` and `quoteUrl2` values, using an empty string for either
    // one that is null. `remember` keeps user edits across recompositions.
    val dynamicUrlBean =
        remember { mutableStateOf(Dynamic.CUSTOMIZE(MMKVHelper.baseUrl2 ?: "", MMKVHelper.quoteUrl2 ?: "")) }

    // Keyed on `Unit`, so it runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        GeeUtils.destroyCaptcha()
        MMKVHelper.setFingerInfo("/")
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        Spacer(modifier = Modifier.statusBarHeightModifier())
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top
        ) {

            // Decides which preset is highlighted by comparing JSON text, not object identity.
            // This is recomputed only when the selected value changes.
            val isTest =
                remember(dynamicUrlBean.value) { dynamicUrlBean.value.toJson() == Dynamic.TEST.toJson() }
            val primaryColor = colorResource(AppColor.current.activeTextColor)
            val greyColor = colorResource(AppColor.current.inactiveTextColor)
            Box(modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // Ignore clicks that come within 200 ms of the previous one
                val currentTime = System.currentTimeMillis()
                // The last-click time is shared through `getLastClickTime`/`setLastClickTime`, so
                // all three buttons debounce together. For example, with the last click at 1000
                // ms, a click at 1150 is dropped (1150-200=950 < 1000) but one at 1250 is
                // accepted.
                if (currentTime - 200 >= getLastClickTime()) {
                    // The preset is round-tripped through JSON into a `CUSTOMIZE`, so the state
                    // keeps one type and later field edits can use `copy`. The result serializes
                    // like `TEST`, which makes `isTest` true.
                    dynamicUrlBean.value = MMKVManager.gson.fromJson(
                        Dynamic.TEST.toJson(),
                        Dynamic.CUSTOMIZE::class.java
                    )
                    setLastClickTime(currentTime)
                }
            }, contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "TEST", style = textStyle().copy(
                        color = if (isTest) primaryColor else greyColor
                    )
                )
            }

            val isPro =
                remember(dynamicUrlBean.value) { dynamicUrlBean.value.toJson() == Dynamic.PRO.toJson() }

            // The PRO choice is not offered at all when `Dynamic.isAlpha()` is true.
            if (!Dynamic.isAlpha()) {
                Box(modifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - 200 >= getLastClickTime()) {
                        dynamicUrlBean.value = MMKVManager.gson.fromJson(
                            Dynamic.PRO.toJson(),
                            Dynamic.CUSTOMIZE::class.java
                        )
                        setLastClickTime(currentTime)
                    }
                }, contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        "PRO", style = textStyle().copy(
                            color = if (isPro) primaryColor else greyColor
                        )
                    )
                }
            }

            // Customize is highlighted whenever neither preset matches. Editing even one character
            // of the TEST base URL therefore moves the highlight from TEST to Customize.
            val isCustom =
                remember(dynamicUrlBean.value) { !isTest && !isPro }
            Box(modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                val currentTime = System.currentTimeMillis()
                // This button only records the click time and does not change the selection. The
                // Customize state comes solely from editing the fields.
                if (currentTime - 200 >= getLastClickTime()) {
                    setLastClickTime(currentTime)
                }
            }, contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "Customize", style = textStyle().copy(
                        color = if (isCustom) primaryColor else greyColor
                    )
                )
            }
        }

        // The list takes the remaining height, which keeps the confirm button pinned below the
        // fields.
        LazyColumn(modifier = Modifier.weight(1f)) {
            addUrlItems(dynamicUrlBean)
        }

        val focusManager = LocalFocusManager.current
        val scope = rememberCoroutineScope()
        TextButton(stringResource(R.string.user_setting_confirm), modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 22.dp), onClick = {
            onConfirmClick(focusManager, dynamicUrlBean, scope, navController)
        })
    }
}

/**
 * Adds two list rows. Each writes back only its own field through `copy`, so the other URL is left
 * as it was.
 */
private fun LazyListScope.addUrlItems(dynamicUrlBean: MutableState<Dynamic.CUSTOMIZE>) {
    item {
        UrlInputField("base", dynamicUrlBean.value.base, onValueChangeFinish = {
            dynamicUrlBean.value = dynamicUrlBean.value.copy(base = it)
        })

    }
    item {
        UrlInputField("quote", dynamicUrlBean.value.quote, onValueChangeFinish = {
            dynamicUrlBean.value = dynamicUrlBean.value.copy(quote = it)
        })
    }
}

private fun onConfirmClick(
    focusManager: FocusManager,
    dynamicUrlBean: MutableState<Dynamic.CUSTOMIZE>,
    scope: CoroutineScope,
    navController: Nav3Controller,
) {
    // Clearing focus makes a field that is still being edited lose focus and report its text
    // through `onInputFocusChanged`, so `check()` sees the latest typed value.
    focusManager.clearFocus()
    // An invalid pair shows an error toast and stops here, so nothing is stored and the screen
    // stays open.
    if (!dynamicUrlBean.value.check()) {
        ToastUtils.showErrToast("链接不合法")
        return
    }
    // The steps run in order: the base URL list is emptied, the new base and quote URLs are
    // written, stored versions are deleted, listeners are notified, and the services are rebuilt.
    // Only then is the screen popped.
    scope.launch {
        MMKVHelper.setBaseUrlList(emptyList<String>())
        MMKVHelper.setBaseUrl(dynamicUrlBean.value.base)
        MMKVHelper.setQuoteUrl(dynamicUrlBean.value.quote)
        ChiefDateBase.database.versionDao.deleteAllVersions()
        Bus.getBus(BusConst.REFRESH_DYNAMIC_URL_CHANGE).post("")
        RetrofitFactory.initServices()
        navController.popBackStack()
    }
}

/**
 * Renders one titled URL field. The title is both the label and the input box's text.
 */
@Composable
private fun UrlInputField(title: String, host: String, onValueChangeFinish: (String) -> Unit) {
    Column(
        modifier = Modifier
            .padding(vertical = 5.dp)
            .background(color = colorResource(id = AppColor.current.backgroundColor)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "${title}服务",
                style = themedTextStyle(titleTextStyle())
            )
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on `host`, so picking a preset replaces the field's text with the new URL.
            // Typing does not reset the field, because the state is only written back on focus
            // loss.
            val input = remember(host) {
                mutableStateOf(TextFieldValue(host))
            }
            // Starts as unfocused and is owned by `InputBox`, which updates it as focus moves.
            val focusState = remember { mutableStateOf(false) }
            // Reports the edited text once the field loses focus
            val onFocusChange = remember(input, onValueChangeFinish) {
                { state: FocusState -> onInputFocusChanged(onValueChangeFinish, input, state) }
            }
            InputBox(
                input,
                title,
                focusState,
                onFocusChange,
            )
        }
    }
}

private fun onInputFocusChanged(
    onValueChangeFinish: (String) -> Unit,
    input: MutableState<TextFieldValue>,
    focusState: FocusState,
) {
    // Gaining focus does nothing. Every loss of focus reports the text, even when it is unchanged,
    // which then writes an equal copy back into the screen state.
    if (!focusState.hasFocus) {
        onValueChangeFinish(input.value.text)
    }
}
