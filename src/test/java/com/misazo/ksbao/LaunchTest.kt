/*
 * Tests the launch flow of SplashActivity, AgreementActivity and NetErrorActivity. RxJava's
 * computation scheduler is replaced by a TestScheduler, so the splash countdown moves only when a
 * test advances it, while io work runs in place on the trampoline. Before each test, shared
 * preferences are wiped and ShadowNetworkUtils reports a network. nextStarted polls for started
 * activities, because some starts follow background work. Tests build the screens they expect from
 * those intents. Network loss and return are simulated through the ConnectivityManager shadow and
 * its registered callbacks.
 */
package com.misazo.ksbao

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.misazo.ksbao.activity.AgreementActivity
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.NetErrorActivity
import com.misazo.ksbao.activity.SplashActivity
import com.misazo.ksbao.activity.VideoManagementActivity
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.util.ObjectBox
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The launch screen, the agreement page and the network-lost screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A virtual clock: time passes only through advanceTimeBy.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // The handlers must be in place before any activity is built; RxJavaPlugins.reset in
        // tearDown removes them for later tests.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Clearing preferences removes the AgreementPolicy flag, so every test starts as a first
        // launch unless it stores the flag again.
        SPStaticUtils.clear()
        ShadowNetworkUtils.available = true
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * With these three granted, the tests that call this see no permission request before the
     * countdown.
     */
    private fun grantPermissions() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    /**
     * Looks views up in the most recently shown dialog, so a second dialog replaces the first as
     * the lookup target.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** Waits for the activity that the screen starts, letting background work and the main looper run. */
    private fun nextStarted(): Intent {
        // Up to 100 rounds of idle, check and a 50 ms sleep, five seconds in all. The first
        // started intent is returned and consumed.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no activity started")
    }

    private fun assertCountdownOpensMain(splash: Activity) {
        // The countdown lasts three seconds: nothing has started after two, and MainActivity
        // starts after the third.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        // The check at two seconds ties the start to the final second, not to an earlier one.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // Polling is needed here because the start follows the scheduler tick.
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The splash finishes itself once MainActivity is started.
        assertTrue(splash.isFinishing)
        // Building MainActivity from the received intent shows which URL it loads, one carrying
        // the ac=5688 query.
        val webView = Robolectric.buildActivity(MainActivity::class.java, main).setup().get().webView
        assertEquals("https://agent.service.example/?ac=5688", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun firstLaunchAcceptStoresAgreementAndOpensMain() {
        grantPermissions()
        // Without the stored flag, the agreement dialog shows during create.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // This button accepts, and accepting stores AgreementPolicy as true.
        dialogView(R.id.dial_btn_content).performClick()
        assertTrue(SPStaticUtils.getBoolean("AgreementPolicy"))
        assertCountdownOpensMain(splash)
    }

    @Test
    fun laterLaunchSkipsDialogAndOpensMainWhenPermissionsAreDenied() {
        // With the flag stored no dialog appears, and since the permissions are not granted the
        // splash starts a helper activity to ask for them.
        SPStaticUtils.put("AgreementPolicy", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(null, ShadowDialog.getLatestDialog())
        val transIntent = nextStarted()
        // The helper's class is known only from the intent, so it is loaded by name; the cast is
        // unchecked, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        val trans = Robolectric.buildActivity(Class.forName(transIntent.component!!.className) as Class<Activity>,
            transIntent).setup().get()
        // Building the helper makes it issue the system permission request, the next started
        // intent.
        val request = nextStarted()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Every requested permission comes back denied, and the countdown still leads to
        // MainActivity.
        shadowOf(trans).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
        assertCountdownOpensMain(splash)
    }

    @Test
    fun agreementLinksOpenTheirPagesAndBackFinishes() {
        // Setup alone suffices: the dialog's body text carries the links.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val body = dialogView(R.id.dial_tv_title) as TextView
        // Each ClickableSpan in the body is clicked in order. Every click should start
        // AgreementActivity with a name extra and a url extra.
        val spans = (body.text as Spanned).getSpans(0, body.text.length, ClickableSpan::class.java)
        val pages = spans.map { span ->
            span.onClick(body)
            val intent = nextStarted()
            val page = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
            // The page shows the name extra as its title and loads the url extra in its WebView.
            assertEquals(intent.getStringExtra("name"), page.findViewById<TextView>(R.id.title).text.toString())
            assertEquals(intent.getStringExtra("url"), shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            // The title's left view acts as back and finishes the page.
            page.findViewById<View>(R.id.title_left).performClick()
            assertTrue(page.isFinishing)
            intent.getStringExtra("name")
        }
        // Exactly two links, in this order.
        assertEquals(listOf("考试宝典用户使用协议", "隐私政策"), pages)
    }

    @Test
    fun refusingShowsConfirmDialogWhoseButtonsQuitOrAccept() {
        val quit = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Refusing opens a second confirm dialog. Its negative button finishes the splash and
        // leaves the flag unset.
        dialogView(R.id.dial_tv_content).performClick()
        assertEquals("不同意将无法使用我们的产品和\n服务，并会退出APP", (dialogView(R.id.txt_msg) as TextView).text.toString())
        assertEquals("不同意并退出", (dialogView(R.id.btn_neg) as TextView).text.toString())
        dialogView(R.id.btn_neg).performClick()
        assertTrue(quit.isFinishing)
        assertFalse(SPStaticUtils.getBoolean("AgreementPolicy"))

        // A second splash, this time with permissions granted, presses the positive button, which
        // accepts as the first dialog's button does.
        grantPermissions()
        val accept = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        dialogView(R.id.dial_tv_content).performClick()
        dialogView(R.id.btn_pos).performClick()
        assertTrue(SPStaticUtils.getBoolean("AgreementPolicy"))
        assertCountdownOpensMain(accept)
    }

    @Test
    fun leavingDuringTheCountdownOpensNothing() {
        // A stored flag plus granted permissions send the splash straight into the countdown.
        SPStaticUtils.put("AgreementPolicy", true)
        grantPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // One second in, the user backs out and the activity is destroyed. Advancing past the
        // three-second mark must then start nothing, so the countdown must end with the activity.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        splash.get().onBackPressed()
        splash.pause().stop().destroy()
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    private fun setNetwork(connected: Boolean) {
        // When connected, ShadowNetworkUtils reports available and every registered callback gets
        // onAvailable. When disconnected, the active NetworkInfo is also removed and every
        // callback gets onLost.
        val manager = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        ShadowNetworkUtils.available = connected
        if (!connected) manager.setActiveNetworkInfo(null)
        manager.networkCallbacks.forEach { if (connected) it.onAvailable(null) else it.onLost(null) }
    }

    @Test
    fun lostNetworkOpensNetErrorFromSplashAndAgreement() {
        // The default active network is saved so that each screen in the loop starts connected.
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        for (screen in listOf(SplashActivity::class.java, AgreementActivity::class.java)) {
            shadowOf(manager).setActiveNetworkInfo(network)
            // Both screens are built with an empty url extra.
            val controller = Robolectric.buildActivity(screen, Intent().putExtra("url", "")).setup()
            setNetwork(false)
            assertEquals(NetErrorActivity::class.java.name, nextStarted().component!!.className)
            // Losing the network starts NetErrorActivity and finishes the screen that saw the
            // loss.
            assertTrue(controller.get().isFinishing)
            // The finished screen is paused and stopped before the next round builds another
            // screen.
            controller.pause().stop()
        }
    }

    @Test
    fun netErrorOffersSettingsAndVideosAndReturnsToMain() {
        // A video record is stored first; with it, the video button is expected to be visible.
        ObjectBox.getDbVideo().put(DbVideoBean().apply { userName = "" })
        // The error screen starts with no network reported.
        ShadowNetworkUtils.available = false
        val netError = Robolectric.buildActivity(NetErrorActivity::class.java).setup().get()
        netError.findViewById<View>(R.id.network_error_btn_set).performClick()
        // The settings button opens the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().action)
        val video = netError.findViewById<View>(R.id.network_error_btn_video)
        assertEquals(View.VISIBLE, video.visibility)
        video.performClick()
        val management = nextStarted()
        assertEquals(VideoManagementActivity::class.java.name, management.component!!.className)
        // Video management opens with the tag CacheCompletion.
        assertEquals("CacheCompletion", management.getStringExtra("tag"))
        // When the network returns, the error screen starts MainActivity and finishes itself.
        setNetwork(true)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(netError.isFinishing)
    }
}
