/*
 * Drives the avatar popup under Robolectric. Each test sends the page's tag 10 call, carrying a
 * room id and a guid, through MainActivity's JsUtil bridge. It then treats the newest
 * application-panel window root as the popup and clicks views inside it. Setting
 * Const.G_AjaxApi_account to a LocalServer over stubs/data makes that server the account API, so
 * the server can be asked what head it stored for a guid. Every click or bridge call is followed
 * by idling the main looper, because the resulting work is posted there. A null popup() is how a
 * test sees that the popup closed.
 */
package com.misazo.ksbao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.UtilsTransActivity
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The page's tag 10 changes the user's avatar through HeadUpdateActivity's popups. */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Property initializers run in declaration order, so the account API already points at this
     * server when MainActivity is built on the next line.
     */
    private val server = LocalServer("stubs/data").also { Const.G_AjaxApi_account = it.url() }
    /**
     * setup() takes the activity through create, start and resume, so its WebView and bridge exist
     * before any test calls the page.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * JUnit makes a new instance for each test, so every test gets its own server and activity,
     * and this stops that test's server.
     */
    @After
    fun tearDown() = server.stop()

    /** The popup window shown last, if any. */
    private fun popup(): View? = WindowManagerGlobal.getInstance().run { viewRootNames.map { getRootView(it) } }
        .lastOrNull { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL }

    /**
     * The name value is itself JSON escaped inside the outer JSON, so it carries roomId r1 and
     * guid g-9 as a second level. callFromPage joins its thread before returning.
     */
    private fun openPopup() {
        (shadowOf(main.webView).getJavascriptInterface("android") as JsUtil)
            .callFromPage("""{"tag":10,"name":"{\"roomId\":\"r1\",\"guid\":\"g-9\"}"}""")
        // The bridge posts its UI work to the main thread; idling runs it, so the popup exists
        // when this returns.
        ShadowLooper.idleMainLooper()
    }

    private fun click(id: Int) {
        // The non-null assertion fails the test at once if no popup is showing when a click is
        // expected.
        popup()!!.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun defaultAvatarIsPostedWithTheGuidAndThePageReloads() {
        openPopup()
        // The photograph entry replaces the menu with the avatar grid, which popup() then finds as
        // the newest panel.
        click(R.id.tv_photograph)
        val grid = popup()!!.findViewById<RecyclerView>(R.id.userHeadImage)
        // Nine default avatars are expected as children of the grid.
        assertEquals(9, grid.childCount)
        // Index 2 is the third avatar; the server is later expected to hold "3" for g-9, one more
        // than this index.
        grid.getChildAt(2).findViewById<View>(R.id.headPicture).performClick()
        // The avatar post runs off the main thread, so the loop idles and sleeps in 25 ms steps,
        // up to about five seconds, waiting for the reload.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (shadowOf(main.webView).reloadInvocations == 1) return@repeat
            Thread.sleep(25)
        }
        // Exactly one reload: the page is refreshed once after the avatar is accepted.
        assertEquals(1, shadowOf(main.webView).reloadInvocations)
        assertEquals("3", server.headOf("g-9"))
        assertNull(popup())
    }

    @Test
    fun albumAsksForTheCameraThenOpensThePicker() {
        openPopup()
        // Choosing the album closes the popup and starts a permission request through
        // UtilsTransActivity.
        click(R.id.tv_photo)
        assertNull(popup())
        // The first started intent is the one for UtilsTransActivity. Building that activity makes
        // it issue the system permission request, which becomes the next started intent.
        val trans = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(app).nextStartedActivity
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Only the camera permission is requested.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), names)
        shadowOf(app).grantPermissions(*names)
        // The result is delivered as the platform would deliver it: granted in the shadow app,
        // with a one-element results array of 0, which is PERMISSION_GRANTED.
        shadowOf(trans).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(1)))
        // Once permission is granted, MainActivity starts a chooser for a result. The chooser
        // wraps the actual pick intent in EXTRA_INTENT.
        val picker = shadowOf(main).nextStartedActivityForResult
        val pick = picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
    }

    @Test
    fun cancelAndATapOutsideClose() {
        openPopup()
        // Three ways of closing are each tried on a freshly opened popup.
        click(R.id.tv_cancle)
        assertNull(popup())
        openPopup()
        // Clicking the outer layout closes the popup too.
        click(R.id.dialog_ll)
        assertNull(popup())
        openPopup()
        click(R.id.tv_photograph)
        // A down event at y = -10 lies above the popup window's top. That makes it a touch outside
        // the grid, which dismisses the popup.
        val now = SystemClock.uptimeMillis()
        popup()!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, -10f, 0))
        ShadowLooper.idleMainLooper()
        assertNull(popup())
        // After dismissal the activity window is back at full opacity.
        assertEquals(1f, main.window.attributes.alpha)
    }
}
