/*
 * Robolectric tests that drive MainActivity's video player through the JavaScript bridge the page
 * uses, with a local server standing in for the video, activity and VOD endpoints. setUp points
 * those endpoints and AliMediaDownloader.vodUrl at the server before building a fresh activity for
 * each test. The shadow media player records each source it opens and reports a 60 000 ms
 * duration. Messages sent with page() carry a numeric tag and run the main looper afterwards, so
 * their UI effects are in place before the asserts. Download tests store DbVideoBean rows in
 * ObjectBox, hand the app's started intents to one DownloadService, and pause downloads through
 * EventBus events.
 */
package com.misazo.ksbao

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import com.aliyun.downloader.AliMediaDownloader
import com.google.gson.JsonParser
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.service.DownloadService
import com.misazo.ksbao.util.ObjectBox
import localserver.LocalServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/** The course video in MainActivity's player, and its downloads. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer("stubs/data")
    /**
     * Every source the shadow player was asked to open, in order; tests use single() to check that
     * exactly one was opened.
     */
    private val opened = mutableListOf<DataSource>()
    private lateinit var main: MainActivity
    private lateinit var bridge: JsUtil
    /**
     * Both stay null until runStartedServices finds a started intent; the controller is built
     * once, so later starts reach the same service instance.
     */
    private var service: DownloadService? = null
    private var services: ServiceController<DownloadService>? = null
    /**
     * Start ids passed to startCommand, counted from 1 within a test.
     */
    private var starts = 0

    @Before
    fun setUp() {
        // These are set before the activity is built, so requests made while it is set up also go
        // to the local server.
        Const.G_AjaxApi_video = server.url()
        Const.G_AjaxApi_activity = server.url()
        AliMediaDownloader.vodUrl = server.url()
        // Duration 60 000 ms with no preparation delay: a start at progress 12 leaves 48 s of
        // playback.
        ShadowMediaPlayer.setMediaInfoProvider { opened.add(it); ShadowMediaPlayer.MediaInfo(60_000, 0) }
        forgetCachedUser()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The object the activity registered on its WebView under the name "android"; tests call
        // it the way the page would.
        bridge = shadowOf(main.webView).getJavascriptInterface("android") as JsUtil
    }

    @After
    fun tearDown() {
        // EventBus.getDefault() is a process-wide bus, so the service is unregistered to keep it
        // from receiving the next test's events.
        service?.let { EventBus.getDefault().unregister(it) }
        server.stop()
        // Restores the value that the low-space tests lower to 299.
        ShadowKtFileUtil.freeMegabytes = -1
    }

    private fun page(json: String) {
        bridge.callFromPage(json)
        ShadowLooper.idleMainLooper()
    }

    /** The page asks the video service for a token, then asks the app to play the course video. */
    private fun playCourseVideo(progress: Int = 12) {
        // The token's accId, accSecret, stsToken, regionID and hlsUriToken become the STS fields
        // of the tag 26 message below.
        val token = JsonParser.parseString(URL(server.url() + "/api/video/refresh/token?videoID=101&type=1&guid=g-7")
            .readText()).asJsonObject["data"].asJsonObject
        // Tag 26 asks the app to play video a1b2c3d4e5f60001 of vid 101 from `progress` seconds;
        // the default of 12 gives a start position of 12 000 ms.
        page("""{"tag":26,"guid":"g-7","vid":101,"app_id":7,"function_type":1,"function_name":"会计实务",
            "video_id":"a1b2c3d4e5f60001","videoName":"第一章 总论","progress":$progress,
            "access_key_id":"${token["accId"].asString}","access_secret":"${token["accSecret"].asString}",
            "security_token":"${token["stsToken"].asString}","region":"${token["regionID"].asString}",
            "hls_uri_token":"${token["hlsUriToken"].asString}"}""")
        waitFor { main.videoPlay.isPlaying }
    }

    private fun downloaded(vid: String): DbVideoBean {
        // Fakes a finished download: a file in the user's video folder plus a row in state 5,
        // which the player shows as state 2.
        val dir = app.filesDir.path + "/user/"
        File(dir + Const.VIDEO_STORAGE).mkdirs()
        File(dir + Const.VIDEO_STORAGE + "/$vid.mp4").writeText("video")
        val video = DbVideoBean().apply {
            this.vid = vid
            userName = ""
            downloadState = 5
            storageLocation = dir
            videoThumbnail = "/picture/$vid.jpg"
        }
        ObjectBox.getDbVideo().put(video)
        return video
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun more() = main.videoPlay.controlView.findViewById<View>(R.id.alivc_title_more).performClick()

    /**
     * Ordering by selfVideoId puts the queued course in order, from ...0001 to ...0004.
     */
    private fun videos() = ObjectBox.getDbVideo().all.sortedBy { it.selfVideoId }

    /**
     * Reads the stored row again, because the service updates the database copy and not the bean
     * the test holds.
     */
    private fun stateOf(video: DbVideoBean) = ObjectBox.getDbVideo().get(video.id).downloadState

    private fun fileOf(video: DbVideoBean) = File(video.storageLocation + "download/${video.vid}.mp4")

    /**
     * A user whose login the app kept from an earlier session; Android runs the service that the app
     * started; then the user queues the course, and its first three videos run (up to their half).
     */
    private fun queueTheCourse() {
        // The cached user "lin" with appID 7 decides the download folder, Const.EXTERNAL_STORAGE +
        // "lin/7/", that serviceDownloads... checks.
        UserInfoCache.getInstance().setUserInfo(UserInfoBean("lin", guid = "g-7", appID = 7))
        runStartedServices()
        server.hold(true)
        playCourseVideo()
        more()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pos).performClick()
        // Three held transfers is the number of downloads the service runs at once; the fourth row
        // waits in state 1.
        waitFor { server.held() == 3 }
    }

    /** Android hands each start of the download service to its one running instance. */
    private fun runStartedServices() {
        while (true) {
            // Every started intent must be for DownloadService; create() runs only for the first
            // one, and each later start gets the next start id.
            val intent = shadowOf(app).nextStartedService ?: break
            assertEquals(DownloadService::class.java.name, intent.component!!.className)
            services = services ?: Robolectric.buildService(DownloadService::class.java, intent).create()
            services!!.startCommand(0, ++starts)
        }
        service = services?.get()
    }

    private fun pause(video: DbVideoBean) =
        EventBus.getDefault().post(EventOneBean().apply { tag = "VideoInfoListActivity"; time = "3"; id = video.id })

    @Test
    fun courseVideoPlaysByVidStsFromTheGivenProgress() {
        playCourseVideo()
        assertEquals(DataSource.toDataSource("vod://cn-shanghai/a1b2c3d4e5f60001"), opened.single())
        assertEquals(View.VISIBLE, main.videoPlay.visibility)
        assertEquals(12_000, main.videoPlay.currentPosition)
        // The control view shows 0 when the database has no row for the video, 1 for a row being
        // downloaded and 2 for a finished one.
        assertEquals(0, main.videoPlay.controlView.downloadState)
        assertEquals(View.GONE, main.videoPlay.controlView.oralDefenseSkip.visibility)
    }

    @Test
    fun downloadedVideoPlaysItsFile() {
        downloaded("a1b2c3d4e5f60001")
        playCourseVideo()
        assertEquals(DataSource.toDataSource(app.filesDir.path + "/user/download/a1b2c3d4e5f60001.mp4"), opened.single())
        assertEquals(2, main.videoPlay.controlView.downloadState)
    }

    @Test
    fun pageCanPauseResumeHideAndShowThePlayer() {
        playCourseVideo()
        page("""{"tag":28,"pause":1,"hidden":1}""")
        assertFalse(main.videoPlay.isPlaying)
        assertEquals(View.GONE, main.videoPlay.visibility)
        page("""{"tag":28,"pause":0,"hidden":0}""")
        assertTrue(main.videoPlay.isPlaying)
        assertEquals(View.VISIBLE, main.videoPlay.visibility)
    }

    @Test
    fun hidingStopsThePlayerAndReportsWatchProgress() {
        playCourseVideo()
        // Five seconds after the 12 s start, the report below gives progress 17 and the 60 s
        // duration as totalProgress.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        page("""{"tag":27,"isShow":true}""")
        assertFalse(main.videoPlay.isPlaying)
        assertEquals(View.GONE, main.videoPlay.visibility)
        waitFor { server.progressOf("g-7", "101") != null }
        assertEquals("17", server.progressOf("g-7", "101")["progress"])
        assertEquals("7", server.progressOf("g-7", "101")["appID"])
        assertEquals("60", server.progressOf("g-7", "101")["totalProgress"])
    }

    @Test
    fun endOfVideoAsksThePageForTheNextOne() {
        playCourseVideo()
        // 12 s plus 50 s passes the 60 s end, so the player asks the page for the next video.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
        assertEquals("javascript:clickShowNextVideo()", shadowOf(main.webView).lastEvaluatedJavascript)
    }

    @Test
    fun moreConfirmsOnMobileDataThenQueuesTheCoursesVideos() {
        playCourseVideo()
        more()
        // Robolectric's default active network is mobile, so the app asks for confirmation first;
        // lowSpaceRefusesTheDownload switches to Wi-Fi, where no confirmation comes first.
        assertEquals(app.getString(R.string.video_play_download_hint), dialogText(R.id.txt_msg))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pos).performClick()
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_msg).text == app.getString(R.string.video_play_download_success) }
        val queued = ObjectBox.getDbVideo().all.sortedBy { it.selfVideoId }
        assertEquals(listOf("a1b2c3d4e5f60001", "a1b2c3d4e5f60002", "a1b2c3d4e5f60003", "a1b2c3d4e5f60004"), queued.map { it.vid })
        // Three rows are in state 2, running, and the fourth is in state 1, waiting for a slot.
        assertEquals(listOf(2, 2, 2, 1), queued.map { it.downloadState })
        assertEquals("会计实务|会计实务|第一章 总论|", queued[0].videoPath)
    }

    @Test
    fun lowSpaceRefusesTheDownload() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // With 299 MB reported free, the download is refused and no row is stored.
        ShadowKtFileUtil.freeMegabytes = 299
        playCourseVideo()
        more()
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals(app.getString(R.string.video_play_download_fail), dialogText(R.id.txt_msg))
        assertTrue(ObjectBox.getDbVideo().all.isEmpty())
    }

    @Test
    fun moreOnADownloadedVideoOffersToDeleteIt() {
        val video = downloaded("a1b2c3d4e5f60001")
        playCourseVideo()
        more()
        assertEquals(app.getString(R.string.video_play_download_delete), dialogText(R.id.txt_msg))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pos).performClick()
        // Deleting removes both the row and the file, and the player drops back to state 0.
        assertNull(ObjectBox.getDbVideo().get(video.id))
        assertFalse(File(video.storageLocation + "download/a1b2c3d4e5f60001.mp4").exists())
        assertEquals(0, main.videoPlay.controlView.downloadState)
    }

    @Test
    fun downloadProgressReachesThePlayerOfThatVideoOnly() {
        // Posted before any video plays, and the 0002 post below is for another video, so only the
        // later 0001 post changes the player.
        EventBus.getDefault().post(DbVideoBean().apply { vid = "a1b2c3d4e5f60001"; downloadProgress = 10 })
        playCourseVideo()
        EventBus.getDefault().post(DbVideoBean().apply { vid = "a1b2c3d4e5f60002"; downloadProgress = 20 })
        assertEquals(0, main.videoPlay.controlView.downloadState)
        EventBus.getDefault().post(DbVideoBean().apply { vid = "a1b2c3d4e5f60001"; downloadProgress = 55 })
        assertEquals("55%", main.videoPlay.controlView.findViewById<TextView>(R.id.alivc_download_progress).text.toString())
    }

    @Test
    fun downloadStateIsGivenToThePlayer() {
        page("""{"tag":29,"video_id":"a1b2c3d4e5f60002"}""")
        assertEquals(0, main.videoPlay.controlView.downloadState)
        // A row in state 2 with progress 40 shows as player state 1 with the label 40%.
        ObjectBox.getDbVideo().put(DbVideoBean().apply { vid = "a1b2c3d4e5f60002"; userName = ""; downloadState = 2; downloadProgress = 40 })
        page("""{"tag":29,"video_id":"a1b2c3d4e5f60002"}""")
        assertEquals(1, main.videoPlay.controlView.downloadState)
        assertEquals("40%", main.videoPlay.controlView.findViewById<TextView>(R.id.alivc_download_progress).text.toString())
        downloaded("a1b2c3d4e5f60001")
        page("""{"tag":29,"video_id":"a1b2c3d4e5f60001"}""")
        assertEquals(2, main.videoPlay.controlView.downloadState)
    }

    @Test
    fun serviceDownloadsTheQueuedVideosThreeAtATimeUnderTheUsersFolder() {
        queueTheCourse()
        assertEquals(listOf(2, 2, 2, 1), videos().map { it.downloadState })
        assertEquals(3, server.transfers())
        // The first video's progress, held at its half, reaches the player's label before the
        // transfers are released.
        waitFor { main.videoPlay.controlView.findViewById<TextView>(R.id.alivc_download_progress).text == "50%" }
        server.hold(false)
        // A download counts as done once the row is in state 5 and its thumbnail has been saved
        // under the row's storage folder.
        waitFor { videos().all { it.downloadState == 5 && File(it.storageLocation + "picture/${it.vid}.jpg").exists() } }
        for (video in videos()) {
            assertTrue(video.storageLocation.startsWith(Const.EXTERNAL_STORAGE + "lin/7/"))
            // videoSize is the size recorded on the row; the file written must be exactly that
            // long.
            assertEquals(video.videoSize.toLong(), fileOf(video).length())
        }
        assertEquals(2, main.videoPlay.controlView.downloadState)
    }

    @Test
    fun videosQueuedByAUserThePageSetsAfterTheStartAreDownloaded() {
        runStartedServices()
        // Tag 100 sets the user after the service has started; the second runStartedServices
        // passes on any start this makes.
        page("""{"tag":100,"userName":"lin","guid":"g-7"}""")
        runStartedServices()
        playCourseVideo()
        more()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pos).performClick()
        waitFor { videos().size == 4 && videos().all { it.downloadState == 5 } }
        assertEquals("lin", videos()[0].userName)
    }

    @Test
    fun pauseEventStopsThatDownloadAndAWaitingOneStarts() {
        queueTheCourse()
        val (first, second, third, fourth) = videos()
        pause(second)
        // Pausing the second video frees a slot, so the fourth moves from state 1 to state 2.
        assertEquals(listOf(2, 3, 2, 2), listOf(first, second, third, fourth).map { stateOf(it) })
        server.hold(false)
        waitFor { listOf(first, third, fourth).all { stateOf(it) == 5 } }
        assertEquals(3, stateOf(second))
        // The paused file keeps only what was transferred before the pause.
        assertTrue(fileOf(second).length() < second.videoSize)
    }

    @Test
    fun destroyedServiceNoLongerTakesTheDeleteScreensPause() {
        queueTheCourse()
        val first = videos()[0]
        // Once the service is destroyed, the pause event no longer reaches it, so the row stays in
        // state 2.
        services!!.destroy()
        pause(first)
        assertEquals(2, stateOf(first))
    }

    @Test
    fun tooLittleSpacePausesTheDownloadThatWouldStart() {
        queueTheCourse()
        val (first, second, third, fourth) = videos()
        ShadowKtFileUtil.freeMegabytes = 299
        pause(first)
        // When the first video's pause frees a slot, the waiting fourth video is put in state 3
        // instead of being started, because too little space is free, and no file is made for it.
        waitFor { stateOf(fourth) == 3 }
        server.hold(false)
        waitFor { stateOf(second) == 5 && stateOf(third) == 5 }
        assertFalse(fileOf(fourth).exists())
    }

    @Test
    fun downloadOfAVideoTheCloudLacksIsMarkedFailed() {
        // Started directly with start id 1, without any start made by the activity.
        service = Robolectric.buildService(DownloadService::class.java).create().startCommand(0, 1).get()
        val lost = DbVideoBean().apply {
            vid = "a1b2c3d4e5f6ffff"; selfVideoId = "199"; functionPointType = "1"; userName = ""; downloadState = 2
            storageLocation = app.filesDir.path + "/"; videoThumbnail = server.url() + "/picture/a1b2c3d4e5f6ffff.jpg"
        }
        // Storing the row is enough for the running service to pick it up; the failed fetch leaves
        // it in state 4 with no file.
        ObjectBox.getDbVideo().put(lost)
        waitFor { stateOf(lost) == 4 }
        assertFalse(fileOf(lost).exists())
    }
}
