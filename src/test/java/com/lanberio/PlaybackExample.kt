package com.lanberio

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.View
import android.widget.FrameLayout
import com.lanberio.bean.ChatBean
import com.lanberio.callback.EnterRoomResultCallback
import com.lanberio.callback.OfflinePlaybackMessageCallback
import com.lanberio.callback.PlaybackMessageCallback
import com.lanberio.callback.VideoCallback
import com.lanberio.common.DBYHelper
import com.lanberio.player.PlaybackPlayer
import com.lanberio.player.RoomInfoBean
import com.lanberio.util.Constants
import com.lanberio.util.ImageLoader
import com.lanberio.util.LanbeRioClient
import com.lanberio.widget.OfflinePlaybackPlayer
import com.lanberio.widget.OfflinePlayerView
import com.lanberio.widget.PlaybackPlayerView
import localserver.LocalServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/** The example's lessons start at LESSON (ms since the epoch) and last 20 s; KEY is their offline rooms' key. */
const val LESSON = 1_600_000_000_000L
const val KEY = "lesson-key-2048"

/** The SDK's offline form of a text: DES (ECB, PKCS5 padding, the key's first 8 bytes), then Base64. */
fun encryptDES(text: String, key: String): String = Base64.getEncoder().encodeToString(Cipher.getInstance("DES/ECB/PKCS5Padding")
    .apply { init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray()))) }
    .doFinal(text.toByteArray()))

fun event(type: String, at: Long, vararg arguments: Any): JSONObject =
    JSONObject().put("type", type).put("recordTime", LESSON + at).put("arguments", JSONArray(arguments.toList()))

/** A lesson on two slides of the deck "deck", red and blue (slide 2 from 6 s), with a stroke on each (at 3 s and 8 s). */
fun lesson() = listOf(
    event("presentationChanged", -1000, JSONObject().put("uuid", "deck").put("slideCount", 2).put("currentSlidePageNumber", 1)),
    event("presentationDrawLine", 3000, JSONArray(listOf(100, 100, 200, 150, 300, 120))),
    event("presentationSlideChanged", 6000, 0, 2),
    event("presentationDrawLine", 8000, JSONArray(listOf(320, 240, 400, 300))))

/**
 * Writes an offline room as the SDK leaves it unzipped under its save path: config.json, playback_mb_1.json (the
 * first part of the room's JSON in the SDK's DES form) and playback_mb_2.json (the rest), the lesson's audio that
 * starts 2 s before it (or with video, its mp4 from 1 s before, and a student's camera clip from 5 s to 9 s) and the
 * slides. It returns the media files with their lengths in ms, for the device's decoder.
 */
fun writeOfflineRoom(roomId: String, video: Boolean = false, audios: Boolean = true): Map<File, Int> {
    val dir = File(LanbeRioClient.getBasePath(roomId) + LanbeRioClient.changeRoomID(roomId)).apply { mkdirs() }
    File(dir, "config.json").writeText(JSONObject().put("playStartTime", LESSON).put("playEndTime", LESSON + 20000).toString())
    val audio = "a_b_${LESSON - 2000}_c_${LESSON + 21000}.amr"
    val media = mutableMapOf(File(dir, audio.replace("amr", "m4a")) to 23000) // the SDK plays the m4a form on Android 8+
    val names = if (video) listOf("t_v_${LESSON - 1000}_x_${LESSON + 21000}.mp4", "s_1_${LESSON + 5000}_x_${LESSON + 9000}.mp4") else listOf()
    if (video) names.zip(listOf(22000, 4000)).forEach { (name, ms) -> media[File(dir, name)] = ms }
    media.keys.forEach { it.writeText("media") }
    val text = JSONObject().put("audios", if (audios) JSONArray(listOf(audio)) else null).put("offlineVideo", names.firstOrNull() ?: "")
        .put("videos", JSONArray(names)).put("events", JSONArray(lesson())).toString()
    File(dir, "playback_mb_1.json").writeText(encryptDES(text.substring(0, text.length / 2), KEY))
    File(dir, "playback_mb_2.json").writeText(text.substring(text.length / 2))
    listOf(Color.RED, Color.BLUE).forEachIndexed { i, colour ->
        File(dir, "deck/slide-${i + 1}.jpg").apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }
    return media
}

/** The device's media decoder: it knows the given files' lengths (and rejects the rest). */
fun device(media: Map<File, Int>) = ShadowMediaPlayer.setMediaInfoProvider { source ->
    media.entries.firstOrNull { DataSource.toDataSource(it.key.path) == source }?.let { ShadowMediaPlayer.MediaInfo(it.value, 0) }
}

/** The device's media player: Robolectric's, which also takes a playback speed and, seeking, tells the time sought, as Android's. */
@Implements(MediaPlayer::class)
class ShadowDeviceMediaPlayer : ShadowMediaPlayer() {
    var speed = 1f

    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        speed = params.speed
    }

    /** The SDK's event thread reads the position while the main thread stops the clock: one lock keeps each whole. */
    @Implementation
    @Synchronized
    override fun getCurrentPosition() = if (pendingSeek >= 0) pendingSeek else super.getCurrentPosition()

    @Synchronized
    override fun doStop() = super.doStop()
}

/** A recorded room as the classroom's recorder uploads it: playback.dat, in the native stand-in's form. */
fun recording(roomId: String, seconds: Int = 20) =
    JSONObject().put("roomId", roomId).put("beginTime", LESSON).put("endTime", LESSON + seconds * 1000).toString().toByteArray()

/** Uploads a file to the local server, as the classroom's recorder does. */
fun upload(server: LocalServer, path: String, bytes: ByteArray) = OkHttpClient().newCall(
    Request.Builder().url(server.url() + path).put(RequestBody.create(null, bytes)).build()).execute().close()

/** The host app's start of the SDK: INTERNET granted as at install, the SDK pointed at the local server and inited. */
fun startSdk(server: LocalServer) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
    pointSdkAt(server.url())
    LanbeRioClient.setSavePath(app.getExternalFilesDir(null)!!.path + "/lanberio/")
    LanbeRioClient.BASE_URL = server.url() + "/offline/"
    DBYHelper.getInstance().initDBY(app, false)
    waitFor { Constants.PLAYBACK_URL == server.url() + "/playback" }
}

/** A host screen that shows the given views. */
fun screen(vararg views: View): Activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
    setContentView(FrameLayout(this).apply { views.forEach { addView(it) } })
}

/** The host's callbacks: it keeps (and with print, prints) what the SDK's players report. */
class Heard(private val print: Boolean = false) : OfflinePlaybackMessageCallback, PlaybackMessageCallback, VideoCallback, EnterRoomResultCallback {
    val log: MutableList<String> = CopyOnWriteArrayList()
    private fun hear(vararg what: Any?) = what.joinToString(" ").let { log += it; if (print) println("  $it") }
    fun last(what: String) = log.lastOrNull { it.startsWith("$what ") }
    override fun currentTime(time: String?, progress: Int) = hear("currentTime", time, progress)
    override fun currentTime(time: String?) = hear("currentTime", time)
    override fun initPPT(duration: String?, slides: String?, slide: String?) = hear("initPPT", duration, slides, slide)
    override fun handleContentList(chats: MutableList<ChatBean>?, update: Boolean) = Unit.also { if (!chats.isNullOrEmpty()) hear("chat", chats.size) }
    override fun handleContent(chats: ArrayList<ChatBean>?) = hear("chat", chats?.size)
    override fun handleContent(chat: ChatBean?) = hear("chat", 1)
    override fun statusCode(code: Int) = hear("statusCode", code)
    override fun statusCode(code: Int, message: String?) = hear("statusCode", code, message)
    override fun handleErrorMessage(e: Exception?) = hear("error", e?.message)
    override fun connectFail(message: String?) = hear("connectFail", message)
    override fun pptMessage(page: Int, slides: Int) = hear("ppt", page, slides)
    override fun getTotalTime(time: String?) = hear("totalTime", time)
    override fun playPuase(play: Boolean) = hear("playPause", play)
    override fun showvideo(uid: Int) = hear("showVideo", uid)
    override fun hidenVideo(uid: Int) = hear("hideVideo", uid)
    override fun enterRoomFailed(error: Int) = hear("enterRoomFailed", error)
    override fun enterRoomSuccess() = hear("enterRoomSuccess")
    override fun exit() = hear("exit")
    override fun playFinish() = hear("playFinish")
    override fun loadStart() = hear("loadStart")
    override fun loadFinish() = hear("loadFinish")
    override fun connected() = hear("connected")
    override fun handleClearChat() = hear("clearChat")
    override fun kickoff() = hear("kickoff")
    override fun networkNotConnected() = hear("networkNotConnected")
}

/** Lets the device's clock run for ms, in steps that the offline player's event thread follows (until it stops). */
fun OfflinePlaybackPlayer.run(ms: Long) {
    var at = currentPosition
    repeat((ms / 250).toInt()) {
        at += 250
        idle(250)
        waitFor { currentPosition >= at || !isPlayerStart }
    }
}

/** Waits (10 s at most) until done, letting the main looper run. */
fun waitFor(done: () -> Boolean) {
    repeat(1000) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** The slide (1 red, 2 blue) that the view shows, or null, and the strokes drawn on it. */
fun OfflinePlayerView.slide(): Int? = (mValsafenNativeViewNew.getPPTView().drawable as? BitmapDrawable)?.bitmap?.getPixel(32, 24)
    ?.let { if (Color.red(it) > 128) 1 else if (Color.blue(it) > 128) 2 else null }
fun OfflinePlayerView.strokes() = mValsafenNativeViewNew.mPPTDrawView.remoteTeacher.allColorsDatas.values.sumOf { it.size }

/**
 * Once the player's event thread has asked for the slide (a paused player asks for none), pauses it until the view
 * shows the slide (its image loader takes a moment of the clock), then plays.
 */
fun OfflinePlaybackPlayer.pauseUntilShown(view: OfflinePlayerView, slide: Int) {
    val asked = ImageLoader::class.java.getDeclaredField("url").apply { isAccessible = true }
    waitFor { asked.get(ImageLoader.getinstance()) == getPPTPath(slide) }
    pause()
    waitFor { idle(50); view.slide() == slide }
    play()
}

/** Lets the online player's engine thread finish what it was asked, then the main looper. */
fun PlaybackPlayer.settle() {
    shadowOf(mAsyThread.looper).idle()
    idle(0)
}

fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

/**
 * The README's example: the classroom SDK's playback as a host app calls it, under Robolectric, printing what the
 * players' callbacks report. It inits the SDK against the local stand-in server, plays an offline room from the
 * files that it writes, then uploads a recorded room to the server, as the classroom's recorder does, and plays it
 * online.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDeviceMediaPlayer::class])
class PlaybackExample {
    private val app = RuntimeEnvironment.getApplication()
    private val heard = Heard(print = true)

    @Test
    fun example() {
        val server = LocalServer("stubs/data")
        startSdk(server)
        offline()
        online(server)
        server.stop()
    }

    private fun offline() {
        device(writeOfflineRoom("2048"))
        println("== offline room 2048, written to ${LanbeRioClient.getBasePath("2048")}2048 (present: ${LanbeRioClient.isResourceExist("2048")})")
        val view = OfflinePlayerView(app)
        screen(view)
        val player = OfflinePlaybackPlayer(app, view)
        player.init(KEY)
        player.setCallback("2048", heard)
        player.play()
        waitFor { "statusCode 256" in heard.log }
        for ((seconds, slide) in listOf(2 to 1, 2 to 1, 3 to 2, 2 to 2)) {
            player.run(seconds * 1000L)
            player.pauseUntilShown(view, slide)
            println("> at ${player.currentPosition} ms the view shows slide ${view.slide()} with ${view.strokes()} stroke(s)")
        }
        println("> seek to 00:00:03")
        player.setProgress("00:00:03")
        player.pauseUntilShown(view, 1)
        println("> the view shows slide ${view.slide()} with ${view.strokes()} stroke(s)")
        player.setPlaybackSpeed(1.5f)
        println("> speed ${player.speed}")
        player.pause()
        idle(2000)
        println("> paused for 2 s, at ${player.currentPosition} ms; play to the end")
        player.play()
        player.run(18000)
        waitFor { "playFinish" in heard.log }
        player.destroy()
    }

    private fun online(server: LocalServer) {
        println("== online room r1, recorded 20 s, uploaded to the playback server and its mirror")
        for (mirror in listOf("playback", "playback_b")) upload(server, "/$mirror/r1/playback.dat", recording("r1"))
        val view = PlaybackPlayerView(app)
        screen(view)
        val player = PlaybackPlayer(app, view)
        player.setRoomInfoBean(RoomInfoBean.RoomInfoTypeRoomid("Lin", true, "3008", "b1946ac92492d234", "r1", 2, "u7").generateRoomInfoBean())
        player.setPlaybackMessageCallback(heard)
        player.startPlayback()
        player.settle()
        println("> downloaded from ${player.roomInfoBean.path}, cached as ${File(app.externalCacheDir, "vendorsdk_online_back/r1/playback.dat").length()} bytes")
        idle(3000)
        println("> seek to 00:00:10")
        player.setProgress("00:00:10")
        player.settle()
        println("> route 2")
        player.changePlaybackURL(1)
        player.settle()
        println("> playing from ${player.roomInfoBean.path}")
        idle(2000)
        Thread.sleep(2100) // the SDK refuses a second tap within 2 s
        println("> speed 2")
        player.setSpeedPlay(2f)
        player.settle()
        idle(2000)
        println("> pause for 2 s")
        player.pause()
        player.settle()
        idle(2000)
        println("> resume")
        player.recovery()
        player.settle()
        idle(2000)
        player.release()
    }
}
