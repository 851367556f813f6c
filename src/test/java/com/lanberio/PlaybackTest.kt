/*
 * Drives the SDK's playback players under Robolectric the way a host app would, against a local
 * server that serves stubs/data. Offline rooms are written to disk and opened by
 * OfflinePlaybackPlayer, then advanced step by step while the checks follow the shadowed media
 * players. Online rooms are authenticated, fetched by PlaybackPlayer and cached. The create
 * listener set in setUp records every device media player, so deviceOf can find the one playing a
 * given file. Heard collects the callbacks as log lines that tests wait on, and the player fields
 * let tearDown destroy whatever a test opened.
 */
package com.lanberio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.lanberio.bean.AuthInfoBean
import com.lanberio.bean.DrawObj
import com.lanberio.bean.DrawPointBean
import com.lanberio.callback.VideoRenderViewBind
import com.lanberio.callback.authinfo.AuthInfoCallback
import com.lanberio.module.QuickClickControl
import com.lanberio.opengles.GLFrameSurface
import com.lanberio.player.PlaybackPlayer
import com.lanberio.player.RoomInfoBean
import com.lanberio.util.Constants
import com.lanberio.util.GetAuthInfoHelper
import com.lanberio.util.LanbeRioClient
import com.lanberio.util.Unzip
import com.lanberio.widget.OfflinePlaybackPlayer
import com.lanberio.widget.OfflinePlayerView
import com.lanberio.widget.PlaybackPlayerView
import com.lanberio.widget.offplayer_base.PlayerView
import localserver.LocalServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The classroom SDK's online and offline playback and its offline files, as a host app calls them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceMediaPlayer::class])
class PlaybackTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer("stubs/data")
    /**
     * Saved when the test instance is made so tearDown can put back the default crash handler,
     * whatever the test or SDK set meanwhile.
     */
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
    /**
     * The single callback target handed to every player; tests read its log and its last line of a
     * given kind.
     */
    private val heard = Heard()
    /**
     * Every shadowed media player in creation order, filled by the create listener in setUp;
     * deviceOf searches from the end, so the newest player of a file wins.
     */
    private val devices = mutableListOf<ShadowDeviceMediaPlayer>()
    /**
     * Set by playOffline or by a test; null when the test opened no offline player, which is why
     * tearDown uses safe calls.
     */
    private var offline: OfflinePlaybackPlayer? = null
    private var online: PlaybackPlayer? = null

    @Before
    fun setUp() {
        startSdk(server)
        QuickClickControl.MAX_DIFF_TIME_BETWEEN_CLICKS = 1 // the SDK refuses a tap this soon (ms) after another
        // The cast holds because the class's Config installs ShadowDeviceMediaPlayer, so every
        // MediaPlayer that Robolectric creates in a test is recorded here.
        ShadowMediaPlayer.setCreateListener { _, shadow -> devices += shadow as ShadowDeviceMediaPlayer }
    }

    @After
    fun tearDown() {
        offline?.destroy()
        online?.release()
        server.stop()
        // Restores the shared static so the 1 ms tap threshold set in setUp does not carry over to
        // other test classes.
        QuickClickControl.MAX_DIFF_TIME_BETWEEN_CLICKS = QuickClickControl.DEFAULT_MAX_DIFF_TIME_BETWEEN_CLICKS
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    /** The device's player of a file. */
    private fun deviceOf(file: File) = devices.last { it.dataSource == DataSource.toDataSource(file.path) }

    /** An offline player of a room (with video, in a window and with the students' window), started. */
    private fun playOffline(roomId: String, video: Boolean = false, key: String = KEY): OfflinePlayerView {
        val view = OfflinePlayerView(app)
        // Windows are made only for video rooms: the first takes the room's video and the second
        // the students' camera, as wired below.
        val windows = if (video) listOf(PlayerView(app), PlayerView(app)) else listOf()
        screen(view, *windows.toTypedArray())
        // Stored in the field before the calls below so that tearDown destroys the player even if
        // a later assertion fails.
        offline = OfflinePlaybackPlayer(app, view).apply {
            // The key must match the one the room's files were written with, or the player reports
            // an error (see aWrongKeyIsReported).
            init(key)
            setCallback(roomId, heard)
            setVideoCallback(heard)
            if (video) setVideoVideoContainer(windows[0])
            if (video) setStudentVideoContainer(windows[1])
            play()
        }
        return view
    }

    /** The device's position, which the looper's frames may have moved on by some ms. */
    private fun assertNear(ms: Int, device: ShadowMediaPlayer) = assertEquals(ms.toDouble(), device.currentPositionRaw.toDouble(), 100.0)

    @Test
    fun anOfflineRoomPlaysItsAudioSlidesAndStrokesInOrderAndFinishes() {
        // keys.single() fails the test unless the written room has exactly one media file, its
        // audio.
        val audio = writeOfflineRoom("2048").also { device(it) }.keys.single()
        val view = playOffline("2048")
        val player = offline!!
        // Every offline test waits for this status line before driving playback, as the sign that
        // the room is loaded.
        waitFor { "statusCode 256" in heard.log }
        // The room written for 2048 lasts 20 s, which the end-of-lesson and seek checks rely on.
        assertEquals("initPPT 00:00:20 2 1", heard.last("initPPT"))
        player.run(2000)
        player.pauseUntilShown(view, 1)
        assertEquals(State.STARTED, deviceOf(audio).state)
        assertNear(4000, deviceOf(audio)) // the audio starts 2 s before the lesson
        // Slide 1 has no stroke yet at 2 s; its stroke appears after 2 more seconds.
        assertEquals(0, view.strokes())
        player.run(2000)
        assertEquals(1, view.strokes())
        player.run(3000)
        player.pauseUntilShown(view, 2)
        // Changing to slide 2 clears slide 1's stroke, so the count is zero until slide 2's own
        // stroke is drawn.
        assertEquals(0, view.strokes())
        player.run(2000)
        assertEquals(1, view.strokes())
        // The pattern accepts 8 or 9 s, since the looper's frames may run the position a little
        // past the steps above.
        waitFor { heard.last("currentTime")!!.matches(Regex("currentTime 00:00:0[89] 2\\d\\d")) }
        // to the lesson's end and no further: the player's own thread, not the device's clock, must see it end
        repeat(60) { if (player.isPlayerStart && player.currentPosition < 20000) player.run(250) }
        // The loop above runs at most 60 steps of 250 ms, which covers 15 s and is enough to reach
        // the 20 s end from here.
        waitFor { "playFinish" in heard.log }
        // idle(50) inside the condition lets the main looper run between checks, so the view can
        // return to slide 1 after the finish.
        waitFor { idle(50); view.slide() == 1 }
        // At the finish the audio is left paused rather than stopped or released.
        assertEquals(State.PAUSED, deviceOf(audio).state)
    }

    @Test
    fun anOfflineRoomSeeksChangesSpeedAndPauses() {
        val audio = writeOfflineRoom("2048").also { device(it) }.keys.single()
        val view = playOffline("2048")
        val player = offline!!
        waitFor { "statusCode 256" in heard.log }
        // Seeks to 7 s of the lesson; with the audio 2 s ahead of the lesson, the device should
        // land near 9000 ms.
        player.setProgress("00:00:07")
        // Waits until loadFinish has been heard three times, the count this room reaches once the
        // seek has been handled.
        waitFor { heard.log.count { it == "loadFinish" } == 3 }
        player.pauseUntilShown(view, 2)
        assertNear(9000, deviceOf(audio))
        player.setPlaybackSpeed(3f)
        // A requested speed of 3 is capped, and the device runs at 2.
        assertEquals(2f, deviceOf(audio).speed)
        player.pause()
        idle(3000)
        // While paused, 3 s of idle time leaves the device's position where it was.
        assertNear(9000, deviceOf(audio))
        player.play()
        player.run(1000)
        // One second of running after play takes the lesson from 7 s to about 8 s; currentPosition
        // is in lesson time, without the 2 s audio offset.
        assertEquals(8000.0, player.currentPosition.toDouble(), 100.0)
    }

    @Test
    fun aVideoRoomShowsItsStudentsCameraInItsWindow() {
        // The list keeps the written order; the checks below expect file 1 to start with the room
        // and file 2 when the student's window is shown.
        val media = writeOfflineRoom("3072", video = true).also { device(it) }.keys.toList()
        playOffline("3072", video = true)
        val player = offline!!
        waitFor { "statusCode 256" in heard.log }
        val window = player.studentVideoContainer as PlayerView
        // The student window starts hidden.
        assertEquals(android.view.View.GONE, window.visibility)
        assertEquals(State.STARTED, deviceOf(media[1]).state)
        player.run(6000)
        // About 6 s in, the room shows the student's video, which makes the window visible and
        // starts its file's player.
        waitFor { "showVideo 2" in heard.log }
        assertEquals(android.view.View.VISIBLE, window.visibility)
        assertEquals(State.STARTED, deviceOf(media[2]).state)
        player.run(4000)
        // Four seconds later the room hides the student's video again.
        waitFor { "hideVideo 2" in heard.log }
        assertEquals(android.view.View.GONE, window.visibility)
    }

    @Test
    fun aVideoRoomWithoutAnAudioListPlaysItsVideo() {
        // With audios = false the room has no audio list, and elementAt(1) picks the video file,
        // which must still start.
        val video = writeOfflineRoom("3072", video = true, audios = false).also { device(it) }.keys.elementAt(1)
        playOffline("3072", video = true)
        waitFor { "statusCode 256" in heard.log }
        assertEquals(State.STARTED, deviceOf(video).state)
    }

    @Test
    fun aVideoThatTheDeviceCannotPlayIsReportedAsAnError() {
        val video = writeOfflineRoom("3072", video = true).also { device(it) }.keys.elementAt(1)
        // Makes the shadow throw when this data source is set, as a device lacking the codec
        // would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.path), IOException("unsupported codec"))
        playOffline("3072", video = true)
        waitFor { heard.last("error") != null }
        // The error callback carries the exception's toString().
        assertEquals("error java.io.IOException: unsupported codec", heard.last("error"))
    }

    @Test
    fun offlineSeeksStayWithinTheLessonAndARestartKeepsTheAudioOffset() {
        val audio = writeOfflineRoom("2048").also { device(it) }.keys.single()
        playOffline("2048")
        val player = offline!!
        waitFor { "statusCode 256" in heard.log }
        // A 5 s scroll back from the start is clamped at 0, leaving the device at the 2 s audio
        // offset.
        player.scrollProgress(-5000)
        idle(0)
        assertNear(2000, deviceOf(audio))
        // Running 21 s goes past the 20 s end.
        player.run(21000)
        waitFor { "playFinish" in heard.log }
        val bar = SeekBar(app).also { player.setSeekBar(it) }
        // Progress 250 must map to 10 s of the 20 s lesson, which the device shows as 12 s once
        // the 2 s offset is added.
        bar.progress = 250
        // Waits past the 1 ms threshold from setUp so the touch is not refused as a quick click.
        Thread.sleep(2)
        player.onStartTrackingTouch(bar)
        // A tracking start followed by a stop is how a drag ends, and the stop applies the bar's
        // progress as a seek.
        player.onStopTrackingTouch(bar)
        idle(0)
        assertNear(12000, deviceOf(audio)) // 10 s into the lesson
    }

    @Test
    fun anOfflineRoomMovedToAFullScreenContainerGoesOnShowingSlidesAndStrokes() {
        writeOfflineRoom("2048").also { device(it) }
        val view = playOffline("2048")
        val player = offline!!
        waitFor { "statusCode 256" in heard.log }
        (view.parent as ViewGroup).let { it.removeView(view); (it.parent as ViewGroup).addView(view) }
        // After the view moves to its grandparent container, the player must go on driving the
        // same view.
        player.run(2000)
        player.pauseUntilShown(view, 1)
        player.run(2000)
        assertEquals(1, view.strokes())
    }

    /** The colours of a drawing layer's pixels (the layer laid out on a host screen). */
    private fun View.pixels() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .also { draw(Canvas(it)) }.let { b -> IntArray(width * height).also { b.getPixels(it, 0, width, 0, 0, width, height) } }

    @Test
    fun theDrawingLayerDrawsObjectsInTheirColoursAndClearsAStudentsStrokeWithTheSlide() {
        val layer = OfflinePlayerView(app).also { screen(it) }.mValsafenNativeViewNew
        // Measured and laid out by hand at 640x480 so the layer has a size to render into pixels.
        layer.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        layer.layout(0, 0, 640, 480)
        // A blue line from corner to corner; at least one pixel must come out strongly blue and
        // barely red.
        layer.draw(listOf(DrawObj(Color.BLUE, arrayListOf(DrawPointBean(0f, 0f), DrawPointBean(640f, 480f)))))
        assertTrue(layer.pixels().any { Color.blue(it) > 128 && Color.red(it) < 64 })

        layer.drawclean()
        // Clears the drawn objects and lets the student draw, so the touches below reach
        // mPPTDrawView.
        layer.canClientDraw(true)
        val student = layer.mPPTDrawView
        val at = SystemClock.uptimeMillis()
        // All events share one timestamp: a down at 10 and moves to 60 and 110, on both axes, make
        // one stroke.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 110f)) {
            student.dispatchTouchEvent(MotionEvent.obtain(at, at, action, x, x, 0))
        }
        assertTrue(student.pixels().any { it != 0 })
        layer.slideChange(2, "")
        // Changing to slide 2 wipes the student's stroke, so every pixel is transparent again.
        assertTrue(student.pixels().all { it == 0 })
    }

    @Test
    fun aWrongKeyIsReported() {
        writeOfflineRoom("2048").also { device(it) }
        // A key different from the one the room was written with.
        playOffline("2048", key = "another-key")
        waitFor { heard.last("error") != null }
        // The text is the SDK's own message, compared as it stands.
        assertEquals("error 解密失败", heard.last("error"))
    }

    /** An online player of room r1 as user u7 of partner 3008, signed with the given key, started. */
    private fun playOnline(appKey: String = "b1129ccc2ce5397b"): PlaybackPlayerView {
        val view = PlaybackPlayerView(app)
        screen(view)
        online = PlaybackPlayer(app, view).apply {
            setRoomInfoBean(RoomInfoBean.RoomInfoTypeRoomid("Lin", true, "3008", appKey, "r1", 2, "u7").generateRoomInfoBean())
            setPlaybackMessageCallback(heard)
            setEnterRoomResultCallback(heard)
            startPlayback()
            settle()
        }
        return view
    }

    /**
     * Where the online player caches room r1's downloaded recording, under the app's external
     * cache.
     */
    private fun cached() = File(app.externalCacheDir, "vendorsdk_online_back/r1/playback.dat")

    @Test
    fun anOnlineRoomAuthenticatesDownloadsCachesAndPlaysToItsEnd() {
        // Serves the same recording on both routes, playback and playback_b.
        for (mirror in listOf("playback", "playback_b")) upload(server, "/$mirror/r1/playback.dat", recording("r1"))
        playOnline()
        // The exact order of callbacks on a successful start: load start, total time, room
        // entered, connected, then position 0.
        assertEquals(listOf("loadStart", "totalTime 00:00:20", "enterRoomSuccess", "connected", "currentTime 00:00:00"), heard.log)
        // The cache holds exactly the bytes served.
        assertArrayEquals(recording("r1"), cached().readBytes())
        idle(5000)
        assertEquals("currentTime 00:00:05", heard.log.last())
        idle(15000)
        // The position moves in real seconds: it reads 5 s after 5 s, and after the remaining 15 s
        // of the 20 s recording the player finishes.
        assertEquals("playFinish", heard.log.last())

        // A 30 s recording replaces the served one, so the restart below must download it again.
        upload(server, "/playback/r1/playback.dat", recording("r1", 30))
        online!!.startPlayback()
        online!!.settle()
        assertEquals("totalTime 00:00:30", heard.last("totalTime"))
        // Both the reported total and the cached bytes change, so the old cached file is not kept
        // when the served one differs.
        assertArrayEquals(recording("r1", 30), cached().readBytes())
    }

    @Test
    fun anOnlineRoomSeeksChangesSpeedAndRoutePausesAndResumes() {
        for (mirror in listOf("playback", "playback_b")) upload(server, "/$mirror/r1/playback.dat", recording("r1"))
        val player = playOnline().mPlaybackPlayer
        player.setProgress("00:00:10")
        player.settle()
        assertEquals("currentTime 00:00:10", heard.log.last())
        // Sleeps past the 1 ms tap threshold so the route change is not refused as a quick click.
        Thread.sleep(2)
        // Route index 1 moves the room's path to the playback_b mirror.
        player.changePlaybackURL(1)
        player.settle()
        assertTrue(player.roomInfoBean.path.endsWith("/playback_b/r1/"))
        idle(1000)
        // One second after the change the position reads 11 s, so the route change kept the 10 s
        // seek.
        assertEquals("currentTime 00:00:11", heard.log.last())
        Thread.sleep(2)
        player.setSpeedPlay(2f)
        player.settle()
        idle(2000)
        // At speed 2, two seconds of idle advance the position four seconds, from 11 to 15.
        assertEquals("currentTime 00:00:15", heard.log.last())
        player.pause()
        player.settle()
        idle(3000)
        // While paused, 3 s of idle leave the position at 15 s.
        assertEquals("currentTime 00:00:15", heard.last("currentTime"))
        player.recovery()
        player.settle()
        idle(3000)
        // Resumed at speed 2, three seconds cover more than the remaining 5 s, so the player
        // finishes.
        assertEquals("playFinish", heard.log.last())
    }

    @Test
    fun aSeekWhilePausedWaitsForPlay() {
        upload(server, "/playback/r1/playback.dat", recording("r1"))
        val player = playOnline().mPlaybackPlayer
        player.pause()
        player.settle()
        player.setProgress("00:00:12")
        player.settle()
        idle(10000)
        // A seek made while paused leaves the reported position at 0 through 10 s of idle.
        assertEquals("currentTime 00:00:00", heard.last("currentTime"))
        // Nor does the held seek raise status 100013.
        assertTrue(heard.log.none { it.startsWith("statusCode 100013") })
        player.recovery()
        player.settle()
        // recovery applies the held seek and reports 12 s.
        assertEquals("currentTime 00:00:12", heard.log.last())
    }

    @Test
    fun theUidInitOfANewPlayerDownloadsFromTheFirstRoute() {
        upload(server, "/playback/r1/playback.dat", recording("r1"))
        online = PlaybackPlayer(app, PlaybackPlayerView(app).also { screen(it) }).apply {
            // Init by uid, with no room info bean set; the download must still come from the first
            // route, playback.
            initPlayInfo("u7", "Lin", "r1", 0, 2, 5000, heard)
            startPlayback()
            settle()
        }
        assertArrayEquals(recording("r1"), cached().readBytes())
    }

    /** A player that the engine gives each new stream: here two video streams before the main thread runs, then audio again. */
    @Test
    fun eachStreamOfTheEngineReachesItsOwnViewAndTheDevice() {
        // Each bound view, logged as its uid and handle.
        val bound = mutableListOf<String>()
        val player = PlaybackPlayer(app, PlaybackPlayerView(app).also { screen(it) }).also { online = it }
        player.setRoomInfoBean(RoomInfoBean.RoomInfoTypeRoomid("Lin", true, "3008", "k", "r1", 2, "u7").generateRoomInfoBean())
        player.setVideoRenderViewBind(object : VideoRenderViewBind {
            override fun bindVideoView(uid: String, handle: Int, role: Int) = GLFrameSurface(app).also { bound += "$uid $handle" }
            override fun hideBindVideo(videoView: GLFrameSurface?) = Unit
            override fun showBindVideo(videoView: GLFrameSurface?) = Unit
        })
        // Video handles are given in order from 0, one per stream.
        assertEquals(listOf(0, 1), listOf(player.initVideoPlay("t1"), player.initVideoPlay("s1")))
        idle(0)
        // The views are bound only once the main looper runs, in the order the streams were made.
        assertEquals(listOf("t1 0", "s1 1"), bound)
        assertEquals("s1", player.getVideoGLFrameSurfaceByHandle(1).renderInfo.uid)

        val played = java.util.concurrent.atomic.AtomicInteger()
        // Counts the bytes the shadowed AudioTrack reports as written.
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played.addAndGet(data.size) }
        ShadowAudioTrack.addAudioDataListener(listener)
        try {
            player.initAudioPcm("t1")
            player.destroyPcmPlayer(0)
            // Creating, destroying and then creating the PCM player for t1 again must leave handle
            // 0 live for the push below.
            player.initAudioPcm("t1")
            player.pushPcmData(0, ByteArray(640), 640)
            // All 640 pushed bytes must reach the AudioTrack.
            waitFor { played.get() == 640 }
        } finally {
            // Removed in finally so the static listener does not outlive the test.
            ShadowAudioTrack.removeAudioDataListener(listener)
        }
    }

    @Test
    fun aRecordingMissingOnTheFirstRouteIsFetchedFromTheNext() {
        // Only the second route has the file, so the player must fall back to playback_b.
        upload(server, "/playback_b/r1/playback.dat", recording("r1"))
        playOnline()
        assertTrue(online!!.roomInfoBean.path.endsWith("/playback_b/r1/"))
    }

    @Test
    fun anEmptyListOfAuthServersFallsBackToTheDefault() {
        upload(server, "/playback/r1/playback.dat", recording("r1"))
        Constants.AUTHINFOBASEURL_V4 = server.url() + "/api/v4/room/authinfo"
        // With the auth server list emptied, the player must use AUTHINFOBASEURL_V4, pointed at
        // the local server above.
        Constants.GlobalConfigure.comon.API_AUTHINFO = ArrayList()
        playOnline()
        assertEquals("totalTime 00:00:20", heard.last("totalTime"))
        var answered = false
        GetAuthInfoHelper.getAuthInfoByCode("invite-7", "Lin", object : AuthInfoCallback {
            override fun getAuthInfoSuccess(bean: AuthInfoBean?, response: String?) { answered = true }
            override fun getAuthInfoFailed(e: Exception?) { answered = true }
        })
        // The invite-code lookup must call back, with success or failure, before it returns,
        // because answered is checked right after the call.
        assertTrue(answered)
    }

    @Test
    fun aRequestSignedWithAWrongKeyIsRefused() {
        upload(server, "/playback/r1/playback.dat", recording("r1"))
        // The server refuses a request signed with this key with code 900.
        playOnline(appKey = "0000000000000000")
        // drop(1) skips the first line of the start; the texts are the SDK's own messages,
        // compared as they stand.
        assertEquals(listOf("enterRoomFailed 900", "statusCode 900 ", "connectFail 网络不太好，正在努力加载中...", "connectFail 获取课程信息失败(code=900)"), heard.log.drop(1))
        // A refused room reports no total time.
        assertTrue(heard.log.none { it.startsWith("totalTime") })
    }

    @Test
    fun anOfflineRoomIsDownloadedUnzippedFoundAndDeleted() {
        val dir = File(LanbeRioClient.getBasePath("4096") + "4096")
        writeOfflineRoom("4096")
        // Zips the written room under a 4096/ prefix; the folder is deleted next, so only the
        // served zip holds the room.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip ->
                dir.walk().filter { it.isFile }.forEach { zip.putNextEntry(ZipEntry("4096/" + it.relativeTo(dir).path)); zip.write(it.readBytes()) }
            }
        }.toByteArray()
        dir.deleteRecursively()
        upload(server, "/offline/4096.zip", zip)
        var video: Boolean? = null
        LanbeRioClient.containsVideo("4096") { video = it }
        // containsVideo answers asynchronously, and it must answer false for this audio room.
        waitFor { video == false }

        val file = File(LanbeRioClient.getBasePath("4096"), "4096.zip")
        // Downloads the zip from the SDK's download URL for the room, using a plain client.
        OkHttpClient().newCall(Request.Builder().url(LanbeRioClient.getDownloadUrl("4096")).build()).execute().use { file.writeBytes(it.body()!!.bytes()) }
        // The check expects uzip to return false for this archive, while the checks below find the
        // room unpacked.
        assertFalse(Unzip.uzip(file, File(LanbeRioClient.getBasePath("4096"))))
        assertTrue(File("/proc/self/fd").listFiles()!!.none { it.canonicalPath == file.canonicalPath }) // the zip is closed
        assertTrue(LanbeRioClient.createTxtFlag("4096"))
        assertTrue(LanbeRioClient.isUnzipSuccess("4096") && LanbeRioClient.isResourceExist("4096"))
        // The unpacked room decrypts with KEY and reports a duration of 20000.
        assertEquals(20000, LanbeRioClient.getPlayInfo("4096", KEY).duration)
        assertTrue(LanbeRioClient.delete("4096"))
        // delete removes both the unpacked room and the downloaded zip.
        assertFalse(LanbeRioClient.isResourceExist("4096") || file.exists())

        upload(server, "/offline/4096_v.zip", zip)
        var rooms: List<String>? = null
        LanbeRioClient.getVideoOrAudioRoomId("4096") { ids, _ -> rooms = ids.toList() }
        // With a 4096_v zip also served, the lookup reports both ids, the plain room first.
        waitFor { rooms == listOf("4096", "4096_v") }
    }
}
