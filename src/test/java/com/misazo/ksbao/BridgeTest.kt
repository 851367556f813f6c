/*
 * Exercises MainActivity's JsUtil bridge one tag at a time. Each test makes the page's call on a
 * separate thread named JavaBridge and joins it. It then idles the main looper and checks the
 * started activity, toast, dialog, WebView state or cache that the tag should produce. The three
 * top-level helpers are also used by the other test files. forgetCachedUser drops the user cache's
 * in-memory fields so that later reads show what was persisted. waitFor polls the main looper.
 * callFromPage makes the threaded bridge call.
 */
package com.misazo.ksbao

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.TextView
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.VideoManagementActivity
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.UserInfoCache
import com.qiyukf.unicorn.api.ServiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import kotlin.concurrent.thread

/** A new process: the user cache singleton forgets what it held. */
fun forgetCachedUser() = listOf("mUserInfoBean", "mACache").forEach {
    // Reflection sets both private fields of the singleton to null. A test reading the user
    // afterwards therefore checks what survived outside memory.
    UserInfoCache::class.java.getDeclaredField(it).run {
        isAccessible = true
        set(UserInfoCache.getInstance(), null)
    }
}

/** Lets the main looper run until done, for five seconds at the most. */
fun waitFor(done: () -> Boolean) {
    // 200 rounds of idle, check and a 25 ms sleep give the five-second cap. The check follows each
    // idle, so work posted from background threads is counted.
    repeat(200) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(25)
    }
    // Reached only when done() never returned true within the 200 rounds.
    throw AssertionError("timed out")
}

/** The page's call, made on the bridge from the page's own thread, as WebView makes it. */
fun JsUtil.callFromPage(json: String) = thread(name = "JavaBridge") { toAndroidListener(json) }.join()

/** The page's commands reach the app through the JsUtil bridge of MainActivity. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The bridge is taken from the WebView shadow under the name android, the same object the page
    // calls.
    private val bridge = shadowOf(main.webView).getJavascriptInterface("android") as JsUtil

    /** The page's call, made on the bridge as the page would, then the main looper runs. */
    private fun page(json: String): Intent? {
        // The join inside callFromPage guarantees the bridge method has returned, but anything it
        // posted still waits on the main looper, hence the idle next.
        bridge.callFromPage(json)
        ShadowLooper.idleMainLooper()
        // nextStartedActivity consumes the intent, so each call sees only starts since the
        // previous one, and null when nothing was started.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun browserAndDiallerOpenOnTheGivenAddress() {
        // Tag 2 opens name as a VIEW intent; tag 3 dials it by adding the tel: scheme.
        val browser = page("""{"tag":2,"name":"https://docs.example/help.html"}""")!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://docs.example/help.html"), browser.data)
        val dialler = page("""{"tag":3,"name":"4001234567"}""")!!
        assertEquals(Intent.ACTION_DIAL, dialler.action)
        assertEquals(Uri.parse("tel:4001234567"), dialler.data)
    }

    @Test
    fun customerServiceOpensTheServiceScreen() {
        // Tag 12 needs no name; the service screen receives its title as an extra.
        val service = page("""{"tag":12}""")!!
        assertEquals(ServiceActivity::class.java.name, service.component!!.className)
        assertEquals("示例题库客服", service.getStringExtra("title"))
    }

    @Test
    fun versionCheckTellsTheAppsVersionName() {
        // The toast text ends with the app's versionName, expected as 6.1.0 here.
        page("""{"tag":13}""")
        assertEquals("当前版本：6.1.0", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun qqGroupIsJoinedAfterConfirmOrInstallIsAskedFor() {
        // Tag 14's name carries a key. A confirm dialog comes first, and its positive button
        // starts an intent whose data ends with &k=k42 URL-encoded, giving %26 and %3D.
        page("""{"tag":14,"name":"{\"key\":\"k42\"}"}""")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("即将离开示例题库，前往QQ", dialog.findViewById<TextView>(R.id.txt_msg).text.toString())
        dialog.findViewById<TextView>(R.id.btn_pos).performClick()
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("%26k%3Dk42"))

        // With checkActivities(true), Robolectric throws when no activity resolves an intent. The
        // second confirmation therefore goes down the app's failure path, which shows the install
        // toast.
        shadowOf(app).checkActivities(true)
        page("""{"tag":14,"name":"{\"key\":\"k42\"}"}""")
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_pos).performClick()
        assertEquals("请安装最新版QQ", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileChoiceGoesBackToThePageOrIsCancelled() {
        // Every callback invocation is recorded, null included, so a cancel shows up as a null
        // entry.
        val chosen = mutableListOf<Array<Uri>?>()
        // FileChooserParams is abstract; this minimal one asks for one image and builds a
        // GET_CONTENT intent.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        val chrome = shadowOf(main.webView).webChromeClient!!
        // The chrome client starts the chooser and holds on to the callback until a result or a
        // cancel arrives.
        chrome.onShowFileChooser(main.webView, ValueCallback { chosen.add(it) }, params)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.action)
        // A RESULT_OK with data goes to the activity, which hands the single uri back through the
        // callback.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals(listOf(Uri.parse("content://media/1")), chosen.single()!!.toList())

        // A second chooser is left open, then tag 15 cancels it. The callback receives null, and
        // the bridge's uploadMessageAboveL field is left null.
        chrome.onShowFileChooser(main.webView, ValueCallback { chosen.add(it) }, params)
        page("""{"tag":15}""")
        assertNull(chosen.last())
        assertNull(bridge.uploadMessageAboveL)
    }

    @Test
    fun userIsStoredAndKeptAfterRestart() {
        // Clearing the cache both before and after the call means the asserted values must come
        // from what tag 100 persisted, not from memory.
        forgetCachedUser()
        page("""{"tag":100,"userName":"13800000000","password":"pw","guid":"g-1"}""")
        forgetCachedUser()
        val cache = UserInfoCache.getInstance()
        assertEquals("13800000000", cache.userName)
        assertEquals("g-1", cache.guid)
        // The page never sends plant, yet it reads back as 5688.
        assertEquals("5688", cache.plant)
    }

    @Test
    fun videoManagementOpensWithAppAndGuidStored() {
        forgetCachedUser()
        // app_id is a JSON number and reads back as the Int 7.
        val management = page("""{"tag":30,"app_id":7,"guid":"g-2"}""")!!
        assertEquals(VideoManagementActivity::class.java.name, management.component!!.className)
        forgetCachedUser()
        assertEquals(7, UserInfoCache.getInstance().appID)
        assertEquals("g-2", UserInfoCache.getInstance().guid)
    }

    @Test
    fun clearingTheCacheIsConfirmedFirst() {
        // Tag 22 only shows a confirm dialog; the WebView cache is cleared after the positive
        // button.
        page("""{"tag":22}""")
        assertFalse(shadowOf(main.webView).wasClearCacheCalled())
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_pos).performClick()
        assertTrue(shadowOf(main.webView).wasClearCacheCalled())
    }

    @Test
    fun unknownTagOnlyLogs() {
        // A Timber tree collects log messages. It is uprooted at the end so that later tests log
        // as before.
        val logged = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged.add(message)
            }
        })
        // Tag 77 starts no activity and shows no dialog.
        assertNull(page("""{"tag":77}"""))
        assertNull(ShadowDialog.getLatestDialog())
        // The expected message includes the exact spacing before the tag number.
        assertTrue(logged.contains("未实现的方法:   77"))
        Timber.uprootAll()
    }
}
