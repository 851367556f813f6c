/*
 * Runs parts of a customer-service UI kit under Robolectric with native graphics and prints what
 * they show: message rows bound by their holders, the photo picker's folder list, grid and pager,
 * and the voice player. UiKitHost is the activity they appear in. startUiKit gives the kit its
 * context from an application and sets a fixed media length before it builds the host, and the
 * test class does this once per test instance. settle idles the kit's task thread and the main
 * looper in turn, since image loading and clicks pass work between them. The example's steps share
 * one host and run in order: rows, picker, voice.
 */
package com.misazo.ksbao

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.qiyukf.basesdk.common.TaskExecutor
import com.qiyukf.nim.uikit.UIKitContext
import com.qiyukf.nim.uikit.common.media.audio.AudioRecord
import com.qiyukf.nim.uikit.common.media.picker.activity.CheckboxImageView
import com.qiyukf.nim.uikit.common.media.picker.adapter.FolderAdapter
import com.qiyukf.nim.uikit.common.media.picker.adapter.PhotoGridAdapter
import com.qiyukf.nim.uikit.common.media.picker.adapter.PhotoPagerAdapter
import com.qiyukf.nim.uikit.common.media.picker.fragment.PickerImageFragment
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoFolder
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoInfo
import com.qiyukf.nim.uikit.playback.AudioPlayerManager
import com.qiyukf.nim.uikit.playback.PlaybackController
import com.qiyukf.nim.uikit.session.module.list.MessageListAdapter
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.unicorn.UnicornCore
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment
import com.qiyukf.unicorn.model.CategoryEntry
import com.qiyukf.unicorn.model.CategoryRequest
import com.qiyukf.unicorn.protocol.attachment.common.EvaluationConfig
import com.qiyukf.unicorn.protocol.attachment.notification.EvaluationAttachment
import com.qiyukf.unicorn.protocol.attachment.notification.SeparatorAttachment
import com.qiyukf.unicorn.protocol.attachment.notification.TextNotificationAttachment
import com.qiyukf.unicorn.protocol.attachment.session.CategoryAttachment
import com.qiyukf.unicorn.protocol.attachment.session.QueueCancelAttachment
import com.qiyukf.unicorn.store.SessionStore
import com.qiyukf.unicorn.ui.holder.CategoryViewHolder
import com.qiyukf.unicorn.ui.holder.EvaluationMessageHolder
import com.qiyukf.unicorn.ui.holder.QueueCancelMessageHolder
import com.qiyukf.unicorn.ui.holder.SeparatorViewHolder
import com.qiyukf.unicorn.ui.holder.TextMessageHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/** The host SDK's screen for the UI kit's pieces: it takes the picker's selections. */
class UiKitHost : Activity(), PickerImageFragment.PhotoSelectListener {
    /**
     * Every photo the picker reports through onPhotoSelectClick, in order; a photo reported twice
     * appears twice.
     */
    val selected = mutableListOf<PhotoInfo>()
    /**
     * Lazy, so the layout is made with the activity as context only once the activity exists;
     * onCreate puts it in a ScrollView, and row() adds each bound message row to it.
     */
    val messages by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScrollView(this).apply { addView(messages) })
    }
    override fun onPhotoSelectClick(photo: PhotoInfo) {
        selected += photo
    }

    /** Shows a view as the screen and lets the main looper and the task thread run until all is drawn. */
    fun show(view: View) {
        // Replaces the whole content, message list included.
        setContentView(view)
        settle()
    }
}

/** Lets the UI kit's task thread and the main looper run until both are idle. */
fun settle() = repeat(3) {
    // Idles the kit's own Handler looper, then advances the main looper by 100 ms; three rounds,
    // 300 ms of main-looper time in all, let work handed between the two threads finish.
    shadowOf(TaskExecutor.getInstance().handler.looper).idle()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

/** The host's start of the UI kit: its context, and a device whose media decoder knows every file. */
fun startUiKit(durationMs: Int = 3000): UiKitHost {
    // The activity is only built, not set up, to get its Application for the kit's context.
    UIKitContext.init(Robolectric.buildActivity(UiKitHost::class.java).get().application)
    // Every file the shadow player prepares reports durationMs, 3000 by default, with no
    // preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durationMs, 0) }
    // Returns a host that has gone through create, start and resume.
    return Robolectric.buildActivity(UiKitHost::class.java).setup().get()
}

/** Image files of the given colours, as a camera would leave them, and one that is no image. */
fun photos(host: Activity, vararg colours: Int) = colours.mapIndexed { i, colour ->
    val file = File(host.cacheDir, "photo$i.png")
    // Each colour becomes a solid 400x300 PNG named photoN.png in the cache directory.
    Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
    // Ids count from 1; the extra entry, id 99, is a text file under an image name, so it cannot
    // load as a picture.
    PhotoInfo(i + 1L, file.path)
} + PhotoInfo(99, File(host.cacheDir, "broken.png").apply { writeText("no image") }.path)

/** The text view under this view that shows the given text. */
fun View.withText(text: String): TextView? = if (this is TextView && this.text.toString() == text) this
else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

/** A row of the host's message list: the holder bound to a message of the session, as the list binds it. */
fun row(holder: MsgViewHolderBase, list: MessageListAdapter, attachment: MsgAttachment, message: IMMessage = IMMessage("1001", attachment)): View =
    holder.bind(list, message).also {
        (list.context as UiKitHost).messages.addView(it)
        // Lets any work the bind posted run before the row is read.
        ShadowLooper.idleMainLooper()
    }

/**
 * The README's example: the host SDK's part for the customer-service UI kit's pieces (message rows, the photo
 * picker's lists, the voice player), under Robolectric, printing what they show. Their host is that SDK, so a
 * plain Application stands for the app's (whose store would also clash with another test sandbox's).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class UiKitExample {
    /**
     * A fresh host for each test instance; startUiKit also resets the media length to 3000 ms.
     */
    private val host = startUiKit()

    @Test
    fun example() {
        rows()
        picker()
        voice()
    }

    private fun rows() {
        println("== message rows")
        val list = MessageListAdapter(host, true)
        UnicornCore.getOptions().categoryDialogStyle = 1
        val category = row(CategoryViewHolder(), list, CategoryAttachment("请选择您要咨询的问题",
            listOf(CategoryEntry(1, "课程问题"), CategoryEntry(2, "账户问题"), CategoryEntry(3, "其他"))))
        print("category row", category)
        // The latest dialog shown at this point is printed as the category dialog; the !! throws
        // if no dialog has been shown.
        print("category dialog", ShadowDialog.getLatestDialog().window!!.decorView)
        println("tap 账户问题 in the row, then 其他")
        // Two taps in a row; the sent list then shows which category requests went out and for
        // which session.
        tap(category, "账户问题")
        tap(category, "其他")
        print("category row", category)
        println("  sent: " + UnicornCore.getRequestManager().sent.joinToString { "category ${(it as CategoryRequest).categoryId} of session ${it.sessionId}" })

        // Gives session "1001", the session of row()'s default message, a current time before the
        // evaluation row is bound.
        SessionStore.setSessionTime("1001", System.currentTimeMillis())
        val attachment = EvaluationAttachment(1001, "感谢您的咨询，请对我们的服务做出评价",
            EvaluationConfig("本次服务评价", listOf("非常满意", "满意", "不满意"), 30)).apply { modifyEnabled = true }
        val holder = EvaluationMessageHolder()
        val evaluation = row(holder, list, attachment)
        print("evaluation row", evaluation)
        println("tap 立即评价")
        tap(evaluation, "立即评价")
        print("evaluation dialog", ShadowDialog.getLatestDialog().window!!.decorView)
        println("tap 满意")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "满意")
        print("evaluation row", evaluation)
        // Marks the attachment closed and rebinds the same holder to its own message; texts()
        // shows disabled views as such.
        attachment.closed = true
        holder.bind(list, holder.message)
        print("evaluation row, closed by the service", evaluation)

        // The queue text carries HTML bold markup around the count.
        val queue = row(QueueCancelMessageHolder(), list, QueueCancelAttachment("您前面还有 <b>3</b> 人在排队"))
        print("queue row", queue)
        println("tap 取消排队, then again")
        // Tapped twice; the count of cancelQueue entries in sent shows whether the second tap sent
        // again.
        tap(queue, "取消排队")
        tap(queue, "取消排队")
        print("queue row", queue)
        println("  sent: " + UnicornCore.getRequestManager().sent.count { it == "cancelQueue" } + " queue cancel")

        print("separator row", row(SeparatorViewHolder(), list, SeparatorAttachment("以下为新消息")))
        print("text row", row(TextMessageHolder(), list, TextNotificationAttachment("客服小七为您服务")))
    }

    private fun picker() {
        println("== photo picker")
        // Four colour photos plus the broken file make five entries: Camera gets the first three,
        // Screenshots the fourth and the broken one.
        val photos = photos(host, 0xFFE53935.toInt(), 0xFF43A047.toInt(), 0xFF1E88E5.toInt(), 0xFFFDD835.toInt())
        val folders = listOf(PhotoFolder("Camera", photos.subList(0, 3)), PhotoFolder("Screenshots", photos.subList(3, 5)))
        val folderList = ListView(host).apply { adapter = FolderAdapter(host, folders) }
        host.show(folderList)
        print("folders", folderList)
        images(folderList)

        val grid = GridView(host).apply { numColumns = 4 }
        // The grid shows only the first four photos.
        grid.adapter = PhotoGridAdapter(host, photos.subList(0, 4), grid, true, 0, 2, Configuration.ORIENTATION_PORTRAIT)
        host.show(grid)
        for (i in 0..2) {
            println("tap the check box of photo ${i + 1}")
            // Clicks the select hotspot of cells 0 to 2; the chosen and host lists and the toast
            // printed below show what the adapter accepted.
            grid.getChildAt(i).findViewById<View>(com.qiyukf.unicorn.R.id.picker_photo_grid_item_select_hotpot).performClick()
            settle()
        }
        print("grid", grid)
        images(grid)
        println("  chosen: " + photos.filter { it.isChoose }.map { it.imageId } + ", host told of " + host.selected.map { it.imageId })
        println("  toast: " + ShadowToast.getTextOfLatestToast())

        val pager = ViewPager(host).apply { id = View.generateViewId() }
        // The pager gets all five entries, the broken file included.
        pager.adapter = PhotoPagerAdapter(1, photos, host.layoutInflater)
        pager.currentItem = 1
        host.show(pager)
        // Prints page indexes 1 and 4, the second and the fifth; the fifth is the broken file.
        for (page in listOf(1, 4)) {
            pager.currentItem = page
            settle()
            println("pager, page ${page + 1}:")
            // The page views are looked up by their position as tag.
            images(pager.findViewWithTag(page))
        }
        println("  toast: " + ShadowToast.getTextOfLatestToast())
    }

    private fun voice() {
        println("== voice message")
        // The shadow player takes the length from the provider below, not from the bytes, so plain
        // text works as a voice file.
        val file = File(host.cacheDir, "voice.aac").apply { writeText("voice") }
        // Replaces startUiKit's provider: every file is 3000 ms, and each prepare prints whether
        // it was the voice file or another sound.
        ShadowMediaPlayer.setMediaInfoProvider {
            println("  the device plays " + if (it == DataSource.toDataSource(file.path)) "voice.aac" else "another sound (the end tone)")
            ShadowMediaPlayer.MediaInfo(3000, 0)
        }
        val listener = object : AudioPlayerManager.AudioPlayerListener {
            override fun onPlayStart(record: AudioRecord) = println("  play start: ${File(record.path).name}")
            override fun onPlayEnd(record: AudioRecord) = println("  play end: ${File(record.path).name}")
        }
        PlaybackController.addListener(listener)
        val player = PlaybackController.getManager()
        println("tap the voice message")
        player.play(AudioRecord(file.path), 0, true, 0)
        ShadowLooper.idleMainLooper()
        println("  playing: ${player.isActive}")
        // Four seconds is past the 3000 ms length, so the second print comes after playback should
        // have ended.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        println("  playing after 4 s: ${player.isActive}")
        println("tap it, and after a second tap it again")
        // A play, then another one second later while the first may still be active; the last
        // print shows the outcome.
        player.play(AudioRecord(file.path), 0, true, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        player.play(AudioRecord(file.path), 0, true, 0)
        println("  playing: ${player.isActive}")
        // PlaybackController is used through static calls, so the listener is removed so that it
        // does not outlive this example.
        PlaybackController.removeListener(listener)
    }

    private fun tap(root: View, text: String) {
        // Depth-first search for the first text view whose text is exactly this; a missing or
        // disabled one is reported instead of clicked.
        val view = root.withText(text)
        if (view != null && view.isEnabled) view.performClick() else println("  ($text can't be tapped)")
        ShadowLooper.idleMainLooper()
    }

    private fun print(title: String, view: View) {
        println("$title:")
        texts(view)
    }

    private fun texts(view: View) {
        // Recursion stops at any view that is not VISIBLE, so nothing under a hidden parent is
        // printed.
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextView -> if (view.text.isNotBlank()) println("  text: ${view.text}" + if (view.isEnabled) "" else " (disabled)")
            is ViewGroup -> for (i in 0 until view.childCount) texts(view.getChildAt(i))
        }
    }

    private fun images(view: View) {
        // Prints each image's size and the RGB of its centre pixel as six hex digits, with alpha
        // masked off; images without a bitmap print "none".
        if (view is ImageView) {
            val bitmap = (view.drawable as? BitmapDrawable)?.bitmap
            // Check boxes print only their activated state.
            if (view is CheckboxImageView) println("    check box: " + if (view.isActivated) "checked" else "not checked")
            else println("  image: " + (bitmap?.let { "${it.width}x${it.height} #%06X".format(it.getPixel(it.width / 2, it.height / 2) and 0xFFFFFF) } ?: "none"))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) images(view.getChildAt(i))
    }
}
