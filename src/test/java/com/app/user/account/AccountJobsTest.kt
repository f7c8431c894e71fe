/*
 * Runs the account flows through the real screens against StandIn.server. Tests type into fields
 * found by their hint text or by position, and tap buttons by their text. They then read
 * verification codes, users, devices and recorded requests back from the server to check what the
 * app sent. The @Before logout gives every test a logged-out start, and tests that need a session
 * call app.login before launching. Most steps wait with app.until on a route or a text rather than
 * a fixed pause, because server replies and navigation finish at varying times. The biometric
 * tests set the Robolectric BiometricManager and BiometricPrompt shadows to drive the system
 * prompt.
 */
package com.app.user.account

import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import androidx.compose.ui.test.assert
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
import androidx.compose.ui.test.onNodeWithContentDescription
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
import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** G: registration, login by password and SMS code, new-device checks, password reset, biometrics, saved accounts and logout, from the app's start. */
@RunWith(AndroidJUnit4::class)
class AccountJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)
    /**
     * A getter, so each use reads StandIn.server afresh instead of holding the instance seen at
     * construction.
     */
    private val server get() = StandIn.server

    @Before
    fun loggedOut() = LocalUserUtils.loginOut()

    private fun type(hint: String, text: String) {
        // Matches an editable node whose own text, or one of whose descendants' text, equals the
        // hint. onNode fails if none or several match.
        compose.onNode(hasSetTextAction() and (hasText(hint) or hasAnyDescendant(hasText(hint)))).performTextInput(text)
        app.settle(100)
    }

    private fun click(text: String) {
        // Taps the last node in tree order with that text. When a screen title or tab shares its
        // text with a button, as "Log in" does, the later node is the one tapped.
        compose.onAllNodesWithText(text).onLast().performClick()
        app.settle(300)
    }

    private fun codeSentTo(phone: String): String {
        // Polls until the server has recorded a code for that phone or email, settles 500 ms, then
        // returns the code. The !! cannot fail once the poll has passed.
        app.until { server.sentCode(phone) != null }
        app.settle(500)
        return server.sentCode(phone)!!
    }

    @Test
    fun newUserRegistersByPhoneSetsAPasswordAndLandsOnSuccess() {
        app.launch().use {
            click("Register")
            type("Phone number", "61230001")
            click("Send code")
            type("Verification code", codeSentTo("61230001"))
            click("Sign up")
            // The password screen is waited for, since the server must accept the code first.
            app.until { app.route(it) == UserScreen.SettingPwd::class.java.name }
            // seven characters are one short of the rule's 8 to 15, so Next sets nothing yet
            type("Enter password", "Passw0r")
            type("Enter password again", "Passw0r")
            click("Next")
            app.settle(1000)
            assertEquals(null, server.user("61230001")!!.password)
            // Appending "d1" to both fields by position makes "Passw0rd1", nine characters and
            // inside the 8 to 15 range.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("d1")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("d1")
            click("Next")
            app.until { app.route(it) == UserScreen.RegistertSuc::class.java.name }
            assertEquals("Passw0rd1", server.user("61230001")!!.password)
        }
    }

    @Test
    fun newUserRegistersByEmailUpToSettingAPassword() {
        app.launch().use {
            click("Register")
            // The Email tab brings up an email field, so the hints used afterwards differ from the
            // phone flow.
            click("Email")
            type("Email address", "g16@example.com")
            // the invitation code's × empties it
            type("Invitation code (optional)", "A1B2C3")
            click("×")
            // The hint showing again means the field is empty.
            app.shows("Invitation code (optional)")
            click("Send code")
            type("Verification code", codeSentTo("g16@example.com"))
            click("Sign up")
            app.until { app.route(it) == UserScreen.SettingPwd::class.java.name }
        }
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndLogsNoOneIn() {
        server.addUser("g2@example.com", "Passw0rd1")
        app.launch().use {
            click("Log in")
            // the account field may hold the last account used, so the fields are taken by place
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("g2@example.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Wrong1234")
            click("Log in")
            // The error arrives with the server's login reply, so it is polled for. runCatching
            // turns the failed assertion into false until it shows.
            app.until { runCatching { compose.onNodeWithText("wrong password").assertExists() }.isSuccess }
            assertEquals(UserScreen.Login::class.java.name, app.route(it))
            assertTrue(!LocalUserUtils.isLogin())
        }
    }

    @Test
    fun loginWithAnSmsCode() {
        server.addUser("61230003", "Passw0rd1")
        // Banner image requests are counted before launch, so the later check counts only those
        // this run made.
        val imagesAsked = server.requests.count { r -> r.path.orEmpty().contains("/banner/image/") }
        app.launch().use {
            click("Log in")
            click("Phone")
            type("Phone number", "61230003")
            click("Send code")
            type("Verification code", codeSentTo("61230003"))
            click("Log in")
            app.until { app.route(it) == com.app.ui.nav.HomeScreen.Main::class.java.name }
            // the ad pop-up after login: a tap on its first ad (an app route) opens that route
            val ad = hasClickAction() and hasAnyAncestor(hasAnySibling(hasContentDescription("Next image")))
            app.until { compose.onAllNodes(ad).fetchSemanticsNodes().isNotEmpty() }
            // its image is asked of the stand-in (Coil's network fetch; Robolectric's legacy graphics then decode nothing)
            app.until { server.requests.count { r -> r.path.orEmpty().contains("/banner/image/") } > imagesAsked }
            compose.onAllNodes(ad).onFirst().performClick()
            app.until { app.route(it) == com.app.ui.nav.TradeScreen.Quotation::class.java.name }
        }
    }

    @Test
    fun thePhoneLoginTakesTheAreaCodePicked() {
        // The server keeps "44" as this user's country code, and the login request is expected to
        // carry it.
        server.addUser("61230013", "Passw0rd1").countryCode = "44"
        app.launch().use {
            click("Log in")
            click("Phone")
            click("Log in with password")
            // Tapping the current "+852" opens the area-code list. Waiting for "+81" confirms the
            // list is open before "United Kingdom" is tapped.
            click("+852")
            app.shows("+81")
            click("United Kingdom")
            type("Phone number", "61230013")
            type("Enter password", "Passw0rd1")
            click("Log in")
            app.until { app.route(it) == HomeScreen.Main::class.java.name }
            // body.clone() reads a copy of the recorded body, so the buffer stays readable for any
            // later check.
            assertTrue(server.requests.any { r -> r.path.orEmpty().endsWith("/user/login") && r.body.clone().readUtf8().contains("\"countryCode\":\"44\"") })
        }
    }

    @Test
    fun passwordIsResetByPhone() {
        server.addUser("61230005", "Passw0rd1")
        app.launch().use {
            click("Log in")
            click("Forgot password?")
            click("Verify by phone")
            type("Enter phone number", "61230005")
            click("Get code")
            type("Enter verification code", codeSentTo("61230005"))
            click("Confirm")
            app.until { app.route(it) == UserScreen.SettinNewPwd::class.java.name }
            type("Enter password", "NewPassw0rd2")
            type("Enter password again", "NewPassw0rd2")
            click("Next")
            app.until { app.route(it) == UserScreen.PwdSetSuccess::class.java.name }
            // The new password is read from the server's record of the user, not from the screen.
            assertEquals("NewPassw0rd2", server.user("61230005")!!.password)
        }
    }

    @Test
    fun logoutFromSettingsLandsOnALoginWithoutThePassword() {
        server.addUser("g6@example.com", "Passw0rd1")
        app.launch().use {
            click("Log in")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("g6@example.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Passw0rd1")
            click("Log in")
            app.until { app.route(it) == HomeScreen.Main::class.java.name }
            // Start-up dialogs are cleared before the user tab is tapped by its content
            // description.
            app.passStartDialogs()
            compose.onNodeWithContentDescription("go user").performClick()
            app.settle(800)
            // The first tap hits the settings row. The second goes through click, which takes the
            // last "Log out" node, the one that appears after the first tap.
            compose.onNodeWithText("Log out").performScrollTo().performClick()
            app.settle(300)
            click("Log out")
            app.until { app.route(it) == UserScreen.Login::class.java.name }
            assertTrue(!LocalUserUtils.isLogin())
            // The logout request is polled for separately, since it may reach the server after the
            // screen has changed.
            app.until { server.requests.any { r -> r.path.orEmpty().endsWith("/user/logout") } }
            // The second editable field, the password, must be empty after logout.
            compose.onAllNodes(hasSetTextAction())[1].assert(hasText(""))
            // Login requests are counted before and after tapping "Log in" with the empty
            // password; equal counts show the tap sent nothing.
            val logins = server.requests.count { r -> r.path.orEmpty().endsWith("/user/login") }
            click("Log in")
            assertEquals(logins, server.requests.count { r -> r.path.orEmpty().endsWith("/user/login") })
        }
    }

    @Test
    fun aSecondSavedAccountIsAddedAndSwitchedTo() {
        val first = server.addUser("g8a@example.com", "Passw0rd1")
        server.addUser("g8b@example.com", "Passw0rd1")
        // Clears saved accounts, so the switch list holds only the two this test logs in.
        LocalUserUtils.appUserList.value.forEach { LocalUserUtils.remove(it) }  // accounts that earlier tests saved
        app.login("g8a@example.com", "Passw0rd1")
        // settings() opens the settings screen directly by deep link.
        app.launch(settings()).use {
            app.settle(800)
            compose.onNodeWithText("Switch accounts").performScrollTo().performClick()
            app.settle(300)
            // "Add account" leads to a login form, and after that login the second user is the
            // current one.
            click("Add account")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("g8b@example.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Passw0rd1")
            click("Log in")
            app.until { app.route(it) == com.app.ui.nav.HomeScreen.Main::class.java.name }
        }
        app.launch(settings()).use {
            app.settle(800)
            compose.onNodeWithText("Switch accounts").performScrollTo().performClick()
            app.settle(300)
            // In the second run, the switch list's last "Log in" node is tapped. The current
            // userId must become the first user's, and the server must have seen
            // /user/account/switch.
            click("Log in")
            app.until { app.route(it) == com.app.ui.nav.HomeScreen.Main::class.java.name }
            assertEquals(first.userId, LocalUserUtils.appUser.value?.userId)
            assertTrue(server.requests.any { r -> r.path.orEmpty().endsWith("/user/account/switch") })
        }
    }

    @Test
    fun biometricUnlockIsRefusedWithANoticeWithoutEnrolledBiometrics() {
        app.login("61230009", "Passw0rd1")
        // setCanAuthenticate(false) makes the shadow BiometricManager report that biometrics
        // cannot be used.
        Shadow.extract<ShadowBiometricManager>(ApplicationProvider.getApplicationContext<Context>().getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        app.launch(settings()).use {
            app.settle(800)
            val title = "Biometric login"
            compose.onNodeWithText(title).performScrollTo()
            // The switch has no text of its own. It is found as a clickable node whose parent has
            // a child showing the title, and onLast takes the last such node.
            compose.onAllNodes(hasClickAction() and hasParent(hasAnyChild(hasText(title)))).onLast().performClick()
            app.settle(300)
            compose.onNodeWithText("Please set up fingerprint or face unlock in your phone's settings first.").assertExists()
        }
    }

    @Test
    fun aNewDeviceIsVerifiedByPasswordAfterAnSmsLogin() {
        server.addUser("61230011", "Passw0rd1")
        // The server records this user on another device only, so this login is expected to go
        // through VerifyPwd.
        server.usedOnlyOn("61230011", "another-phone")
        app.launch().use {
            click("Log in")
            click("Phone")
            type("Phone number", "61230011")
            click("Send code")
            type("Verification code", codeSentTo("61230011"))
            click("Log in")
            app.until { app.route(it) == UserScreen.VerifyPwd::class.java.name }
            type("Enter password", "Passw0rd1")
            click("Submit")
            app.until { app.route(it) == HomeScreen.Main::class.java.name }
            // Two devices means the other phone plus this one, recorded after the password check
            // passed.
            assertEquals(2, server.user("61230011")!!.devices.size)
        }
    }

    @Test
    fun aNewDeviceIsVerifiedBySmsAfterAPasswordLogin() {
        server.addUser("61230012", "Passw0rd1")
        server.usedOnlyOn("61230012", "another-phone")
        app.launch().use {
            click("Log in")
            click("Phone")
            click("Log in with password")
            type("Phone number", "61230012")
            type("Enter password", "Passw0rd1")
            click("Log in")
            app.until { app.route(it) == UserScreen.VerifySms::class.java.name }
            // The SMS check page has one editable field, so it is matched without a hint.
            compose.onNode(hasSetTextAction()).performTextInput(codeSentTo("61230012"))
            app.settle(300)
            click("Confirm")
            app.until { app.route(it) == HomeScreen.Main::class.java.name }
            assertEquals(2, server.user("61230012")!!.devices.size)
        }
    }

    @Test
    fun passwordIsResetByEmail() {
        server.addUser("g13@example.com", "Passw0rd1")
        app.launch().use {
            click("Log in")
            click("Forgot password?")
            click("Verify by email")
            type("Email address", "g13@example.com")
            click("Send code")
            type("Verification code", codeSentTo("g13@example.com"))
            click("Submit")
            app.until { app.route(it) == UserScreen.SettinNewPwd::class.java.name }
            type("Enter password", "NewPassw0rd3")
            type("Enter password again", "NewPassw0rd3")
            click("Next")
            app.until { app.route(it) == UserScreen.PwdSetSuccess::class.java.name }
            assertEquals("NewPassw0rd3", server.user("g13@example.com")!!.password)
        }
    }

    /** The check page with its phone rows is taller than Robolectric's default 470dp screen, which would leave its button with no height. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun aPasswordIsResetForOneOfTwoAccountsSharingAnEmail() {
        server.addUser("g17@example.com", "Passw0rd1")
        // Both users share the email. The second also gets a phone and country code, so the check
        // page can ask for that phone.
        val second = server.addUser("g17@example.com", "Passw0rd1").apply { phone = "61230017"; countryCode = "852" }
        app.launch().use {
            click("Log in")
            click("Forgot password?")
            click("Verify by email")
            type("Email address", "g17@example.com")
            click("Send code")
            type("Verification code", codeSentTo("g17@example.com"))
            click("Submit")
            // With two accounts on one email, the reset stops at CheckAccount, where the second
            // user's clientCode picks the account.
            app.until { app.route(it) == UserScreen.CheckAccount::class.java.name }
            type("Enter account number", second.clientCode)
            click("Submit")
            app.until { shown("Registered phone number") }
            type("Phone number", "61230017")
            click("Send code")
            type("Verification code", codeSentTo("61230017"))
            click("Submit")
            app.until { app.route(it) == UserScreen.SettinNewPwd::class.java.name }
            type("Enter password", "NewPassw0rd4")
            type("Enter password again", "NewPassw0rd4")
            click("Next")
            // The second user's server record is polled until it holds the new password.
            app.until { second.password == "NewPassw0rd4" }
        }
    }

    /** Reached by phone, the chosen account's phone is asked for on the same check page. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun aPasswordIsResetForOneOfTwoAccountsSharingAPhone() {
        server.addUser("61230018", "Passw0rd1")
        val second = server.addUser("g18@example.com", "Passw0rd1").apply { phone = "61230018"; countryCode = "852" }
        app.launch().use {
            click("Log in")
            click("Forgot password?")
            click("Verify by phone")
            type("Enter phone number", "61230018")
            click("Get code")
            type("Enter verification code", codeSentTo("61230018"))
            click("Confirm")
            app.until { app.route(it) == UserScreen.CheckAccount::class.java.name }
            type("Enter account number", second.clientCode)
            click("Submit")
            app.until { shown("Registered phone number") }
            type("Phone number", "61230018")
            click("Send code")
            // a wrong code says so, and the right one goes on
            type("Verification code", "000000")
            click("Submit")
            app.until { shown("code error") }
            // The code field is the last editable node. performTextReplacement swaps out the wrong
            // code instead of appending to it.
            compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(codeSentTo("61230018"))
            click("Submit")
            app.until { app.route(it) == UserScreen.SettinNewPwd::class.java.name }
        }
    }

    @Test
    fun theFrozenAccountNoticeOpensThePasswordReset() {
        app.launch().use {
            // The frozen-account event is raised directly on AuthManager with an empty argument,
            // so no server state or login is needed.
            AuthManager.triggerEvent(AuthEvent.Frozen(""))
            app.until { shown("Reset password") }
            click("Reset password")
            app.until { app.route(it) == UserScreen.ResetPwd::class.java.name }
        }
    }

    @Test
    fun biometricUnlockIsOfferedAtStartAndTurnedOnByThePrompt() {
        // The shadows are set before login and launch, so the app sees usable strong biometrics
        // from the start.
        biometrics()
        val user = server.addUser("g14@example.com", "Passw0rd1", userType = 1)
        app.login("g14@example.com", "Passw0rd1")
        app.launch().use {
            app.until { shown("Enable biometric verification") }
            // A "Later" prompt may cover the offer; it is dismissed only if present.
            if (shown("Later")) click("Later")
            click("Enable now")
            app.until { ShadowBiometricPrompt.getCurrentPrompt() != null }
            // The shadow prompt reports success as though the user had authenticated.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            app.until { shown("OK") }
            // Enablement is checked in MMKV under this user's userId.
            assertTrue(MMKVHelper.getEnabledBiometricAuth2(user.userId))
        }
    }

    @Test
    fun theVerifyDialogPassesByBiometricsAndTheServerAcceptsIt() {
        biometrics()
        val user = app.login("g15@example.com", "Passw0rd1")
        // Biometric auth is stored as enabled for this user before launch.
        MMKVHelper.setEnabledBiometricAuth(user.userId, true)
        app.launch(settings()).use {
            app.settle(800)
            if (shown("Later")) click("Later")
            compose.onNodeWithText("Password & security").performScrollTo().performClick()
            app.settle(300)
            click("Order verification")
            app.until { shown("30 min") }
            // Without this wait, the tap on "30 min" could fall inside the 500 ms and be ignored.
            app.settle(600)  // the rows take no tap within 500 ms of the last one
            click("30 min")
            app.until { ShadowBiometricPrompt.getCurrentPrompt() != null }
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            // The server's record is polled until timeRange is "30", the value for the row tapped.
            app.until { user.timeRange == "30" }
            assertTrue(server.requests.any { r -> r.path.orEmpty().endsWith("/user/verify") })
        }
    }

    /**
     * True when at least one node shows exactly this text. Unlike assertExists, it returns false
     * on zero matches instead of failing.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Reports strong biometrics as available. run returns setAuthenticatorType's result, which
     * callers ignore.
     */
    private fun biometrics() = Shadow.extract<ShadowBiometricManager>(ApplicationProvider.getApplicationContext<Context>().getSystemService(BiometricManager::class.java))
        .run { setCanAuthenticate(true); setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG) }

    /**
     * A deep link whose route names the settings main screen, bound to MainActivity by setClass.
     */
    private fun settings() = Intent(Intent.ACTION_VIEW, Uri.parse("chief://app/dp?route=app_user_settingMain"))
        .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
}
