package com.app.user.account

import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.main.ui.MainActivity
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** G: registration, login by password and SMS code, new-device checks, password reset, biometrics, saved accounts and logout, from the app's start. */
@RunWith(AndroidJUnit4::class)
class AccountJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)
    private val server get() = StandIn.server

    @Before
    fun loggedOut() = LocalUserUtils.loginOut()

    private fun type(hint: String, text: String) {
        compose.onNode(hasSetTextAction() and (hasText(hint) or hasAnyDescendant(hasText(hint)))).performTextInput(text)
        app.settle(100)
    }

    private fun click(text: String) {
        compose.onAllNodesWithText(text).onLast().performClick()
        app.settle(300)
    }

    private fun codeSentTo(phone: String): String {
        app.until { server.sentCode(phone) != null }
        app.settle(500)
        return server.sentCode(phone)!!
    }

    @Test
    fun newUserRegistersByPhoneSetsAPasswordAndLandsOnSuccess() {
        app.launch().use {
            click("Register")
            type("User verify phone hint", "61230001")
            click("User verify send SMS code")
            type("User verify code hint", codeSentTo("61230001"))
            click("Register now")
            app.until { app.route(it) == UserScreen.SettingPwd::class.java.name }
            type("Input password", "Passw0rd1")
            type("Input password again", "Passw0rd1")
            click("User verify next step")
            app.until { app.route(it) == UserScreen.RegistertSuc::class.java.name }
            assertEquals("Passw0rd1", server.user("61230001")!!.password)
        }
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndLogsNoOneIn() {
        server.addUser("g2@example.com", "Passw0rd1")
        app.launch().use {
            click("User login")
            // the account field may hold the last account used, so the fields are taken by place
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("g2@example.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Wrong1234")
            click("User login")
            app.until { runCatching { compose.onNodeWithText("wrong password").assertExists() }.isSuccess }
            assertEquals(UserScreen.Login::class.java.name, app.route(it))
            assertTrue(!LocalUserUtils.isLogin())
        }
    }

    @Test
    fun loginWithAnSmsCode() {
        server.addUser("61230003", "Passw0rd1")
        app.launch().use {
            click("User login")
            click("Phone")
            type("User verify phone hint", "61230003")
            click("User verify send SMS code")
            type("User verify code hint", codeSentTo("61230003"))
            click("User login")
            app.until { app.route(it) == com.app.ui.nav.HomeScreen.Main::class.java.name }
            // the ad pop-up after login: a tap on its first ad (an app route) opens that route
            val ad = hasClickAction() and hasAnyAncestor(hasAnySibling(hasContentDescription("Next image")))
            app.until { compose.onAllNodes(ad).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(ad).onFirst().performClick()
            app.until { app.route(it) == com.app.ui.nav.TradeScreen.Quotation::class.java.name }
        }
    }

    @Test
    fun passwordIsResetByPhone() {
        server.addUser("61230005", "Passw0rd1")
        app.launch().use {
            click("User login")
            click("Forgot password")
            click("User check phone")
            type("Common input phone", "61230005")
            click("User send verify")
            type("Common input verify code", codeSentTo("61230005"))
            click("Common confirm")
            app.until { app.route(it) == UserScreen.SettinNewPwd::class.java.name }
            type("Input password", "NewPassw0rd2")
            type("Input password again", "NewPassw0rd2")
            click("User verify next step")
            app.until { app.route(it) == UserScreen.PwdSetSuccess::class.java.name }
            assertEquals("NewPassw0rd2", server.user("61230005")!!.password)
        }
    }

    @Test
    fun logoutFromSettingsLandsOnLogin() {
        app.login("61230006", "Passw0rd1")
        app.launch(settings()).use {
            app.settle(800)
            compose.onNodeWithText("User setting login out").performScrollTo().performClick()
            app.settle(300)
            click("User setting login out confirm")
            app.until { app.route(it) == UserScreen.Login::class.java.name }
            assertTrue(!LocalUserUtils.isLogin())
            app.until { server.requests.any { r -> r.path.orEmpty().endsWith("/user/logout") } }
        }
    }

    @Test
    fun aSecondSavedAccountIsAddedAndSwitchedTo() {
        val first = server.addUser("g8a@example.com", "Passw0rd1")
        server.addUser("g8b@example.com", "Passw0rd1")
        LocalUserUtils.appUserList.value.forEach { LocalUserUtils.remove(it) }  // accounts that earlier tests saved
        app.login("g8a@example.com", "Passw0rd1")
        app.launch(settings()).use {
            app.settle(800)
            compose.onNodeWithText("Switch accounts").performScrollTo().performClick()
            app.settle(300)
            click("Add accounts")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("g8b@example.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Passw0rd1")
            click("User login")
            app.until { app.route(it) == com.app.ui.nav.HomeScreen.Main::class.java.name }
        }
        app.launch(settings()).use {
            app.settle(800)
            compose.onNodeWithText("Switch accounts").performScrollTo().performClick()
            app.settle(300)
            click("User login")
            app.until { app.route(it) == com.app.ui.nav.HomeScreen.Main::class.java.name }
            assertEquals(first.userId, LocalUserUtils.appUser.value?.userId)
            assertTrue(server.requests.any { r -> r.path.orEmpty().endsWith("/user/account/switch") })
        }
    }

    @Test
    fun biometricUnlockIsRefusedWithANoticeWithoutEnrolledBiometrics() {
        app.login("61230009", "Passw0rd1")
        Shadow.extract<ShadowBiometricManager>(ApplicationProvider.getApplicationContext<Context>().getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        app.launch(settings()).use {
            app.settle(800)
            val title = "User setting enable biometric auth"
            compose.onNodeWithText(title).performScrollTo()
            compose.onAllNodes(hasClickAction() and hasParent(hasAnyChild(hasText(title)))).onLast().performClick()
            app.settle(300)
            compose.onNodeWithText("Please open biometric auth on phone").assertExists()
        }
    }

    @Test
    fun aNewDeviceIsVerifiedByPasswordAfterAnSmsLogin() {
        server.addUser("61230011", "Passw0rd1")
        server.usedOnlyOn("61230011", "another-phone")
        app.launch().use {
            click("User login")
            click("Phone")
            type("User verify phone hint", "61230011")
            click("User verify send SMS code")
            type("User verify code hint", codeSentTo("61230011"))
            click("User login")
            app.until { app.route(it) == UserScreen.VerifyPwd::class.java.name }
            type("User login password hint", "Passw0rd1")
            click("Common submit")
            app.until { app.route(it) == HomeScreen.Main::class.java.name }
            assertEquals(2, server.user("61230011")!!.devices.size)
        }
    }

    @Test
    fun aNewDeviceIsVerifiedBySmsAfterAPasswordLogin() {
        server.addUser("61230012", "Passw0rd1")
        server.usedOnlyOn("61230012", "another-phone")
        app.launch().use {
            click("User login")
            click("Phone")
            click("User password login")
            type("User verify phone hint", "61230012")
            type("User login password hint", "Passw0rd1")
            click("User login")
            app.until { app.route(it) == UserScreen.VerifySms::class.java.name }
            compose.onNode(hasSetTextAction()).performTextInput(codeSentTo("61230012"))
            app.settle(300)
            click("Common confirm")
            app.until { app.route(it) == HomeScreen.Main::class.java.name }
            assertEquals(2, server.user("61230012")!!.devices.size)
        }
    }

    @Test
    fun passwordIsResetByEmail() {
        server.addUser("g13@example.com", "Passw0rd1")
        app.launch().use {
            click("User login")
            click("Forgot password")
            click("User check email")
            type("User input email", "g13@example.com")
            click("User verify send SMS code")
            type("User verify code hint", codeSentTo("g13@example.com"))
            click("Common submit")
            app.until { app.route(it) == UserScreen.SettinNewPwd::class.java.name }
            type("Input password", "NewPassw0rd3")
            type("Input password again", "NewPassw0rd3")
            click("User verify next step")
            app.until { app.route(it) == UserScreen.PwdSetSuccess::class.java.name }
            assertEquals("NewPassw0rd3", server.user("g13@example.com")!!.password)
        }
    }

    @Test
    fun biometricUnlockIsOfferedAtStartAndTurnedOnByThePrompt() {
        biometrics()
        val user = server.addUser("g14@example.com", "Passw0rd1", userType = 1)
        app.login("g14@example.com", "Passw0rd1")
        app.launch().use {
            app.until { shown("Biometric active page title") }
            if (shown("Update later")) click("Update later")
            click("Biometric active page enable button title")
            app.until { ShadowBiometricPrompt.getCurrentPrompt() != null }
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            app.until { shown("User setting confirm") }
            assertTrue(MMKVHelper.getEnabledBiometricAuth2(user.userId))
        }
    }

    @Test
    fun theVerifyDialogPassesByBiometricsAndTheServerAcceptsIt() {
        biometrics()
        val user = app.login("g15@example.com", "Passw0rd1")
        MMKVHelper.setEnabledBiometricAuth(user.userId, true)
        app.launch(settings()).use {
            app.settle(800)
            if (shown("Update later")) click("Update later")
            compose.onNodeWithText("Password and security").performScrollTo().performClick()
            app.settle(300)
            click("Trade order verify")
            app.until { shown("30 min") }
            app.settle(600)  // the rows take no tap within 500 ms of the last one
            click("30 min")
            app.until { ShadowBiometricPrompt.getCurrentPrompt() != null }
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            app.until { user.timeRange == "30" }
            assertTrue(server.requests.any { r -> r.path.orEmpty().endsWith("/user/verify") })
        }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun biometrics() = Shadow.extract<ShadowBiometricManager>(ApplicationProvider.getApplicationContext<Context>().getSystemService(BiometricManager::class.java))
        .run { setCanAuthenticate(true); setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG) }

    private fun settings() = Intent(Intent.ACTION_VIEW, Uri.parse("chief://app/dp?route=app_user_settingMain"))
        .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
}
