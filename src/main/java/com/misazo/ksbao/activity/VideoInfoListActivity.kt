/*
 * Lists the videos of one folder passed in the intent, using one of two adapters. In the
 * downloaded folder a tap plays the video offline; in folders still downloading a status icon
 * pauses or resumes. Rows come from VideoInfoListViewModel, and progress arrives as DbVideoBean
 * events on the EventBus, matched to rows by id. Edit mode is a flag copied into every row so rows
 * can show selection, and it is reapplied whenever new data arrives.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.DataBindingAdapterB
import com.misazo.ksbao.databinding.ActivityVideoInfoListBinding
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.entity.DbVideoBean
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.entity.VideoBaseBean
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.viewmodel.VideoInfoListViewModel
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 一个目录下的视频：已缓存的点击播放，缓存中的显示进度、点击状态图标暂停或继续；编辑后选中删除
 */
class VideoInfoListActivity : BaseActivityB<VideoInfoListViewModel>() {
    lateinit var binding: ActivityVideoInfoListBinding
    lateinit var videoBaseBean: VideoBaseBean
    var context = this
    private lateinit var adapter: DataBindingAdapterB<AbaseBean>
    private var editing = false

    /**
     * A folder counts as downloaded only when its tag equals the downloaded tag string.
     */
    private fun isAlready() = videoBaseBean.tag == resources.getString(R.string.video_management_tag_already)

    override fun providerVMClass(): Class<VideoInfoListViewModel> = VideoInfoListViewModel::class.java

    override fun initView() {
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_video_info_list) as ActivityVideoInfoListBinding
        videoBaseBean = intent.getSerializableExtra(resources.getString(R.string.intent_tag_data)) as VideoBaseBean
    }

    override fun initData() {
        binding.toolbar.title = videoBaseBean.currentName
        // Only the in-progress adapter registers a child view id, which the pause and resume
        // handler below depends on.
        adapter = if (isAlready()) VideoInfoListOneAdapter(R.layout.item_video_info_list, intArrayOf())
        else VideoInfoListTwoAdapter(null, R.layout.item_video_info_list_two, intArrayOf(R.id.video_info_list_fl))
        binding.recyclerView.adapter = adapter
        edit(false)
        EventBus.getDefault().register(this)
        getData()
    }

    override fun getData() {
        viewModel.initData(this)
    }

    private fun edit(editing: Boolean) {
        this.editing = editing
        // Writes the flag into each row's observable so bound rows update. Rows that arrive later
        // get the flag from startObserve.
        adapter.data.forEach { it.isDisplay.set(editing) }
        binding.toolbar.toolbarRight.setText(if (editing) R.string.alivc_dialog_cancle else R.string.video_info_list_edit)
        binding.videoInfoListTvDelete.visibility = if (editing) View.VISIBLE else View.GONE
    }

    override fun setListener() {
        binding.toolbar.toolbarLeft.setOnClickListener { finish() }
        binding.toolbar.toolbarRight.setOnClickListener { edit(!editing) }
        binding.videoInfoListTvDelete.setOnClickListener(VideoInfoListDeleteListener(this))
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (editing) {
                // In edit mode a tap toggles selection. Outside it, only rows of the downloaded
                // folder open the player, and rows still downloading ignore the tap.
                item.isSelect.set(!item.isSelect.get())
            } else if (isAlready()) {
                startActivity(Intent(this, OfflineVideoPlayActivity::class.java)
                    .putExtra(resources.getString(R.string.intent_tag_data), item))
            }
        }
        //状态图标：下载中的暂停，其余的继续下载
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data[position]
            // A row with courseType 2 is handled as downloading: an event tagged with this screen,
            // with time "3" and the row id, is posted. Any other row resumes through
            // VideoDownloadUtil.
            if (item.courseType == 2) {
                EventBus.getDefault().post(EventOneBean().apply { tag = "VideoInfoListActivity"; time = "3"; id = item.longTime })
            } else {
                VideoDownloadUtil.startDownloadForId(item.longTime)
            }
        }
    }

    override fun startObserve() {
        viewModel.uiData.observe(this) {
            // A null or empty list closes the screen instead of showing an empty folder.
            if (it.isNullOrEmpty()) {
                finish()
            } else {
                adapter.setNewData(it.toMutableList())
                // Reapplies the current edit mode so new rows match it.
                edit(editing)
            }
        }
    }

    //下载进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgress(video: DbVideoBean) {
        // Updates the first row whose longTime equals the event id. An id not in the list is
        // ignored.
        adapter.data.find { it.longTime == video.id }?.progressNum?.set(video.downloadProgress)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    @NetSubscribe(mode = Mode.NONE)
    override fun brokenNetListener() {
        // Only the in-progress folder goes on to the base handling for a lost network. The
        // downloaded folder stays open.
        if (videoBaseBean.tag == resources.getString(R.string.video_management_tag_process)) super.brokenNetListener()
    }
}
