/*
 * Runs the SDK's init, DBYHelper.initDBY, under Robolectric against a local server that serves
 * stubs/data, and checks what it leaves behind. The checks cover the remote config applied to
 * Constants and cached in verconfigfile, the domain switch, crash and log uploads, and the
 * clearing of a large playback cache. pointSdkAt redirects the SDK's server settings, and setUp
 * calls it and resets GlobalConfigure before each test. Because Constants is process-wide static
 * state, each of its static fields is captured when the test instance is made and written back in
 * tearDown. waitFor polls for results the SDK produces on its own threads.
 */
package com.lanberio

import android.Manifest
import com.lanberio.common.DBYHelper
import com.lanberio.configure.Configure
import com.lanberio.configure.URLBean
import com.lanberio.util.ChangeServerInterceptor
import com.lanberio.util.Constants
import com.lanberio.util.DbNetConstants
import com.lanberio.util.JsonUtils
import com.lanberio.util.log.LogUtils
import localserver.LocalServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile
import java.lang.reflect.Modifier
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URLDecoder

/** Points the classroom SDK's server settings (its Constants) at the local stand-in server. */
fun pointSdkAt(url: String) {
    Constants.CLIENT_CONFIG = "$url/clientconf/"
    Constants.LOG_UPLOAD_URL = "$url/client/sdk-android"
    Constants.CPP_STATUS_URL = "$url/client/status"
    Constants.DATA_CENTER_URL = "$url/"
    Constants.IMAGE_URL_HEADER_1 = "$url/slides_pic/"
}

/** The classroom SDK's init, as a host app calls it: remote config, domain switch, crash reports and logs. */
@RunWith(RobolectricTestRunner::class)
class SdkInitTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer("stubs/data")
    /**
     * Captured when the test instance is made, before setUp changes anything; tearDown writes each
     * value back by reflection.
     */
    private val settings = Constants::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) }.associateWith { it.get(null) }
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        pointSdkAt(server.url())
        Constants.GlobalConfigure = Configure()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET) // a normal permission: Android grants it at install
    }

    @After
    fun tearDown() {
        server.stop()
        // Restores every static field of Constants, including those the SDK changed during init.
        settings.forEach { (field, value) -> field.set(null, value) }
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls up to 200 times at 25 ms intervals, about 5 s in all, then fails.
        repeat(200) {
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** What was posted to the log service, decoded. */
    private fun logUploads() = server.uploads("/client/sdk-android").map { URLDecoder.decode(it.substringAfter("result="), "UTF-8") }

    @Test
    fun initAppliesTheRemoteConfigAndReadsItsCacheWithoutTheServer() {
        DBYHelper.getInstance().initDBY(app, false)
        waitFor { File(app.filesDir, "verconfigfile").exists() }
        assertEquals(server.url() + "/playback", Constants.PLAYBACK_URL)
        assertEquals(server.url() + "/slides_pic/", Constants.IMAGE_URL_HEADER_1)
        // The config sets PLAYBACK_URL and keeps both playback servers, weighted 70 and 30.
        assertEquals(listOf("70", "30"), Constants.GlobalConfigure.comon.PLAYBACK_URL.map { it.weight })

        server.stop()
        Constants.GlobalConfigure = Configure()
        Constants.PLAYBACK_URL = "http://playback.vendor.example"
        DBYHelper.getInstance().initDBY(app, false)
        // With the server stopped and the URL overwritten, a new init must restore PLAYBACK_URL
        // from verconfigfile alone.
        waitFor { Constants.PLAYBACK_URL == server.url() + "/playback" }
        assertEquals(server.url() + "/client/sdk-android", Constants.GlobalConfigure.configureAndroid.PLATFORM_LOG_UPLOAD_URL[0].url)
    }

    @Test
    fun theDomainSwitchTakesTheOtherServerSet() {
        // true selects the other domain set, after which the settings equal those in
        // DbNetConstants.
        DBYHelper.getInstance().initDBY(app, true)
        assertTrue(DBYHelper.getInstance().isUsedDBNetDomain)
        assertEquals(DbNetConstants.CLIENT_CONFIG, Constants.CLIENT_CONFIG)
        assertEquals(DbNetConstants.LOG_UPLOAD_URL, Constants.LOG_UPLOAD_URL)
        assertEquals(DbNetConstants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE, Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE)
    }

    @Test
    fun aStoredCrashIsUploadedAtTheNextInit() {
        var passedOn: Throwable? = null
        // Set before init, so the check below shows that the SDK passes the crash on to this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        DBYHelper.getInstance().initDBY(app, false)
        Thread { throw IllegalStateException("slide decoder failed") }.apply { start(); join() }
        assertEquals("slide decoder failed", passedOn?.message)
        // The crash is stored but nothing about it is uploaded yet.
        assertTrue(logUploads().none { "slide decoder failed" in it })

        DBYHelper.getInstance().initDBY(app, false)
        waitFor { logUploads().any { "slide decoder failed" in it } }
        assertTrue(logUploads().single { "slide decoder failed" in it }.contains("\"appVerName\":\"6.1.0\""))
        // The next init uploads the stored crash once, tagged with appVerName 6.1.0, and then
        // deletes dby_crash.log.
        waitFor { !File(app.filesDir, "dby_crash.log").exists() }
    }

    @Test
    fun theSdkLogIsWrittenToAFileAndUploadedAtTheNextInit() {
        DBYHelper.getInstance().initDBY(app, false)
        LogUtils.d("LivePlayer", "joined room 1024")
        val logs = app.externalCacheDir!!
        // LogUtils writes the line to a .log file in the external cache.
        waitFor { logs.listFiles { f: File -> f.name.endsWith(".log") }!!.any { "joined room 1024" in it.readText() } }

        DBYHelper.getInstance().initDBY(app, false)
        waitFor { logUploads().any { "joined room 1024" in it } }
        waitFor { logs.listFiles { f: File -> f.name.endsWith(".log") }!!.isEmpty() }
        // The next init uploads the log and removes the files, and no entry is sent with an empty
        // msg.
        assertFalse(logUploads().any { "\"msg\":\"\"" in it })
    }

    @Test
    fun aPlaybackCacheOver200MegabytesIsClearedAtInit() {
        val cache = File(app.externalCacheDir, Constants.ONLINE_PLAY_BACK_LOGPATH_PRIVATE + "1024")
        cache.mkdirs()
        // A file of 201 MB, just over the 200 MB limit, sized with setLength rather than written.
        RandomAccessFile(File(cache, "playback.dat"), "rw").use { it.setLength(201L * 1024 * 1024) }
        DBYHelper.getInstance().initDBY(app, false)
        waitFor { !cache.exists() }
    }

    /** The config of stubs/data as the SDK caches it, its servers under the given base. */
    private fun cachedConfig(base: String) = File(app.filesDir, "verconfigfile")
        .writeText(File("stubs/data/clientconf/config-3.json").readText().replace("{server}", base))

    @Test
    fun aConfigThatFailedToDownloadIsFetchedAtTheNextInit() {
        val data = File(app.cacheDir, "data").also { File("stubs/data").copyRecursively(it) }
        val config = File(data, "clientconf/config-3.json").apply { delete() }
        // A copy of stubs/data without config-3.json, served by a second server, so the first
        // download of the config fails.
        val other = LocalServer(data.path)
        try {
            pointSdkAt(other.url())
            // The cached config points its servers under /cached, which tells its values apart
            // from the downloaded ones.
            cachedConfig(other.url() + "/cached")
            DBYHelper.getInstance().initDBY(app, false)
            waitFor { Constants.PLAYBACK_URL == other.url() + "/cached/playback" }
            File("stubs/data/clientconf/config-3.json").copyTo(config)
            DBYHelper.getInstance().initDBY(app, false)
            // Once the file is served again, the next init downloads it and replaces the cached
            // values.
            waitFor { Constants.PLAYBACK_URL == other.url() + "/playback" }
        } finally {
            other.stop()
        }
    }

    @Test
    fun aVersionCutOffMidwayFallsBackToTheCachedConfig() {
        cachedConfig(server.url())
        val cut = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // Answers with a Content-Length of 10 but sends one byte and closes, so the version read
        // is cut short.
        Thread { cut.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\n3".toByteArray()) } }.start()
        Constants.CLIENT_CONFIG = "http://${cut.inetAddress.hostAddress}:${cut.localPort}/clientconf/"
        DBYHelper.getInstance().initDBY(app, false)
        // After the cut read, the SDK must fall back to the cached config.
        waitFor { Constants.PLAYBACK_URL == server.url() + "/playback" }
        cut.close()
    }

    @Test
    fun aRequestThatFailsOnItsServerGoesToTheBackupWithItsPath() {
        // The socket is closed as soon as its URL is formed, so requests to that port fail.
        val down = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { "http://${it.inetAddress.hostAddress}:${it.localPort}" }
        val client = OkHttpClient.Builder().addInterceptor(ChangeServerInterceptor(down, listOf(server.url()))).build()
        client.newCall(Request.Builder().url("$down/clientconf/version.txt").build()).execute().use {
            // The interceptor sends the request to the backup with the same path, which returns
            // version 3.
            assertEquals("3", it.body()!!.string().trim())
        }
    }

    @Test
    fun aListOfTheConfigsServersParsesToItsBeans() {
        val urls = JsonUtils.GsonToList("""[{"url":"${server.url()}/playback","weight":"70"}]""", URLBean::class.java)
        assertEquals(server.url() + "/playback", urls!![0].url)
    }
}
