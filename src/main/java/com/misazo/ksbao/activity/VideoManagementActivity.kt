/*
 * Shows the download groups from VideoManagementViewModel and, when a group is tapped, opens
 * CurrencyListActivity with that group and a tag naming this screen. The tag received in the
 * intent decides whether losing the network is passed on to the base class handling.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.misazo.ksbao.R
import com.misazo.ksbao.adapter.VideoManagementAdapter
import com.misazo.ksbao.databinding.ActivityVideoManagementBinding
import com.misazo.ksbao.viewmodel.VideoManagementViewModel
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode

/**
 * 视频管理：缓存中与已缓存的分组，点击进入目录
 */
class VideoManagementActivity : BaseActivityB<VideoManagementViewModel>() {
    private lateinit var binding: ActivityVideoManagementBinding
    private val adapter = VideoManagementAdapter()
    /**
     * Stays empty unless the intent carries a tag.
     */
    var tag = ""

    override fun providerVMClass(): Class<VideoManagementViewModel> = VideoManagementViewModel::class.java

    override fun initView() {
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_video_management) as ActivityVideoManagementBinding
        intent.getStringExtra(resources.getString(R.string.intent_tag_tag))?.let { tag = it }
    }

    override fun initData() {
        binding.toolbar.title = resources.getString(R.string.video_management)
        binding.recyclerView.adapter = adapter
        getData()
    }

    override fun getData() {
        viewModel.initData(this)
    }

    override fun setListener() {
        binding.toolbar.toolbarLeft.setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, CurrencyListActivity::class.java).apply {
                // Identifies this screen to CurrencyListActivity.
                putExtra(resources.getString(R.string.intent_tag_tag), "VideoManagementActivity")
                putExtra(resources.getString(R.string.intent_tag_data), adapter.data[position])
            })
        }
    }

    override fun startObserve() {
        // Each emission replaces the whole list.
        viewModel.uiData.observe(this) { adapter.setNewData(it.toMutableList()) }
    }

    //断网页进入时只看已缓存的视频，不再跳回断网页
    @SuppressLint("MissingPermission")
    @NetSubscribe(mode = Mode.NONE)
    override fun brokenNetListener() {
        // With the tag CacheCompletion the base handling is skipped. Any other tag, including the
        // empty default, uses it.
        if (tag != "CacheCompletion") super.brokenNetListener()
    }
}
