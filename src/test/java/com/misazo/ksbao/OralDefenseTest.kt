/*
 * Drives the oral-defence activity under Robolectric by sending JSON commands to the JavaScript
 * bridge that its web view exposes as "android", then checks views, toasts, files, evaluated
 * JavaScript and what the stub server received. Before each test, setUp points the video API base
 * at the local server, swaps RxJava's computation scheduler for a TestScheduler and its io
 * scheduler for trampoline, and makes every media file report five seconds. open must run before
 * page, because page uses the bridge that open captures. seconds moves the RxJava clock and the
 * main looper together, so timers on both sides stay in step.
 */
package com.misazo.ksbao

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.UtilsTransActivity
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.MediaPlayUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The oral-defence screen, its recording and upload, its question list, video and links. */
@RunWith(RobolectricTestRunner::class)
class OralDefenseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stub server serving from stubs/data; tests read back its answers() and object(key) to check
     * what an upload sent.
     */
    private val server = LocalServer("stubs/data")
    /**
     * Virtual clock installed as the computation scheduler, so interval and delay timers move only
     * when seconds() advances it.
     */
    private val clock = TestScheduler()
    /**
     * Every data source the shadow media player is asked about, in order; tests read its last
     * entry to see which URL playback opened.
     */
    private val opened = mutableListOf<DataSource>()
    /**
     * Set by open; reading either before open throws UninitializedPropertyAccessException.
     */
    private lateinit var oral: OralDefenseActivity
    private lateinit var bridge: JsUtil

    @Before
    fun setUp() {
        // Sends the screen's video API requests to the stub server instead of a remote host.
        Const.G_AjaxApi_video = server.url()
        // Every computation-scheduler lookup returns the same TestScheduler, so timers the screen
        // schedules wait for clock.advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Io work runs on the calling thread instead of a pool.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Each file the shadow MediaPlayer prepares is recorded in opened and reported as 5000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { opened.add(it); ShadowMediaPlayer.MediaInfo(5_000, 0) }
    }

    @After
    fun tearDown() {
        // Restores RxJava's default schedulers so the TestScheduler does not carry over into later
        // tests.
        RxJavaPlugins.reset()
        server.stop()
    }

    private fun open(json: String) {
        // setup() takes the activity through create, start and resume, with the JSON extra the
        // screen reads.
        oral = Robolectric.buildActivity(OralDefenseActivity::class.java,
            Intent(app, OralDefenseActivity::class.java).putExtra(Const.INTENT_TAG_JSON, json)).setup().get()
        // The cast fails if the "android" interface is not a JsUtil.
        bridge = shadowOf(oral.webView).getJavascriptInterface("android") as JsUtil
    }

    private fun page(json: String) {
        bridge.callFromPage(json)
        // Runs whatever the command posted to the main thread, so assertions made after page see
        // its effects.
        ShadowLooper.idleMainLooper()
    }

    /** Time passes for the screen's timers and for the microphone alike. */
    private fun seconds(n: Long) {
        // The RxJava timers fire first, then idling the looper by the same span runs the Handler
        // callbacks that fall due in that window.
        clock.advanceTimeBy(n, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper(n, TimeUnit.SECONDS)
    }

    /** The latest toast's text, also when it is shown with a view of its own (blankj's ToastUtils). */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Only laid-out rows have a holder; the !! throws for a position that is off screen or past
     * the end.
     */
    private fun row(position: Int) = oral.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun mainScreensBridgeOpensTheScreenOnTheReviewPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (shadowOf(main.webView).getJavascriptInterface("android") as JsUtil).speechInPosition("""{"guid":"g-7","appID":7}""")
        ShadowLooper.idleMainLooper()
        // Robolectric records started activities without launching them, so the test takes the
        // intent and builds the screen from it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OralDefenseActivity::class.java.name, intent.component!!.className)
        oral = Robolectric.buildActivity(OralDefenseActivity::class.java, intent).setup().get()
        // The guid and appID from the bridge's JSON become query parameters of the review page
        // URL.
        assertEquals("${Const.G_Mian_Shen}?guid=g-7&appID=7", shadowOf(oral.webView).lastLoadedUrl)
        assertTrue(shadowOf(oral.webView).getJavascriptInterface("android") is JsUtil)
    }

    @Test
    fun answerIsRecordedUploadedAndReportedToThePage() {
        open("""{"guid":"g-7"}""")
        // tag 7 fills the list with one question row; the finished upload adds the answer as row
        // 1.
        page("""{"tag":7,"name":"[{\"id\":1,\"name\":\"资产\"}]"}""")
        // Granted before tag 4, so recording starts at once without the permission helper
        // activity.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // tag 4 starts recording for the question in the nested JSON, and the page is first told
        // toAndroidCancelVoice(true).
        page("""{"tag":4,"name":"{\"guid\":\"g-7\",\"appID\":7,\"isMoNi\":true,\"questionID\":\"q3\"}"}""")
        assertEquals("javascript:toAndroidCancelVoice(true)", shadowOf(oral.webView).lastEvaluatedJavascript)
        assertEquals(View.VISIBLE, oral.findViewById<View>(R.id.recording).visibility)
        seconds(3)
        assertEquals("录音中 3″", oral.findViewById<TextView>(R.id.recording_time).text.toString())
        page("""{"tag":5}""")
        assertEquals(View.GONE, oral.findViewById<View>(R.id.recording).visibility)
        // Waits until the server holds the answer and the page's ioslxmp3up callback has been
        // evaluated.
        waitFor { server.answers().isNotEmpty() && shadowOf(oral.webView).lastEvaluatedJavascript.contains("ioslxmp3up") }

        val answer = server.answers().single()
        // The stored URL is the bucket host followed by the object key, and the key begins with
        // audio/ and the appID.
        val key = answer["filePath"]!!.removePrefix("http://audio-bucket.oss.example/")
        assertTrue(key.startsWith("audio/7/"))
        val file = File(app.filesDir, "AudioAnswer.mp3").readBytes()
        // 3000 / 36 is 83 by integer division, and 83 * 144 gives 11952 bytes for the three-second
        // recording.
        assertEquals(3000 / 36 * 144, file.size)
        assertArrayEquals(file, server.`object`(key))
        // RejoinID is absent from the command, so it is sent as the string "null"; audioLen is the
        // count of whole seconds.
        assertEquals(listOf("7", "g-7", "q3", "null", "3"), listOf("appID", "guid", "questionID", "RejoinID", "audioLen").map { answer[it] })
        // The callback's argument is the JSON between "ioslxmp3up(" and the closing parenthesis.
        val reported = JSONObject(shadowOf(oral.webView).lastEvaluatedJavascript.removePrefix("javascript:ioslxmp3up(").removeSuffix(")"))
        assertEquals(listOf(answer["filePath"], 3), listOf(reported["audioUrl"], reported["audioTime"]))
        // The answer row is titled with the uploaded URL and shows its length in item_time.
        assertEquals(answer["filePath"], oral.recyclerData[1].title)
        assertEquals("3", row(1).findViewById<TextView>(R.id.item_time).text.toString())
    }

    @Test
    fun examAnswerSendsTheQuestionsDetailsAndCallsThePagesFlag() {
        open("""{"guid":"g-7"}""")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // This command carries the exam fields and flag "flag2", and has no isMoNi.
        page("""{"tag":4,"name":"{\"guid\":\"g-7\",\"appID\":7,\"appEName\":\"kj\",\"allTestID\":11,\"JDTestID\":12,
            \"StyleType\":\"jd\",\"cptID\":\"5\",\"styleID\":\"2\",\"RejoinID\":1,\"flag\":\"flag2\"}"}""")
        seconds(2)
        page("""{"tag":5}""")
        // With this command the upload ends by evaluating getLishan1().
        waitFor { shadowOf(oral.webView).lastEvaluatedJavascript == "javascript:getLishan1()" }
        val answer = server.answers().single()
        // Each exam field is forwarded as given; RejoinID 1 and the two recorded seconds arrive as
        // "1" and "2".
        assertEquals(listOf("kj", "11", "12", "jd", "5", "2", "1", "2"),
            listOf("appEName", "allTestID", "JDTestID", "StyleType", "cptID", "styleID", "RejoinID", "audioLen").map { answer[it] })
        // No answer row is added for this command.
        assertTrue(oral.recyclerData.isEmpty())
    }

    @Test
    fun failedUploadIsShownToTheUser() {
        open("""{"guid":"g-7"}""")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        page("""{"tag":4,"name":"{\"guid\":\"g-7\",\"appID\":7}"}""")
        seconds(2)
        // Stopping the server once recording is under way makes the upload fail.
        server.stop()
        page("""{"tag":5}""")
        // toast() also finds text that is shown in a custom toast view.
        waitFor { toast() == "上传失败，请重新录音" }
    }

    @Test
    fun recordingWaitsForTheMicrophonePermission() {
        open("""{"guid":"g-7"}""")
        page("""{"tag":4,"name":"{\"guid\":\"g-7\"}"}""")
        // Without RECORD_AUDIO the command leaves the recording panel hidden.
        assertEquals(View.GONE, oral.findViewById<View>(R.id.recording).visibility)
        // The request passes through a helper activity; building it makes it start the system
        // permission intent, which is read next.
        val helper = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(app).nextStartedActivity
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), names.toList())
        // PERMISSION_DENIED in the result plays a user who refuses.
        shadowOf(helper).receiveResult(request, 0, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
        ShadowLooper.idleMainLooper()
        // A refusal shows a toast and leaves recording off.
        assertEquals("权限申请失败", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, oral.findViewById<View>(R.id.recording).visibility)
    }

    @Test
    fun cancelStopsTheRecordingAndForgetsTheQuestion() {
        open("""{"guid":"g-7"}""")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        page("""{"tag":4,"name":"{\"guid\":\"g-7\",\"appID\":7}"}""")
        // tag 6 hides the panel, clears the saved guid and shows a warning toast.
        page("""{"tag":6}""")
        assertEquals(View.GONE, oral.findViewById<View>(R.id.recording).visibility)
        assertNull(oral.userInfo.guid)
        assertEquals("答辩若未结束刷新界面，将不保存当前的做题记录，需重新答题。", ShadowToast.getTextOfLatestToast())
        // After a cancel, a new tag 4 starts recording again.
        page("""{"tag":4,"name":"{\"guid\":\"g-7\",\"appID\":7}"}""")
        assertEquals(View.VISIBLE, oral.findViewById<View>(R.id.recording).visibility)
    }

    @Test
    fun speechExerciseMethodsRecordWithTheQuestionOfTheScreen() {
        // guid comes from the screen's JSON; the exercise calls pass 9, which is sent as appID in
        // place of the 3 given here.
        open("""{"guid":"g-7","appID":3,"isMoNi":true}""")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        bridge.speechExerciseStart(9)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, oral.findViewById<View>(R.id.recording).visibility)
        // speechExerciseNew hides the panel that speechExerciseStart showed.
        bridge.speechExerciseNew(9)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, oral.findViewById<View>(R.id.recording).visibility)
        bridge.speechExerciseStart(9)
        ShadowLooper.idleMainLooper()
        // One second before the stop gives audioLen "1".
        seconds(1)
        bridge.speechExerciseStop(9)
        ShadowLooper.idleMainLooper()
        waitFor { server.answers().isNotEmpty() }
        assertEquals(listOf("g-7", "9", "1"), listOf("guid", "appID", "audioLen").map { server.answers().single()[it] })
        // The local recording file is gone after this call with an empty JSON object.
        bridge.deleteRecordedAudio("{}")
        assertFalse(File(app.filesDir, "AudioAnswer.mp3").exists())
        // tag 25 through speechExerciseControl finishes the screen.
        bridge.speechExerciseControl("""{"tag":25}""")
        ShadowLooper.idleMainLooper()
        assertTrue(oral.isFinishing)
    }

    @Test
    fun questionListShowsTextWithImagesAndIsClearedAndHidden() {
        val image = File(app.filesDir, "q.png")
        // A real 20x10 PNG on disk, so the image span can take its size from the decoded bitmap.
        ImageIO.write(BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", image)
        open("""{"guid":"g-7"}""")
        // Row 0 is HTML with an img pointing at the file URI; row 1 has id 2, with its length as
        // name and its audio URL as title.
        page("""{"tag":7,"name":"[{\"id\":1,\"name\":\"<p>资产<img src='${Uri.fromFile(image)}'/></p>\"},{\"id\":2,\"name\":\"4\",\"title\":\"http://a.example/1.mp3\"}]"}""")
        assertEquals(View.VISIBLE, oral.recyclerView.visibility)
        val text = row(0).findViewById<TextView>(R.id.one_namea)
        val span = { (text.text as Spanned).getSpans(0, text.text.length, ImageSpan::class.java).single() }
        assertTrue(text.text.startsWith("资产"))
        // The image arrives later, so the test waits until the span's drawable has the picture's
        // width.
        waitFor { span().drawable.bounds.width() == 20 }
        assertEquals(10, span().drawable.bounds.height())

        // Starts playback, which tag 9 must stop while it hides the list.
        row(1).performClick()
        page("""{"tag":9}""")
        assertEquals(View.GONE, oral.recyclerView.visibility)
        assertFalse(MediaPlayUtil.getInstance().isPlaying)
        // A second tag 7 replaces the rows instead of appending to them.
        page("""{"tag":7,"name":"[{\"id\":1,\"name\":\"负债\"}]"}""")
        assertEquals(listOf("负债"), oral.recyclerData.map { it.name })
        // tag 8 empties the adapter.
        page("""{"tag":8}""")
        assertEquals(0, oral.adapter.itemCount)
    }

    @Test
    fun voiceRowAnimatesAndCountsDownWhileItPlays() {
        open("""{"guid":"g-7"}""")
        // Two voice rows of 3 and 5 seconds; only the clicked one counts down.
        page("""{"tag":7,"name":"[{\"id\":2,\"name\":\"3\",\"title\":\"http://a.example/1.mp3\"},{\"id\":2,\"name\":\"5\",\"title\":\"http://a.example/2.mp3\"}]"}""")
        row(0).performClick()
        ShadowLooper.idleMainLooper()
        // The player opened the clicked row's title URL.
        assertEquals(DataSource.toDataSource("http://a.example/1.mp3"), opened.last())
        assertTrue(MediaPlayUtil.getInstance().isPlaying)
        val icon = row(0).findViewById<ImageView>(R.id.item_anim)
        assertTrue((icon.background as AnimationDrawable).isRunning)
        // After one second row 0 shows 3 - 1 = 2 and row 1 still shows 5.
        seconds(1)
        assertEquals("2", row(0).findViewById<TextView>(R.id.item_time).text.toString())
        assertEquals("5", row(1).findViewById<TextView>(R.id.item_time).text.toString())
        // At 3 s, the row's length and not the player's 5 s, playback stops, the animation is
        // replaced and the label goes back to 3.
        seconds(2)
        assertFalse(MediaPlayUtil.getInstance().isPlaying)
        assertFalse(icon.background is AnimationDrawable)
        assertEquals("3", row(0).findViewById<TextView>(R.id.item_time).text.toString())
        // A row can be played again once it has ended.
        row(0).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(MediaPlayUtil.getInstance().isPlaying)
    }

    @Test
    fun pagePlaysAndHidesAVideoAndClosesTheScreen() {
        open("""{"guid":"g-7"}""")
        val player = oral.findViewById<com.misazo.aliyunplayer.AliyunVodPlayerView>(R.id.video_play)
        // tag 20 plays the named video; isShow true makes the skip control visible.
        page("""{"tag":20,"name":"http://a.example/intro.mp4","isShow":true}""")
        ShadowLooper.idleMainLooper()
        assertEquals(DataSource.toDataSource("http://a.example/intro.mp4"), opened.last())
        assertTrue(player.isPlaying)
        assertEquals(View.VISIBLE, player.controlView.oralDefenseSkip.visibility)
        // tag 21 stops and hides the player, and tag 25 then closes the screen.
        page("""{"tag":21}""")
        assertFalse(player.isPlaying)
        assertEquals(View.GONE, player.visibility)
        page("""{"tag":25}""")
        assertTrue(oral.isFinishing)
    }

    @Test
    fun paymentLinksGoToTheWalletAppsAndOtherLinksLoadInThePage() {
        open("""{"guid":"g-7"}""")
        // The client is called directly with a hand-made main-frame request, as a navigation would
        // call it.
        val client = shadowOf(oral.webView).webViewClient
        fun go(url: String) = client.shouldOverrideUrlLoading(oral.webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Wallet-app schemes are consumed (true), and without the app installed a toast says so.
        assertTrue(go("alipays://platformapi/startApp?appId=1"))
        assertEquals("你未安装支付宝", toast())
        assertTrue(go("weixin://wap/pay?prepayid=1"))
        assertEquals("你未安装微信", toast())
        // Once the target package is installed, the weixin URL goes out as the data of a started
        // activity.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.tencent.mm" })
        go("weixin://wap/pay?prepayid=1")
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), shadowOf(app).nextStartedActivity.data)

        // A payment page on this https host loads in the web view with a Referer header added.
        assertTrue(go("https://wx.tenpay.com/pay?id=1"))
        assertEquals("https://wx.tenpay.com/pay?id=1", shadowOf(oral.webView).lastLoadedUrl)
        assertEquals("http://merchant.example", shadowOf(oral.webView).lastAdditionalHttpHeaders["Referer"])
        // Other https links are also consumed and loaded into the web view.
        assertTrue(go("https://review.service.example/next"))
        assertEquals("https://review.service.example/next", shadowOf(oral.webView).lastLoadedUrl)
    }
}
