/*
 * Joins a live class as a student. The intent's extras build the room info, a LivePlayer renders
 * into the layout's player view, and this activity receives all of its callbacks. Status messages
 * go to one text line, chat lines go to a list adapter, and answer prompts become a row of buttons
 * built for each question. Leaving asks the player to stop and closes when the stop succeeds, and
 * onDestroy releases the player.
 */
package com.misazo.ksbao.bdylive.mvp.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanberio.bean.ChatBean
import com.lanberio.callback.AnswerCallback
import com.lanberio.callback.LiveMessageCallback
import com.lanberio.callback.RaiseHandCallback
import com.lanberio.common.DBYHelper
import com.lanberio.player.LivePlayer
import com.lanberio.player.RoomInfoBean
import com.lanberio.type.LiveMessage
import com.lanberio.type.QuestionType
import com.lanberio.type.RoleType
import com.lanberio.type.StatusCode
import com.misazo.ksbao.R
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.util.showToast
import org.json.JSONObject

/**
 * 直播间：按页面给的房间号（dbRoomID）、昵称（dbNickName）、用户 ID（dbUid）和标题（dbTitle），
 * 通过直播 SDK 的 LivePlayer 进入直播间，显示课件和聊天；学生可发言、举手、答题和离开
 */
class LiveRoomShow : AppCompatActivity(), LiveMessageCallback, RaiseHandCallback, AnswerCallback {

    /**
     * Null before initPlayer and after onDestroy, so each use goes through a safe call.
     */
    private var player: LivePlayer? = null
    private lateinit var status: TextView
    private lateinit var vote: LinearLayout
    private lateinit var chat: ArrayAdapter<String>

    private fun initView() {
        findViewById<TextView>(R.id.title).text = intent.getStringExtra("dbTitle")
        status = findViewById(R.id.live_status)
        vote = findViewById(R.id.live_vote)
        chat = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        findViewById<ListView>(R.id.live_chat).adapter = chat
    }

    private fun setListener() {
        findViewById<TextView>(R.id.title_left).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.live_hand).setOnClickListener { player?.raiseHand() }
        val input = findViewById<EditText>(R.id.live_input)
        findViewById<Button>(R.id.live_send).setOnClickListener {
            // The input is cleared only when sendMessage returns 0. Otherwise the text stays so it
            // can be sent again.
            if (player?.sendMessage(input.text.toString().trim()) == 0) input.setText("")
        }
    }

    //直播 SDK 在本应用中只初始化一次（拉取并缓存它的远程配置），再按房间号进入直播间
    private fun initPlayer() {
        val sdk = DBYHelper.getInstance()
        // The SDK is set up again only when its context is not this application's, so later rooms
        // reuse the first setup.
        if (sdk.context !== applicationContext) sdk.initDBY(applicationContext, false)
        val room = RoomInfoBean.RoomInfoTypeRoomid(intent.getStringExtra("dbNickName"), true, Const.DBY_PARTNER_ID,
            Const.DBY_APP_KEY, intent.getStringExtra("dbRoomID"), RoleType.ROLE_TYPE_STUDENT, intent.getStringExtra("dbUid")).generateRoomInfoBean()
        // Callbacks are attached before start so the earliest status and chat events reach this
        // activity.
        player = LivePlayer(this, findViewById(R.id.livePlayerView)).apply {
            setRoomInfoBean(room)
            setLiveMessageCallback(this@LiveRoomShow)
            setRaiseHandCallback(this@LiveRoomShow)
            setAnswerCallback(this@LiveRoomShow)
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_room_show)
        initView()
        setListener()
        initPlayer()
    }

    //离开：停止直播后关闭页面（状态码 300011）；停止被拒绝时直接关闭，释放时停止
    override fun onBackPressed() {
        // A non-zero result from stopApi, or having no player, closes at once. On 0 the screen
        // waits for statusCode to report the stop succeeded.
        if (player?.stopApi(true) != 0) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }

    private fun show(text: String) {
        status.text = text
    }

    override fun loading() = show(getString(R.string.live_loading))

    override fun networkNotConnected() = show(getString(R.string.net_error_msg))

    override fun connected() {
        show(getString(R.string.live_connected))
        showToast(getString(R.string.live_connected))
    }

    override fun connectFail(message: String) = show(getString(R.string.live_join_failed, message))

    override fun statusCode(code: Int, codeMessage: String) {
        // The SDK start result code and blank messages are not shown. Any other non-blank message
        // replaces the status line.
        if (code == StatusCode.STOPSUCCESS) finish() else if (code != LiveMessage.START_DBY_RESULT && codeMessage.isNotBlank()) show(codeMessage)
    }

    override fun kickoff() {
        showToast(getString(R.string.live_kickoff))
        finish()
    }

    override fun handleAnnounceMessage(msg: String) = show(msg)

    override fun handleClearChat() = chat.clear()

    /**
     * Adds each message in order through the single-message overload.
     */
    override fun handleContent(arrayList: ArrayList<ChatBean>) = arrayList.forEach { handleContent(it) }

    override fun handleContent(chatBean: ChatBean) = chat.add(getString(R.string.live_chat_item, chatBean.username, chatBean.message))

    //答题：题型 10~13 为二到五个选项，30 为判断题，按选项序号作答
    override fun voteStart(answerResult: Int) {
        // A judge question uses the localized option strings. Other types give letters counting
        // from A: TYPE_2 gives A and B, and one type above it gives A, B and C.
        val options = if (answerResult == QuestionType.TYPE_JUDGE) resources.getStringArray(R.array.live_judge).toList()
        else ('A' until 'A' + (answerResult - QuestionType.TYPE_2 + 2)).map { it.toString() }
        // Keeps the first child and removes the buttons left from the previous question.
        vote.removeViews(1, vote.childCount - 1)
        // Each button votes with its zero-based index, so A or the first judge option sends 0.
        options.forEachIndexed { i, option -> vote.addView(Button(this).apply { text = option; setOnClickListener { player?.vote(i) } }) }
        vote.visibility = View.VISIBLE
    }

    override fun voteEnd() {
        vote.visibility = View.GONE
    }

    override fun voteClose() = voteEnd()

    /**
     * This and the following empty callbacks need no action on this screen.
     */
    override fun voteInfo(contentObj: JSONObject) {}

    override fun teacherOnline() {}

    override fun onlineUserCount(count: Int) {}

    override fun pptMessage(page: Int, slides: Int) {}

    override fun handSuccess() = show(getString(R.string.live_hand_success))

    override fun handFail() = show(getString(R.string.live_hand_fail))

    override fun banHand() = show(getString(R.string.live_hand_ban))

    override fun downHand() = show(getString(R.string.live_hand_down))

    override fun requestCamera() {}

    override fun answerSuccess() {
        // A successful answer hides the buttons before showing the result.
        voteEnd()
        show(getString(R.string.live_answer_success))
    }

    override fun answerFial() = show(getString(R.string.live_answer_fail))
}
