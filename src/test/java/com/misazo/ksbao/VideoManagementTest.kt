/*
 * Tests the downloaded-video screens end to end under Robolectric. A local server serving the
 * stubs/data folder becomes the base URL for both the video API and the downloader. The page's
 * JavaScript bridge triggers queueing and navigation. Each screen is built from the intent the
 * previous one started. Downloads run in the download service, which takes events from EventBus,
 * and their states are read back from the ObjectBox store. Most tests first queue a four-video
 * course while the server holds its responses, then pause or finish some videos. They walk the
 * screen chain by row index and assert row texts, progress, stored states and files.
 */
package com.misazo.ksbao

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.downloader.AliMediaDownloader
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.NetErrorActivity
import com.misazo.ksbao.activity.OfflineVideoPlayActivity
import com.misazo.ksbao.activity.VideoManagementActivity
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.service.DownloadService
import com.misazo.ksbao.util.KtStringUtil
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The downloaded-video screens, reached from the page (tag 30) and from the network-lost screen. */
@RunWith(RobolectricTestRunner::class)
class VideoManagementTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stopped in tearDown.
     */
    private val server = LocalServer("stubs/data")
    /**
     * Every source the shadow media player is asked to open, in order; the player tests count and
     * inspect it.
     */
    private val opened = mutableListOf<DataSource>()
    private lateinit var main: MainActivity
    private lateinit var service: DownloadService

    @Before
    fun setUp() {
        // Both endpoints point at the local server before any activity or service is built, so
        // their first requests already reach it.
        Const.G_AjaxApi_video = server.url()
        AliMediaDownloader.vodUrl = server.url()
        // Each source is recorded and reported as 60 s long, so playback never ends during the few
        // seconds the tests idle.
        ShadowMediaPlayer.setMediaInfoProvider { opened.add(it); ShadowMediaPlayer.MediaInfo(60_000, 0) }
        forgetCachedUser()
        // The guid and app id match the ones the page's JSON messages carry. The catalogue screens
        // list only this user's videos.
        UserInfoCache.getInstance().setUserInfo(UserInfoBean("lin", guid = "g-7", appID = 7))
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Created and started before anything is queued, so the service is already on EventBus
        // when the pause event is posted.
        service = Robolectric.buildService(DownloadService::class.java).create().startCommand(0, 1).get()
    }

    @After
    fun tearDown() {
        // The default EventBus is shared by the whole process, so a service left registered would
        // receive later tests' events.
        EventBus.getDefault().unregister(service)
        server.stop()
    }

    /**
     * Delivers a JSON message the way the page does, through the interface registered on the web
     * view under the name android. It then runs what the message posted to the main looper.
     */
    private fun page(json: String) {
        (shadowOf(main.webView).getJavascriptInterface("android") as JsUtil).callFromPage(json)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Sorted by selfVideoId, so index 0 is the course's first video in every test.
     */
    private fun videos() = ObjectBox.getDbVideo().all.sortedBy { it.selfVideoId }

    /**
     * Null once the record is deleted, which is what the delete tests assert.
     */
    private fun stateOf(video: DbVideoBean) = ObjectBox.getDbVideo().get(video.id)?.downloadState

    private fun fileOf(video: DbVideoBean) = File(video.storageLocation + "download/${video.vid}.mp4")

    private fun pictureOf(video: DbVideoBean) = File(video.storageLocation + "picture/${video.vid}.jpg")

    /** The user queues the course from the player: three videos run (held at their half), the fourth waits. */
    private fun queue() {
        // Held before queueing, so no download can finish before the test releases the server.
        server.hold(true)
        // Tag 26 opens the player on the course's first video; its more button and the confirm
        // dialog then queue the whole course.
        page("""{"tag":26,"guid":"g-7","vid":101,"app_id":7,"function_type":1,"function_name":"会计实务",
            "video_id":"a1b2c3d4e5f60001","videoName":"第一章 总论","progress":0,"region":"cn-shanghai"}""")
        waitFor { main.videoPlay.visibility == View.VISIBLE }
        main.videoPlay.controlView.findViewById<View>(R.id.alivc_title_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pos).performClick()
        waitFor { server.held() == 3 }
    }

    /** Then the first is paused, and the other three are downloaded with their thumbnails. */
    private fun pausedAndDownloaded(): List<DbVideoBean> {
        queue()
        val first = videos()[0]
        // Posted as the video info screen would post it: time 3 and the first video's id make the
        // service pause that download.
        EventBus.getDefault().post(EventOneBean().apply { tag = "VideoInfoListActivity"; time = "3"; id = first.id })
        // Released, the server lets the held downloads go on, including the fourth once it starts.
        server.hold(false)
        // Each of the other three is done only when its stored state is 5 and its thumbnail
        // exists.
        waitFor { videos().drop(1).all { it.downloadState == 5 && pictureOf(it).exists() } }
        return videos()
    }

    private fun next(): ActivityController<Activity> {
        // Clicks only start activities, so the next screen is taken from the application's started
        // intents and built through its full lifecycle. When nothing was started, this throws.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    private fun rows(screen: Activity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Joins the texts of every shown TextView, depth first, with single spaces, and skips hidden
     * or empty ones. A row thus reads as one line: title, then state, then size.
     */
    private fun View.texts(): String = when {
        !isShown -> ""
        this is TextView -> text.toString()
        this is ViewGroup -> (0 until childCount).map { getChildAt(it).texts() }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    /**
     * The first ProgressBar found depth first gives the row's progress; the result is null when
     * the row has none.
     */
    private fun View.progress(): Int? = (this as ViewGroup).run {
        (0 until childCount).firstNotNullOfOrNull { (getChildAt(it) as? ProgressBar)?.progress ?: (getChildAt(it) as? ViewGroup)?.progress() }
    }

    /** Clicks the rows given, one a screen, from the page's video management on. */
    private fun walk(vararg rows: Int): Activity {
        // Tag 30 opens video management for this app and user. Each index in rows is the row
        // clicked on the next screen.
        page("""{"tag":30,"app_id":7,"guid":"g-7"}""")
        var screen = next().get()
        for (row in rows) {
            rows(screen)[row].performClick()
            screen = next().get()
        }
        return screen
    }

    /** A video that a user of the device downloaded earlier, with its file. */
    private fun cached(user: String, chapter: String) = ObjectBox.getDbVideo().put(DbVideoBean().apply {
        // Stored as finished (state 5), with a file in a per-user folder. Its pipe-separated path
        // supplies the course and chapter levels the catalogue screens list.
        vid = "$user-1"; userName = user; appID = 7; downloadState = 5; videoName = chapter; videoSize = 1024
        videoPath = "会计实务|会计实务|$chapter|"; storageLocation = app.filesDir.path + "/$user/"
        File(storageLocation + "download").mkdirs()
        File(storageLocation + "download/$vid.mp4").writeText("video")
    })

    @Test
    fun pageAndNetworkLostScreenListTheGroups() {
        pausedAndDownloaded()
        val management = walk()
        assertTrue(management is VideoManagementActivity)
        // Two groups: the one still downloading holds the paused first video, and the finished one
        // holds the other three.
        assertEquals(listOf("缓存中 缓存任务 1个视频", "已缓存 会计实务 3个视频"), rows(management).map { it.texts() })
        // The app's network check and the connectivity manager both report no network. The
        // network-lost screen's video button then opens an offline list with only the finished
        // group, and nothing further is started.
        ShadowNetworkUtils.available = false
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        Robolectric.buildActivity(NetErrorActivity::class.java).setup().get()
            .findViewById<View>(R.id.network_error_btn_video).performClick()
        val offline = next().get()
        assertEquals(listOf("已缓存 会计实务 3个视频"), rows(offline).map { it.texts() })
        assertFalse(offline.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun groupsLeadThroughTheCatalogueLevelsToTheLeafsVideos() {
        pausedAndDownloaded()
        val book = walk(1)
        assertEquals(listOf("会计实务"), rows(book).map { it.texts() })
        rows(book)[0].performClick()
        val chapters = next().get()
        assertEquals(listOf("第一章 总论", "第二章 资产"), rows(chapters).map { it.texts() })
        rows(chapters)[1].performClick()
        // The leaf screen of the second chapter shows one row per video, each with its own size.
        assertEquals(listOf("第二章 资产 1.5M", "第二章 资产 1.3M"), rows(next().get()).map { it.texts() })
        // The in-progress group leads four levels down to the paused first video, whose bar reads
        // 0.
        val inProgress = rows(walk(0, 0, 0, 0))
        assertEquals(listOf("第一章 总论 已暂停 1.0M"), inProgress.map { it.texts() })
        assertEquals(0, inProgress[0].progress())
    }

    @Test
    fun catalogueListsTheVideosOfTheUserOnTheDeviceOnly() {
        // The other user's video is stored first, yet only the current user's chapter appears.
        cached("wang", "第二章 资产")
        cached("lin", "第一章 总论")
        rows(walk(0))[0].performClick()
        assertEquals(listOf("第一章 总论"), rows(next().get()).map { it.texts() })
        // A name containing an underscore and a slash comes back unchanged.
        assertEquals("会计_2020/第一章 总论", KtStringUtil.getVidForName("会计_2020/第一章 总论"))
    }

    /** Back from the background, the player goes on with the file that it opened, not from its start. */
    @Test
    fun offlinePlayerKeepsItsSourceWhenTheAppComesBack() {
        cached("lin", "第一章 总论")
        rows(walk(0, 0, 0))[0].performClick()
        val controller = next()
        // After five seconds of playback, the activity goes to the background and back. One opened
        // source means the player went on without reopening the file.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        controller.pause().stop().restart().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(1, opened.size)
        assertTrue(controller.get().findViewById<AliyunVodPlayerView>(R.id.video_play).isPlaying)
    }

    @Test
    fun loadingDialogClosesWhenEachLoadHasFinished() {
        val management = Robolectric.buildActivity(VideoManagementActivity::class.java).setup().get()
        // With 2 here, the dialog waits for two hideLoading calls. Each runs on its own joined
        // thread, and the looper is idled so work they posted runs before the check.
        management.setNetworkNum(2)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        repeat(2) { thread { management.hideLoading() }.join() }
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun stateIconResumesADownloadWhoseProgressShowsAndPausesIt() {
        val first = pausedAndDownloaded()[0]
        val list = walk(0, 0, 0, 0)
        // Holding again stops the resumed download at its half. The first tap on the state icon
        // resumes it: state 2, bar at 50. The second tap pauses it: state 3, and the row text
        // follows.
        server.hold(true)
        rows(list)[0].findViewById<View>(R.id.video_info_list_fl).performClick()
        waitFor { rows(list)[0].progress() == 50 }
        assertEquals(2, stateOf(first))
        assertEquals("第一章 总论 下载中 1.0M", rows(list)[0].texts())
        rows(list)[0].findViewById<View>(R.id.video_info_list_fl).performClick()
        assertEquals(3, stateOf(first))
        waitFor { rows(list)[0].texts() == "第一章 总论 已暂停 1.0M" }
    }

    @Test
    fun deletingTheSelectedVideosRemovesThemAndPausesTheirDownload() {
        queue()
        // Only queued, never paused. Deleting the first in edit mode removes its record and file.
        // The second and fourth are left at state 2, and the leaf list drops to one row.
        val (first, second, _, fourth) = videos()
        val list = walk(0, 0, 0, 0)
        list.findViewById<View>(R.id.toolbar_right).performClick()
        rows(list)[0].findViewById<View>(R.id.video_info_list_rb_select).performClick()
        list.findViewById<View>(R.id.video_info_list_tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pos).performClick()
        assertNull(stateOf(first))
        assertFalse(fileOf(first).exists())
        assertEquals(listOf(2, 2), listOf(second, fourth).map { stateOf(it) })
        waitFor { rows(list).size == 1 }
    }

    @Test
    fun finishedVideoPlaysTurnsToFullScreenAndBackAndIsDeletedAfterTheConfirm() {
        val second = pausedAndDownloaded()[1]
        rows(walk(1, 0, 0))[0].performClick()
        val controller = next()
        val player = controller.get() as OfflineVideoPlayActivity
        // The finished second video opens from the finished group, and the player opened exactly
        // its file.
        assertEquals(DataSource.toDataSource(fileOf(second).path), opened.last())
        val toolbar = player.findViewById<View>(R.id.toolbar)
        // In landscape the toolbar hides and the window turns full screen. Back is then consumed
        // and asks for portrait instead of leaving.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        assertEquals(View.GONE, toolbar.visibility)
        assertTrue(player.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
        // In portrait the toolbar returns and the full-screen flag is cleared.
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertTrue(player.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0)
        // Deleting through the more button and its confirm dialog removes the record, the video
        // and the thumbnail, then finishes the player.
        player.findViewById<View>(R.id.alivc_title_more).performClick()
        assertEquals(app.getString(R.string.video_play_download_delete),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_msg).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pos).performClick()
        assertNull(stateOf(second))
        assertFalse(fileOf(second).exists() || pictureOf(second).exists())
        assertTrue(player.isFinishing)
    }
}
