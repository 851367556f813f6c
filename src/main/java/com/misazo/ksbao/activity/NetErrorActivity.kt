/*
 * Shows the no-network screen. It offers a shortcut to the wireless settings and, when a
 * downloaded video exists, a button that opens VideoManagementActivity with the "CacheCompletion"
 * tag. While the screen is started it listens on NetStatusBus. When the network becomes available
 * again, it opens MainActivity and closes itself.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.misazo.ksbao.R
import com.misazo.ksbao.util.VideoDownloadUtil
import com.blankj.utilcode.util.NetworkUtils
import com.sunchen.netbus.NetStatusBus
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import com.sunchen.netbus.type.NetType

class NetErrorActivity : Activity() {
	private val context:NetErrorActivity = this
	lateinit var btnVideo : Button

	private fun initData() {
		// The video button is made visible only when getFirstVideo returns a non-null value.
		if(VideoDownloadUtil.getFirstVideo()!=null){
			btnVideo.visibility = View.VISIBLE
		}
	}
	
	private fun initView() {
		btnVideo = findViewById<Button>(R.id.network_error_btn_video)
	}
	
	private fun setListener() {
		findViewById<TextView>(R.id.network_error_btn_set).setOnClickListener { NetworkUtils.openWirelessSettings() }

		btnVideo.setOnClickListener {
			val myIntent = Intent(Intent(context, VideoManagementActivity::class.java))
			myIntent.putExtra(resources.getString(R.string.intent_tag_tag),"CacheCompletion")
			startActivity(myIntent)
		}
	}
	
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_net_error)
		// initView has to run first, because initData and setListener both use btnVideo.
		initView()
		initData()
		setListener()
	}


	@SuppressLint("MissingPermission")
	@NetSubscribe(mode = Mode.AUTO)
	fun brokenNetListener(netType: NetType) {
		// A change event alone is not acted on; navigation happens only once the asynchronous
		// availability check reports true.
		NetworkUtils.isAvailableAsync {
			if (it) {
				startActivity(Intent(context, MainActivity::class.java))
				finish()
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Registration is tied to onStart and onStop, so network callbacks arrive only while the
		// screen is started.
		NetStatusBus.getInstance().register(this)
	}

	override fun onStop() {
		super.onStop()
		NetStatusBus.getInstance().unregister(this)
	}


}
