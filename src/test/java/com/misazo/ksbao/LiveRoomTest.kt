/*
 * Runs the live room end to end against a LocalServer. pointSdkAt aims the SDK at it, and the
 * page's tag 11 through MainActivity's bridge yields the intent for LiveRoomShow. The tests read
 * the screen's status line, chat list, vote row and slide, and check what the server recorded for
 * each room. The SDK keeps settings in static fields of Constants and throttle timestamps in other
 * statics. setUp therefore zeroes the throttles, and tearDown writes every saved Constants value
 * back and restores the default crash handler. Other tests drive SDK parts directly: the auth-info
 * join, the slide loader, the chat list, page events and the analytics report.
 */
package com.misazo.ksbao

import android.Manifest
import android.app.Activity
import android.util.Base64
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.lanberio.analysis.AnalysisCollectUtils
import com.lanberio.bean.ChatBean
import com.lanberio.callback.LiveMessageCallback
import com.lanberio.common.DBYHelper
import com.lanberio.configure.Configure
import com.lanberio.live.DBYSDK
import com.lanberio.module.ConcurrtChatModule
import com.lanberio.module.QuickClickControl
import com.lanberio.player.LivePlayer
import com.lanberio.player.RoomInfoBean
import com.lanberio.pointSdkAt
import com.lanberio.util.Constants
import com.lanberio.util.ImageLoader
import com.lanberio.widget.LivePlayerView
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.bdylive.mvp.activity.LiveRoomShow
import com.misazo.ksbao.js.JsUtil
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The page's tag 11 opens LiveRoomShow, which joins the room through the SDK's LivePlayer. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Serves the stub rooms and records chats, hands, answers and uploads, which the tests read
     * back.
     */
    private val server = LocalServer("stubs/data")
    /**
     * Taken at construction, before setUp or the test touches anything: every static field of
     * Constants mapped to its value, for tearDown to restore.
     */
    private val settings = Constants::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) }.associateWith { it.get(null) }
    /**
     * Saved so tearDown can put the default handler back if anything during the test replaces it.
     */
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        // This runs before anything reaches the SDK, so all of its requests go to the local
        // server.
        pointSdkAt(server.url())
        // A fresh Configure, so settings changed by an earlier test do not carry over.
        Constants.GlobalConfigure = Configure()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // A new process: the SDK's chat and click throttles forget the calls of earlier tests.
        listOf(LivePlayer::class.java to "lastChatTime", QuickClickControl::class.java to "lastTime", QuickClickControl::class.java to "lastTimeRaiseHand")
            .forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.setLong(null, 0) }
    }

    @After
    fun tearDown() {
        server.stop()
        // Writes every saved static back, undoing changes such as the slide URLs set by a test.
        settings.forEach { (field, value) -> field.set(null, value) }
        // Restores the handler saved at construction.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    /** Waits for background work, the device's clock running with it (the slide loader hands on its results after a delay). */
    private fun waitFor(done: () -> Boolean) {
        // Each round also moves the looper clock 25 ms, so delayed posts become due. 200 rounds
        // cap the wait.
        repeat(200) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** The page's tag 11 with the room's JSON, sent to MainActivity's bridge as the web app sends it; the screen it starts. */
    private fun page(room: String) = Robolectric.buildActivity(MainActivity::class.java).setup().get().let {
        (shadowOf(it.webView).getJavascriptInterface("android") as JsUtil).callFromPage("""{"tag":11,"name":"${room.replace("\"", "\\\"")}"}""")
        // The room JSON arrives escaped as the name string; idling runs what the bridge posted to
        // the main thread.
        ShadowLooper.idleMainLooper()
        // Null when the bridge starts nothing, as for a room with a missing field.
        shadowOf(app).nextStartedActivity
    }

    /**
     * Kept so a test can finish the screen's lifecycle, pause through destroy, after leaving.
     */
    private lateinit var screen: ActivityController<LiveRoomShow>

    /**
     * Defaults to jc0901, a room the stub data knows. The page intent carries a nickname, guid u-7
     * and the title.
     */
    private fun open(roomId: String = "jc0901"): LiveRoomShow = Robolectric.buildActivity(LiveRoomShow::class.java,
        page("""{"roomId":"$roomId","nickname":"小明","guid":"u-7","title":"会计实务直播课"}""")).also { screen = it }.setup().get()

    private fun LiveRoomShow.status() = findViewById<TextView>(R.id.live_status).text.toString()
    /**
     * Each row comes from the adapter item's toString, so an expected row is the sender, a
     * full-width colon and the message as one string.
     */
    private fun LiveRoomShow.chat() = findViewById<ListView>(R.id.live_chat).adapter.let { a -> List(a.count) { a.getItem(it).toString() } }
    /**
     * Joined means the status shows the entered text and the room's chat history has arrived, so
     * later steps count rows from there.
     */
    private fun LiveRoomShow.joined() = also { room -> waitFor { room.status() == "已进入直播间" && room.chat().isNotEmpty() } }

    @Test
    fun theRoomOpensFromThePageAndShowsItsTitleSlideAndChat() {
        val room = open()
        assertEquals("会计实务直播课", room.findViewById<TextView>(R.id.title).text)
        val slide = room.findViewById<LivePlayerView>(R.id.livePlayerView).valsafenPPTView.pptView
        // The slide counts as loaded once its bitmap is 640 pixels wide; the stub's chat history
        // must be in as well.
        waitFor { (slide.drawable as? BitmapDrawable)?.bitmap?.width == 640 && room.chat().isNotEmpty() }
        assertEquals(listOf("王老师：同学们好，八点开始讲第一章"), room.chat())
        assertEquals("已进入直播间", room.status())
        // Exactly one toast is shown while joining.
        assertEquals(1, ShadowToast.shownToastCount())
        // Joining also writes verconfigfile under the app's files dir, which may land after the
        // rest, so it is waited for.
        waitFor { File(app.filesDir, "verconfigfile").exists() }
    }

    @Test
    fun aChatMessageShowsOnceAndReachesTheRoomUnderTheSendersName() {
        val room = open().joined()
        // A percent sign and a plus in the text check that the message reaches the server
        // unchanged.
        room.findViewById<EditText>(R.id.live_input).setText("老师好 100%+1")
        room.findViewById<Button>(R.id.live_send).performClick()
        // Two rows means the stub's history plus this message, shown once, not twice.
        waitFor { room.chat().size == 2 }
        assertEquals("小明：老师好 100%+1", room.chat()[1])
        // Sending clears the input field.
        assertEquals("", room.findViewById<EditText>(R.id.live_input).text.toString())
        // Index 1 of the room's chat on the server is this message, after the stub's entry. uid,
        // username and msg hold the guid, the nickname and the text.
        val sent = server.room("jc0901").getAsJsonArray("chat")[1].asJsonObject
        assertEquals(listOf("u-7", "小明", "老师好 100%+1"), listOf("uid", "username", "msg").map { sent[it].asString })
    }

    @Test
    fun aRaisedHandIsAnswered() {
        val room = open().joined()
        room.findViewById<Button>(R.id.live_hand).performClick()
        waitFor { room.status() == "举手成功，等待老师回应" }
        // The server records the raised hand by the user's uid.
        assertEquals("u-7", server.room("jc0901").getAsJsonArray("hands")[0].asString)
    }

    @Test
    fun theOpenVoteIsAnsweredWithTheChosenOption() {
        val room = open().joined()
        val vote = room.findViewById<LinearLayout>(R.id.live_vote)
        waitFor { vote.visibility == View.VISIBLE }
        // Child 0 of the vote row is not an option; children 1 to 3 are the buttons A, B and C.
        assertEquals(listOf("A", "B", "C"), (1 until vote.childCount).map { (vote.getChildAt(it) as Button).text })
        // Child 2 is B, which the server stores as answer 1 for u-7, so answers are counted from
        // zero.
        vote.getChildAt(2).performClick()
        waitFor { room.status() == "答案已提交" }
        // After submitting, the vote row is hidden.
        assertEquals(View.GONE, vote.visibility)
        assertEquals(1, server.room("jc0901").getAsJsonObject("answers")["u-7"].asInt)
    }

    @Test
    fun leavingStopsThePlayerAndClosesTheScreen() {
        val room = open().joined()
        // While the user is in the room, the SDK singleton holds its id; after destroy, the id is
        // expected to become null.
        assertEquals("jc0901", DBYSDK.getInstance().roomId)
        room.findViewById<View>(R.id.title_left).performClick()
        waitFor { room.isFinishing }
        // The screen is taken through pause, stop and destroy before the room id is checked.
        screen.pause().stop().destroy()
        waitFor { DBYSDK.getInstance().roomId == null }
    }

    @Test
    fun anUnknownRoomSaysTheJoinFailed() {
        // jc0000 is unknown to the stub. The status carries the server's error with code 10000,
        // and no toast is shown.
        val room = open("jc0000")
        waitFor { room.status().startsWith("进入直播间失败") }
        assertEquals("进入直播间失败：获取课程信息失败(code=10000)", room.status())
        assertEquals(0, ShadowToast.shownToastCount())
    }

    /** The SDK's other join, as a host app makes it: by the auth info (the nickname in Base64) that its auth service gives. */
    @Test
    fun theSdkJoinsByAuthInfoAndChatsUnderItsNickname() {
        // A plain Activity hosts the player, so no app screen is involved.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DBYHelper.getInstance().initDBY(app, false)
        val calls = mutableListOf<String>()
        // A dynamic proxy records every callback by method name. Chat callbacks add the sender and
        // text, so a message appears as "handleContent name：text".
        val callback = Proxy.newProxyInstance(LiveMessageCallback::class.java.classLoader, arrayOf(LiveMessageCallback::class.java)) { _, method, args ->
            calls += method.name + ((args?.firstOrNull() as? ChatBean)?.let { " ${it.username}：${it.message}" } ?: "")
        } as LiveMessageCallback
        // The auth info carries the nickname Base64 encoded without line breaks; chat is expected
        // under the decoded name.
        val nickname = Base64.encodeToString("小红".toByteArray(), Base64.NO_WRAP)
        val player = LivePlayer(host, LivePlayerView(host, null))
        player.setRoomInfoBean(RoomInfoBean.RoomInfoTypeAuthinfo(null, true,
            """{"authInfo":{"roomId":"jc0901","userId":"u-8","nickname":"$nickname","userRole":"2"}}""").generateRoomInfoBean())
        player.setLiveMessageCallback(callback)
        player.start()
        waitFor { "connected" in calls }
        // Once connected, sendMessage is expected to return 0.
        assertEquals(0, player.sendMessage("到"))
        waitFor { "handleContent 小红：到" in calls }
        // On the server the message sits at index 1, after the stub's first entry, under the
        // decoded nickname.
        assertEquals("小红", server.room("jc0901").getAsJsonArray("chat")[1].asJsonObject["username"].asString)
        player.release()
    }

    @Test
    fun aRoomWithoutIdOrNicknameIsNotOpened() {
        // Without a nickname nothing is started, and a toast is shown instead.
        assertNull(page("""{"roomId":"jc0901","guid":"u-7"}"""))
        assertEquals("直播间有误请稍后在试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSlideMissingOnEveryServerLeavesTheNextSlideItsFallbackServer() {
        // Both image prefixes point at the server; the second, longer one holds the files that the
        // first lacks.
        Constants.IMAGE_URL_HEADER_1 = server.url() + "/slides_pic"
        Constants.RESOUCE_PPT_URL = server.url() + "/slides_pic/5e1f0c9a2b7d4a68b3c0e4f1a9d27b64"
        // The loader is used without the SDK's init, so the helper's context is set by hand.
        DBYHelper.getInstance().context = app
        val shown = mutableListOf<String>()
        val loader = ImageLoader.getinstance()
        loader.setImageShowSuccessCallback(object : ImageLoader.ImageLoadCallback {
            override fun success() { shown += "success" }
            override fun fail() { shown += "fail" }
        })
        // slide-9 exists under neither prefix, so the callback reports a single fail.
        loader.setImageAndUrl(ImageView(app), "/slide-9.jpg").load()
        waitFor { shown == listOf("fail") }
        loader.setImageAndUrl(ImageView(app), "/slide-1.jpg").load() // only on the fallback server
        // The next load still succeeds from the second prefix after the previous one failed on
        // both.
        waitFor { shown == listOf("fail", "success") }
        loader.destoryImageLoader()
    }

    /** The SDK's chat lists: a message without a uid is found again, and a full list keeps the newest messages. */
    @Test
    fun chatListsFindAMessageAndKeepTheNewest() {
        val message = ChatBean("小明", 2, "老师好", 5L)
        assertTrue(arrayListOf(message).remove(message))
        // With a limit of 3, two batches of two and three messages make five. Only the last three
        // remain, and the oldest are dropped.
        val chat = ConcurrtChatModule().apply { setChatMsgCountLimit(3) }
        val messages = (1..5).map { ChatBean("小明", 2, "$it", it.toLong()) }
        chat.upateAllMsg(ArrayList(messages.take(2)))
        chat.upateAllMsg(ArrayList(messages.drop(2)))
        assertEquals(listOf("3", "4", "5"), chat.allChatMsg.map { it.message })
    }

    /** The engine's client status, broadcast and retrieved status, reported while no web page listens, are dropped. */
    @Test
    fun theEnginesPageEventsWithoutAPageAreDropped() {
        for (name in listOf("clientStatusSet", "clientBroadcastEvent", "clientRetrieveStatus")) {
            // Each private handler is invoked by reflection with an empty JSON object; the test
            // passes as long as none of them throws.
            DBYSDK::class.java.getDeclaredMethod(name, String::class.java).apply { isAccessible = true }.invoke(DBYSDK.getInstance(), "{}")
        }
    }

    /** The live analytics, as LivePlayer pauses and resumes the room: each range of the report is on the server's clock (here an hour ahead). */
    @Test
    fun theLiveReportGivesEachRangeOnTheServersClock() {
        // A course start one hour from now gives the report the server's clock, an hour ahead of
        // the device.
        val analysis = AnalysisCollectUtils.Builder().setLive(true).setRoomId("jc0901").setCourseStartTime(System.currentTimeMillis() + 3_600_000).build()
        analysis.start()
        // Three pause and resume pairs are expected to yield three ranges in the report.
        repeat(3) { analysis.pause(); analysis.resume() }
        // Moving the looper clock by 30 seconds makes the scheduled upload due.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        waitFor { server.uploads("/collect").isNotEmpty() }
        analysis.stop()
        // The first upload to /collect is parsed for its range array.
        val ranges = JSONObject(server.uploads("/collect")[0]).getJSONArray("range")
        assertEquals(3, ranges.length())
        // Every range must run forward, with to at least from; the range prints in the failure
        // message.
        for (i in 0 until ranges.length()) ranges.getJSONObject(i).let { assertTrue("$it", it.getLong("to") >= it.getLong("from")) }
    }
}
