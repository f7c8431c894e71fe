/*
 * Drives the app under Robolectric for the UI tests: it starts the app against the local
 * BackendServer, launches MainActivity, logs a user in, lets time pass and checks what is shown.
 * launch wipes the stored settings and the in-memory token and user unless login ran first on this
 * instance, so a test that wants a logged-in start calls login before launch, while startLoggedIn
 * launches first and logs in afterwards. settle, until and route let a test advance the main
 * looper and the compose clock and read the current back-stack key between steps. shows fails with
 * the whole semantics tree and the server's request log.
 */
package com.app.main

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.app.belsarel.work.DateBaseWork
import androidx.test.core.app.ActivityScenario
import backend.BackendServer
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.mmkv.MMKVManager
import com.app.main.ui.MainActivity
import com.app.net.repository.SSORepository
import com.app.user.account.login.utils.LoginUtils
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The yyMMdd code of the stand-in's nearest US option expiry: next month's third Friday, New York time. */
fun nearestOptionExpiry(): String = LocalDate.now(ZoneId.of("America/New_York")).plusMonths(1)
    .with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.FRIDAY)).format(DateTimeFormatter.ofPattern("yyMMdd"))

/** The app started from MainActivity against the stand-in, as the job tests drive it. */
class AppRun(private val compose: ComposeTestRule) {
    // Set by login and never reset here, so every later launch on the same AppRun keeps the
    // session; each test instance builds a new AppRun, which starts at false.
    private var loggedIn = false

    /** MainActivity launched; without [login] first, from a new install's empty settings. */
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        // the settings store outlives a test in Robolectric's sandbox, unlike an app's process
        if (!loggedIn) {
            // Clearing the store alone would leave the token and user held in memory by an earlier
            // test, so both are reset too, giving the logged-out start that leads to the login
            // home.
            MMKVManager.defaultMMKV.clearAll()
            LocalUserUtils.token.value = ""
            LocalUserUtils.appUser.value = null
        }
        // Runs before the activity exists, so the requests of MainActivity's first frame already
        // go to the local server.
        AppStart.start()
        val scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent)
        // Gives the first screen and its start requests time to arrive before the caller reads a
        // route.
        settle(500)
        return scenario
    }

    /**
     * The class name of the back stack's top key, or null while a navigation from another thread
     * changes the stack as it is read (this host resumes a bus subscriber on the poster's thread).
     */
    fun route(scenario: ActivityScenario<MainActivity>): String? {
        compose.waitForIdle()
        var name: String? = null
        // onActivity runs the block on the main thread; the exception is turned into null, so a
        // caller polling through until simply tries again.
        scenario.onActivity { name = try { StartApp.routeShown(it) } catch (e: ConcurrentModificationException) { null } }
        return name
    }

    /** Lets [ms] pass on the main looper and the compose clock (the stand-in answering on its own threads). */
    fun settle(ms: Long = 300) {
        // Each round moves the shadowed main looper and the compose clock 50 ms ahead and then
        // sleeps 20 ms of real time so the server's threads can answer. Each round takes at least
        // 20 ms, so settle(300) runs at most 15 rounds, which is at most 750 ms of looper and
        // compose time.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    /** Runs the looper until [done] holds. */
    fun until(timeoutMs: Long = 30_000, done: () -> Boolean) = AppStart.idleUntil(timeoutMs) { compose.waitForIdle(); done() }

    /** A stand-in user (made if new) logged in as the login screen does: the password login, then its success handling. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun login(account: String = "51234567", password: String = "Passw0rd1"): BackendServer.User {
        // Set before the login, so a launch after it keeps the stored token instead of clearing
        // it.
        loggedIn = true
        AppStart.start()
        // An account already on the server is reused and addUser only runs for a new one, so the
        // same account can log in twice in one test.
        val user = StandIn.server.user(account) ?: StandIn.server.addUser(account, password)
        // The login runs on another thread while idleUntil keeps idling the main looper, so any
        // step the login posts to the main thread still runs; the test thread does not block until
        // the job has completed.
        val login = GlobalScope.async {
            val token = SSORepository.loginWithPassword(account, password, emptyMap()).getOrThrow().token
            LoginUtils.handleLoginSuccess(null, token.accessToken, token.accessTokenExpire, token.refreshToken)
        }
        AppStart.idleUntil { login.isCompleted }
        // At this point the job has already completed, so await only hands back its result or
        // rethrows its failure, such as the one from getOrThrow.
        runBlocking { login.await() }
        return user
    }

    /** A userType-1 stand-in user logged in on a launched app, past the start's dialogs. */
    fun startLoggedIn(account: String): ActivityScenario<MainActivity> = launch().also {
        // Both addUser and login use the same fixed password, so the account this adds is the one
        // that logs in.
        StandIn.server.addUser(account, "Passw0rd!", userType = 1)
        login(account, "Passw0rd!")
        passStartDialogs()
    }

    /** The start's "Later" sheet, biometric offer and ad pop-up passed, and the symbol sync worker run to its end (the start schedules it too). */
    fun passStartDialogs() {
        // Gives the start's dialogs a second to appear before they are looked for.
        settle(1000)
        // the ad pop-up's button steps through its ads and closes after the last
        val adButton = hasAnyAncestor(isDialog()) and (hasContentDescription("Next image") or hasContentDescription("Close"))
        // Each click shows the next image or closes the pop-up, so the button is searched for
        // again after every click, and the loop ends once no dialog holds either button.
        while (compose.onAllNodes(adButton).fetchSemanticsNodes().isNotEmpty()) { compose.onAllNodes(adButton).onFirst().performClick(); settle(700) }
        // Each text is clicked only when it is present, so a start that shows no sheet or no
        // biometric offer passes straight through.
        listOf("Later", "Don't ask again").forEach { t ->
            if (compose.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty()) { compose.onAllNodesWithText(t).onFirst().performClick(); settle(400) }
        }
        // doWork runs the worker directly on the test thread, so the symbol data is in place when
        // this returns, whatever WorkManager has scheduled.
        runBlocking { TestListenableWorkerBuilder<DateBaseWork>(ApplicationProvider.getApplicationContext()).build().doWork() }
    }

    /** Asserts [text] is on screen; a miss prints the screen's tree and what the stand-in was asked. */
    fun shows(text: String, substring: Boolean = false) {
        // The unmerged tree counts the text of a child inside a merged node. On a miss, the tree
        // is printed to its full depth, followed by every request path and the paths the server
        // did not know.
        if (compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) org.junit.Assert.fail(
            "\"$text\" not shown in\n" + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE) + "\nrequests: " + StandIn.server.requests.map { it.path } + "\nunknown: " + StandIn.server.unknownPaths)
    }
}
