package com.app.main.ui.push

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ApplicationProvider
import com.app.base.Nav3Controller
import com.app.base.bus.Bus
import com.app.base.utils.DeviceUtils
import com.app.main.AppStart
import com.app.main.StandIn
import com.app.main.ui.viewmodel.MainNavViewModel
import com.app.net.repository.SSORepository
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.viewmodel.LocalViewMode
import com.app.user.account.login.utils.LoginUtils
import com.engagelab.privates.common.component.MTCommonReceiver
import com.engagelab.privates.push.api.MTPushPrivatesApi
import com.engagelab.privates.push.api.NotificationMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.SdkInitializer

/** J1 and J2: the push registration id bound after login, and a notification click routed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTest {
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startUp() = AppStart.start()

    /** Logs in as the login screen does once the password is accepted. */
    private fun login(account: String) {
        StandIn.server.addUser(account, "Secret123")
        val login = GlobalScope.async {
            val token = SSORepository.loginWithPassword(account, "Secret123", emptyMap()).getOrThrow().token
            LoginUtils.handleLoginSuccess(null, token.accessToken, token.accessTokenExpire, token.refreshToken)
        }
        AppStart.idleUntil { login.isCompleted }
        runBlocking { login.await() }
    }

    @Test
    fun registrationIdIsBoundAfterLogin() {
        SdkInitializer.init(context) // MyApplication.setupLibraries starts the push SDK
        val id = MTPushPrivatesApi.getRegistrationId(context)
        AppStart.idleUntil { DeviceUtils.registrationId == id }
        val store = ViewModelStore()
        val viewMode = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[LocalViewMode::class.java] // MainNav3UI's rememberLocalViewMode
        try {
            login("95678901")
            AppStart.idleUntil { StandIn.server.user("95678901")?.registrationId == id }
        } finally {
            store.clear()
            // its handlers end on the main looper, which the next test starts afresh
            AppStart.idleUntil { viewMode.viewModelScope.coroutineContext.job.isCompleted }
        }
    }

    @Test
    fun notificationClickOpensRouteOrBackupForAnotherUser() {
        login("96789012")
        val userId = StandIn.server.user("96789012")!!.userId
        val vm = MainNavViewModel()
        val controller = Nav3Controller(NavBackStack<NavKey>(HomeScreen.Main))
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        // what MainNav3UI's effect does with each click event
        Bus.with<NotificationArrivedEvent>(ChiefReceiver.NOTIFICATION_CLICK_EVENT).subscribe(scope) {
            vm.state.pushMsg.value = it.message
            vm.bindController(controller)
        }
        val tips = mutableListOf<String>()
        Bus.getBus<String>("show_compose_toast_err_key").register(scope) { tips += it }
        fun click(user: String) = MTPushPrivatesApi.send(context, MTCommonReceiver.ACTION_NOTIFICATION_CLICKED,
            NotificationMessage(messageId = user, extras = Bundle().apply {
                putString("action", """{"type":"open_route","payload":{"route":"home_accountDetail?accountId=A1&accountType=M","backupRoute":"app_user_settingMain"}}""")
                putString("userId", user)
                putString("compare", "true")
                putString("tip", """{"en_US":"Sent to another user","zh_HK":"","zh_CN":""}""")
            }))
        try {
            click(userId)
            AppStart.idleUntil { controller.backStack.size == 2 }
            assertEquals(HomeScreen.AccountDetail("A1", "M"), controller.currentRoute())

            click("someone-else")
            AppStart.idleUntil { controller.backStack.size == 3 && tips.isNotEmpty() }
            assertEquals(UserScreen.SettingMain, controller.currentRoute())
            assertEquals(listOf("Sent to another user"), tips)
        } finally {
            scope.cancel()
            AppStart.idleUntil { scope.coroutineContext.job.isCompleted }
        }
    }
}
