package com.misazo.ksbao.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.misazo.ksbao.R
import com.misazo.ksbao.repository.Const

/**
 * 主界面：显示网页版app
 */
class MainActivity : AppCompatActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        Const.initAgent()
        webView.loadUrl(Const.INITIAL_URL)
    }
}
