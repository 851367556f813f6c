/*
 * Shows a web page in a WebView under a title. The page address and the title come from the
 * launching intent's "url" and "name" extras. The activity is registered with NetStatusBus only
 * between onStart and onStop, and while registered a loss of network closes it in favour of
 * NetErrorActivity.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.misazo.ksbao.R
import com.blankj.utilcode.util.NetworkUtils
import com.sunchen.netbus.NetStatusBus
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode

class AgreementActivity:Activity() {

    private val context=this@AgreementActivity

    private fun initView(){
        findViewById<TextView>(R.id.title).text=intent.getStringExtra("name")
        findViewById<WebView>(com.yingsoft.ksbao.caikuai.R.id.webView).loadUrl(intent.getStringExtra("url"))
    }

    private fun setListener(){
        findViewById<TextView>(R.id.title_left).setOnClickListener {
            finish()
        }
    }

    /**
     * NetStatusBus calls this because of the annotation. It re-checks connectivity asynchronously,
     * and only when no network is available does it open the error screen and finish this page.
     */
    @NetSubscribe(mode = Mode.NONE)
    @SuppressLint("MissingPermission")
    fun brokenNetListener() {
        //网络状态判定
        NetworkUtils.isAvailableAsync { isAvailable ->
            if (!isAvailable) {
                startActivity(Intent(context,NetErrorActivity::class.java))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        initView()
        setListener()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps network callbacks to the visible
        // period.
        NetStatusBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        NetStatusBus.getInstance().unregister(this)
    }
}
