/*
 * A WebViewClient that decides where every navigation goes. Links using the alipays scheme and
 * weixin pay links are handed to an external app when one can handle them, or a toast is shown if
 * not. Links to the tenpay host are reloaded in the same WebView with an extra Referer header, and
 * any other link is loaded there plainly. shouldOverrideUrlLoading always returns true, so the
 * WebView's default navigation never runs.
 */
package com.misazo.ksbao.Client

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.misazo.ksbao.util.isWeixinAvilible
import com.blankj.utilcode.util.ToastUtils
import timber.log.Timber
import java.util.HashMap

class OralDefenseClient : WebViewClient() {
    /**
     * 判断是否安装支付宝
     */
    fun isAliPayInstalled(context: Context): Boolean {
        // The method builds a VIEW intent for the alipays scheme and asks the PackageManager
        // whether any activity resolves it. A null component means no installed app handles the
        // scheme.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Timber.e(url)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
    }

    override fun onLoadResource(view: WebView, url: String) {
        super.onLoadResource(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // The check matches the scheme anywhere in the URL, not only as a prefix. Returning true
        // in both branches stops the WebView from trying to load the custom scheme itself.
        if (request.url.toString().contains("alipays://platformapi")) {
            if (isAliPayInstalled(view.context)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                view.context.startActivity(intent)
            } else {
                ToastUtils.showShort("你未安装支付宝")
            }
            return true
        }
        // This check is a prefix match, unlike the contains check above. Whether the app is
        // installed is decided by isWeixinAvilible.
        if (request.url.toString().startsWith("weixin://wap/pay?")) {
            val isWx = isWeixinAvilible(view.context)
            if (isWx) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(request.url.toString())
                view.context.startActivity(intent)
            } else {
                ToastUtils.showShort("你未安装微信")
            }
            return true
        }
        // Only URLs containing this host get the Referer header. Every other URL falls to the
        // plain load below, so no navigation is left to the WebView's default handling.
        if ((request.url.toString()).contains("https://wx.tenpay.com")){
            val extraHeads: MutableMap<String, String> = HashMap()
            extraHeads["Referer"] = "http://merchant.example"
            view.loadUrl(request.url.toString(), extraHeads);
        } else if (!(request.url.toString()).contains("https://wx.tenpay.com")) {
            view.loadUrl(request.url.toString())
        }
        return true
    }
}
