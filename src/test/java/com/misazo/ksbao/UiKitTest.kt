/*
 * Drives the UI kit's voice playback, photo picker and session message rows under Robolectric. The
 * main looper is advanced by hand, so posted work and timed media completions run only when a test
 * idles it. Each test builds views on one host, binds a message or attachment to a holder, and
 * taps the rendered views. It then checks the result in three places: listeners and handlers
 * registered for the test, toasts and dialogs seen by the shadows, and the request list read from
 * the request manager. JUnit builds a new instance for each test, so these fields and the init
 * resets are fresh every time.
 */
package com.misazo.ksbao

import android.app.Application
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.qiyukf.nim.uikit.common.media.audio.AudioRecord
import com.qiyukf.nim.uikit.common.media.picker.activity.CheckboxImageView
import com.qiyukf.nim.uikit.common.media.picker.adapter.FolderAdapter
import com.qiyukf.nim.uikit.common.media.picker.adapter.PhotoGridAdapter
import com.qiyukf.nim.uikit.common.media.picker.adapter.PhotoPagerAdapter
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoFolder
import com.qiyukf.nim.uikit.playback.AudioPlayerManager
import com.qiyukf.nim.uikit.playback.PlaybackController
import com.qiyukf.nim.uikit.session.module.list.MessageListAdapter
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.unicorn.R
import com.qiyukf.unicorn.UnicornCallbacks
import com.qiyukf.unicorn.UnicornCore
import com.qiyukf.unicorn.api.evaluation.EvaluationApi
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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

/** The customer-service UI kit's pieces, driven as their host SDK drives them (see UiKitExample). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class UiKitTest {
    /**
     * Every view, file and adapter in these tests is built on this host, so its cache directory
     * and selection record are shared within one test.
     */
    private val host = startUiKit()
    /**
     * This is the request manager's own list, cleared as the test starts, so assertions see only
     * the requests this test's taps produced. Later sends show up here without fetching it again.
     */
    private val sent = UnicornCore.getRequestManager().sent.apply { clear() }
    /**
     * Built with true; the queue test shows that an adapter built with false renders the same
     * cancel button but sends nothing when it is tapped.
     */
    private val list = MessageListAdapter(host, true)

    /**
     * Resets shared settings before each test. Dialog style 0 keeps the category dialog away
     * unless a test sets 1. With no evaluation handler or listener, an evaluation tap falls
     * through to the built-in dialog.
     */
    init {
        UnicornCore.getOptions().categoryDialogStyle = 0
        UnicornCallbacks.getInstance().evaluationHandler = null
        EvaluationApi.getInstance().onEvaluationEventListener = null
    }

    /**
     * Fails with the missing text in its message when withText finds nothing, instead of passing a
     * null into the next call.
     */
    private fun View.text(text: String) = withText(text) ?: throw AssertionError("no $text")

    /** A user's tap: only an enabled view takes it. */
    private fun View.tap() {
        // Robolectric's checked click throws when the view is not shown or not enabled, which is
        // how the tests prove that a disabled button refuses the tap.
        shadowOf(this).checkedPerformClick()
        // Runs work the click posted, such as dialogs and toasts, before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun voiceMessagePlaysToItsEndWithTheEndToneAndASecondTapStopsIt() {
        // A few bytes suffice: the shadow media player takes durations from the info provider
        // below, not from the file.
        val voice = File(host.cacheDir, "voice.aac").apply { writeText("voice") }.path
        val tone = mutableListOf<DataSource>()
        // Any source other than the voice is recorded as a tone. Each source is reported as 3000
        // ms long, so the voice ends within the four seconds idled below.
        ShadowMediaPlayer.setMediaInfoProvider {
            if (it != DataSource.toDataSource(voice)) tone += it
            ShadowMediaPlayer.MediaInfo(3000, 0)
        }
        val events = mutableListOf<String>()
        val listener = object : AudioPlayerManager.AudioPlayerListener {
            override fun onPlayStart(record: AudioRecord) = run { events += "start" }
            override fun onPlayEnd(record: AudioRecord) = run { events += "end" }
        }
        PlaybackController.addListener(listener)
        try {
            val player = PlaybackController.getManager()
            // Playback starts through posted work, so the looper is idled before isPlaying is
            // checked.
            assertTrue(player.play(AudioRecord(voice), 0, true, 0))
            ShadowLooper.idleMainLooper()
            assertTrue(player.player.isPlaying)
            // Four seconds cover the 3000 ms voice. By then the end event has arrived and exactly
            // one other source, the end tone, has been opened.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
            assertEquals(listOf("start", "end"), events)
            assertEquals(1, tone.size)

            // Only one of the 3000 ms passes, so the voice is still running when the same record
            // is played again. That call returns false and leaves the manager inactive, which is
            // how a second tap stops it.
            player.play(AudioRecord(voice), 0, true, 0)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertFalse(player.play(AudioRecord(voice), 0, true, 0))
            assertFalse(player.isActive)
            // The stop also reports an end, so each start is paired with an end.
            assertEquals(listOf("start", "end", "start", "end"), events)
        } finally {
            // The listener sits on the shared controller, so it is removed even after a failed
            // assertion and cannot record events in later tests.
            PlaybackController.removeListener(listener)
        }
    }

    @Test
    fun playbackEndsEvenWhenTheEndToneCannotBeOpened() {
        val voice = File(host.cacheDir, "voice.aac").apply { writeText("voice") }.path
        // Only the voice has media info. Every other source, the end tone included, gets null, so
        // the shadow player cannot open it.
        ShadowMediaPlayer.setMediaInfoProvider { if (it == DataSource.toDataSource(voice)) ShadowMediaPlayer.MediaInfo(3000, 0) else null }
        val ended = mutableListOf<AudioRecord>()
        // A separate manager, so only this listener hears the end.
        val player = AudioPlayerManager(host)
        player.addListener(object : AudioPlayerManager.AudioPlayerListener {
            override fun onPlayStart(record: AudioRecord) {}
            override fun onPlayEnd(record: AudioRecord) = run { ended += record }
        })
        player.play(AudioRecord(voice), 0, true, 0)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // single() also proves the end was reported exactly once, for the voice, even though the
        // tone failed.
        assertEquals(voice, ended.single().path)
    }

    @Test
    fun pickerListsFoldersAndSelectsPhotosUpToItsLimit() {
        // Three solid-colour photos; the first colour comes back below as the folder cover's
        // pixel.
        val photos = photos(host, 0xFFE53935.toInt(), 0xFF43A047.toInt(), 0xFF1E88E5.toInt())
        val folders = ListView(host).apply { adapter = FolderAdapter(host, listOf(PhotoFolder("Camera", photos.subList(0, 3)))) }
        host.show(folders)
        assertEquals("3张", folders.getChildAt(0).findViewById<TextView>(R.id.picker_photofolder_num).text)
        // The cover is the folder's first photo, so its pixel at (1, 1) has the first colour.
        val cover = (folders.getChildAt(0).findViewById<ImageView>(R.id.picker_photofolder_cover).drawable as BitmapDrawable).bitmap
        assertEquals(0xFFE53935.toInt(), cover.getPixel(1, 1))

        val grid = GridView(host).apply { numColumns = 4 }
        // The assertions below show this adapter allows two chosen photos at once: the third tap
        // is refused and a toast states the limit.
        grid.adapter = PhotoGridAdapter(host, photos.subList(0, 3), grid, true, 0, 2, Configuration.ORIENTATION_PORTRAIT)
        host.show(grid)
        // Taps the hotspot laid over the checkbox for the item at grid position i, not the
        // checkbox itself.
        val select = { i: Int -> grid.getChildAt(i).findViewById<View>(R.id.picker_photo_grid_item_select_hotpot).tap() }
        (0..2).forEach(select)
        assertEquals(listOf(true, true, false), photos.take(3).map { it.isChoose })
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast())
        // Clearing the first photo frees a slot, so the third can now be chosen. Both the photo
        // models and the checkboxes' activated state follow.
        select(0)
        select(2)
        assertEquals(listOf(false, true, true), photos.take(3).map { it.isChoose })
        assertEquals(listOf(false, true, true), (0..2).map { grid.getChildAt(it).findViewById<CheckboxImageView>(R.id.picker_photo_grid_item_select).isActivated })
        // Ids of the four taps that changed a choice, in order: 1 and 2 chosen, 1 cleared, 3
        // chosen. The refused tap adds nothing.
        assertEquals(listOf(1L, 2, 1, 3), host.selected.map { it.imageId })
    }

    @Test
    fun pagerShowsEachPhotoAndADefaultImageWithAToastForAFileThatIsNoImage() {
        // One coloured photo is asked for, yet a second page is read below; its file is not an
        // image.
        val photos = photos(host, 0xFF43A047.toInt())
        // The generated id gives the pager the unique id that view-state saving relies on.
        val pager = ViewPager(host).apply { id = View.generateViewId() }
        pager.adapter = PhotoPagerAdapter(0, photos, host.layoutInflater)
        host.show(pager)
        // Pages are looked up by their position, which the adapter sets as each page's tag.
        val image = { page: Int -> (pager.findViewWithTag<View>(page).findViewById<ImageView>(R.id.imageView).drawable as BitmapDrawable).bitmap }
        // Sampling at (200, 150) proves the bitmap is at least that large and carries the photo's
        // colour.
        assertEquals(0xFF43A047.toInt(), image(0).getPixel(200, 150))
        // The undecodable file gets a 64-pixel-wide default image, and the failure is reported by
        // toast.
        assertEquals(64, image(1).width)
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun categoryIsSentOnceWhetherChosenInTheRowOrInTheDialogShownOnce() {
        // Style 1 makes the holder open the category dialog when it binds; every other test keeps
        // the 0 set in init.
        UnicornCore.getOptions().categoryDialogStyle = 1
        val message = IMMessage("1001", CategoryAttachment("请选择", listOf(CategoryEntry(1, "课程"), CategoryEntry(2, "账户"))))
        val holder = CategoryViewHolder()
        val row = row(holder, list, message.attachment, message)
        // The dialog opened by the first bind, kept so the second bind can be compared against it.
        val dialog = ShadowDialog.getLatestDialog()
        // Binding again, as a recycled row would be, must not open a second dialog.
        holder.bind(list, message)
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        // Choosing in the row sends category 2 and disables every choice in the row.
        row.text("账户").tap()
        assertFalse(row.text("课程").isEnabled)
        // The dialog's later choice of category 1 is ignored: one request, for id 2 and carrying
        // the message's session id, is all that was sent.
        dialog.window!!.decorView.text("课程").tap()
        assertEquals(listOf(2L), sent.map { (it as CategoryRequest).categoryId })
        assertEquals("1001", (sent[0] as CategoryRequest).sessionId)
    }

    @Test
    fun evaluationGoesToTheHandlerOrTheAppOrTheEvaluationScreenWhileTheSessionIsFresh() {
        val attachment = EvaluationAttachment(7, "请评价", EvaluationConfig("服务评价", listOf("满意", "不满意"), 30))
        val message = IMMessage("1001", attachment)
        // The session time is stored under 7, the attachment's own id, and set to now so the first
        // taps fall inside the evaluation window.
        SessionStore.setSessionTime("7", System.currentTimeMillis())
        val row = row(EvaluationMessageHolder(), list, attachment, message)
        val button = row.text("立即评价")

        val handled = mutableListOf<IMMessage>()
        // First route: an app-level handler takes the tap and receives the message itself.
        UnicornCallbacks.getInstance().setEvaluationHandler { _, m -> handled += m }
        button.tap()
        assertEquals(listOf(message), handled)

        // With no handler, a registered evaluation listener gets an entry that carries the
        // config's title and the message's session id.
        UnicornCallbacks.getInstance().evaluationHandler = null
        val opened = mutableListOf<EvaluationOpenEntry>()
        EvaluationApi.getInstance().setOnEvaluationEventListener { entry, _ -> opened += entry }
        button.tap()
        assertEquals("服务评价" to "1001", opened.single().title to opened.single().exchange)

        // With neither registered, the tap opens the built-in dialog. Picking an option records it
        // on the attachment, hides the button, and sends the attachment itself as the request.
        EvaluationApi.getInstance().onEvaluationEventListener = null
        button.tap()
        ShadowDialog.getLatestDialog().window!!.decorView.text("不满意").tap()
        assertEquals("不满意", attachment.lastSource)
        assertEquals(View.GONE, button.visibility)
        assertEquals(listOf<Any>(attachment), sent)

        // The session is aged 31 minutes and changes are allowed. A fresh row then shows the
        // modify button, whose tap is refused with a timeout toast. The evaluation count stays at
        // the one made above.
        SessionStore.setSessionTime("7", System.currentTimeMillis() - 31 * 60_000)
        attachment.modifyEnabled = true
        row(EvaluationMessageHolder(), list, attachment, message).text("修改评价").tap()
        ShadowLooper.idleMainLooper()
        assertEquals("评价已超时", ShadowToast.getTextOfLatestToast())
        assertEquals(1, attachment.evaluationTimes)
    }

    @Test
    fun queueIsCancelledOnceAndSeparatorAndTextRowsShowTheirText() {
        val attachment = QueueCancelAttachment("您前面还有 3 人")
        // The row shows the attachment's text. Cancelling marks the attachment, disables the
        // button and sends one cancel request.
        val row = row(QueueCancelMessageHolder(), list, attachment)
        assertEquals("您前面还有 3 人", row.text("您前面还有 3 人").text.toString())
        val cancel = row.text("取消排队")
        cancel.tap()
        assertTrue(attachment.isCanceled)
        assertFalse(cancel.isEnabled)
        assertEquals(listOf<Any>("cancelQueue"), sent)

        // The same button on an adapter built with false sends nothing, so the request count stays
        // at one.
        row(QueueCancelMessageHolder(), MessageListAdapter(host, false), QueueCancelAttachment("排队中")).text("取消排队").tap()
        assertEquals(1, sent.size)

        // Separator and notification rows only need to render their attachment's text; text()
        // fails the test if they do not.
        row(SeparatorViewHolder(), list, SeparatorAttachment("以下为新消息")).text("以下为新消息")
        row(TextMessageHolder(), list, TextNotificationAttachment("客服小七为您服务")).text("客服小七为您服务")
    }
}
