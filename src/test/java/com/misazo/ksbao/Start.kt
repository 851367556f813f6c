package com.misazo.ksbao

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import com.aliyun.downloader.AliMediaDownloader
import com.misazo.ksbao.js.JsUtil
import com.misazo.ksbao.repository.Const
import localserver.LocalServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start: the app in Robolectric, its Android host here. It launches the activity named by
 * -Dstart.activity (SplashActivity by default) with the extras of -Dstart.extras (key=value,...),
 * lets the main looper run, clicks the views named by -Dstart.click (id names, in order, as a
 * user would, once they show; a list's id with :N clicks its row N), answers permission requests
 * with a grant, follows the activities that start and runs the services that the app starts.
 * Where the web app is shown, it plays the page's part: the JSON commands of -Dstart.page
 * (separated by ";") go to the page's bridge; an entry method=argument calls that bridge method,
 * and a number waits as many seconds. It starts the local stand-in server and points the app's
 * URL settings at it; the device's media decoder gives every video a minute. With
 * -Dstart.offline=true the device has no network.
 * For each screen it prints the activity's name and the texts it shows and writes a PNG under
 * target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app = RuntimeEnvironment.getApplication()
    private val clicks = System.getProperty("start.click").orEmpty().split(",").filter { it.isNotBlank() }.toMutableList()

    private var paged = false
    private var pageWaits = 0L
    private val commands = System.getProperty("start.page").orEmpty().split(";").filter { it.isNotBlank() }.toMutableList()

    @Test
    fun start() {
        val server = LocalServer("stubs/data")
        Const.G_AjaxApi_video = server.url()
        Const.G_AjaxApi_activity = server.url()
        Const.G_AjaxApi_account = server.url()
        com.lanberio.pointSdkAt(server.url())
        AliMediaDownloader.vodUrl = server.url()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowNetworkUtils.available = System.getProperty("start.offline") != "true"
        if (!ShadowNetworkUtils.available) {
            shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        }
        var intent: Intent? = Intent().setClassName(app, System.getProperty("start.activity")
            .orEmpty().ifBlank { "com.misazo.ksbao.activity.SplashActivity" })
        System.getProperty("start.extras").orEmpty().split(",").filter { "=" in it }
            .forEach { intent!!.putExtra(it.substringBefore("="), it.substringAfter("=")) }
        var screen = 0
        val stack = mutableListOf<Activity>()
        while (intent != null && screen < 10) {
            val name = intent.component?.className
            if (name == null) {
                println("intent: ${intent.action} ${intent.data ?: ""}")
                break
            }
            @Suppress("UNCHECKED_CAST")
            var activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            stack += activity
            ShadowLooper.idleMainLooper()
            show(activity, ++screen)
            intent = run(activity)
            //a screen that closed itself gives way to the one below it, as Android's back stack does
            while (intent == null && activity.isFinishing && stack.size > 1 && screen < 10) {
                stack.removeAt(stack.size - 1)
                activity = stack.last()
                show(activity, ++screen)
                intent = run(activity)
            }
            if (intent == null && paged) show(activity, ++screen)
        }
    }

    /** Runs the screen for up to five seconds (from the end of the page's last wait), until it starts another activity. */
    private fun run(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < maxOf(end, pageWaits + 5000)) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedService?.let { startService(it) }
            click(activity)
            page(activity)
            val next = shadowOf(app).nextStartedActivity
            if (next?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) grant(activity, next)
            else if (next != null) return next
            else if (activity.isFinishing) return null
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        return null
    }

    /** A service that the app starts runs as Android runs it. */
    private fun startService(intent: Intent) {
        println("service: ${intent.component!!.className}")
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
    }

    /** The system's permission dialog, answered as a user who grants. */
    private fun grant(activity: Activity, request: Intent) {
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        println("permissions granted: ${names.joinToString()}")
        shadowOf(app).grantPermissions(*names)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size)))
    }

    private fun page(activity: Activity) {
        val webView = activity.findViewById<WebView>(R.id.webView) ?: return
        val bridge = shadowOf(webView).getJavascriptInterface("android") as? JsUtil ?: return
        while (commands.isNotEmpty() && System.currentTimeMillis() >= pageWaits) {
            val json = commands.removeAt(0)
            //a number: the page waits that many seconds before its next command
            val wait = json.toLongOrNull()
            if (wait != null) {
                pageWaits = System.currentTimeMillis() + wait * 1000
                continue
            }
            println("page: $json")
            paged = true
            //a bridge method by name: method=argument
            if (json.startsWith("{")) bridge.toAndroidListener(json)
            else JsUtil::class.java.getMethod(json.substringBefore("="), String::class.java).invoke(bridge, json.substringAfter("="))
            ShadowLooper.idleMainLooper()
            if (shadowOf(app).peekNextStartedActivity() != null) break
        }
    }

    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

    private fun roots(activity: Activity): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.activity() == activity }.map { it.window!!.decorView } + popups(activity)

    /** The views of the popup windows that the screen shows (a PopupWindow is no dialog). */
    private fun popups(activity: Activity): List<View> = WindowManagerGlobal.getInstance().run { viewRootNames.map { getRootView(it) } }
        .filter { it.context.activity() == activity && (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL }

    /** A click on the id of a list (name:N, N from 0) clicks its row N, once the list shows it. */
    private fun click(activity: Activity) {
        val id = clicks.firstOrNull() ?: return
        val res = app.resources.getIdentifier(id.substringBefore(":"), "id", app.packageName)
        val view = roots(activity).reversed().firstNotNullOfOrNull { it.findViewById<View>(res) }
        val row = id.substringAfter(":", "0").toInt()
        (if (view is RecyclerView) view.findViewHolderForAdapterPosition(row)?.itemView else view)?.takeIf { it.isShown }?.let {
            clicks.removeAt(0)
            println("click: $id")
            it.performClick()
        }
    }

    private fun show(activity: Activity, screen: Int) {
        println("screen $screen: ${activity.javaClass.name}")
        val roots = roots(activity)
        roots.forEach { texts(it) }
        val decor = roots[0]
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { root ->
            canvas.save()
            canvas.translate((decor.width - root.width) / 2f, (decor.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start/$screen-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  png: $file")
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        when (view) {
            is TextView -> if (view.text.isNotBlank()) println("  text: ${view.text}")
            is WebView -> println("  web: ${shadowOf(view).lastLoadedUrl}")
            is ViewGroup -> for (i in 0 until view.childCount) texts(view.getChildAt(i))
        }
    }
}
