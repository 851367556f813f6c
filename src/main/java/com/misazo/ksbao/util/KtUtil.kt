/*
 * Context helpers that launch intents for a group link, dialer and URLs, copy text, check whether
 * a package is installed, show long toasts and log. Each launcher builds a URI and calls
 * startActivity at once, so it depends on an installed app that handles that URI.
 */
package com.misazo.ksbao.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast

import timber.log.Timber

//加入QQ群
fun Context.additiveGroupQQ(androidKey: String) {
  val intent = Intent()
  // androidKey is appended as-is at the end of the already percent-encoded query.
  intent.data =
      Uri.parse(
          "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$androidKey"
      )
  startActivity(intent)
}
//拨打电话
fun Context.callPhone(phoneNumber: String) {
  // ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
  val intent = Intent(Intent.ACTION_DIAL)
  val data = Uri.parse("tel:$phoneNumber")
  intent.data = data
  startActivity(intent)
}

fun Context.copyStr(str: String) {
  val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  // 将文本内容放到系统剪贴板里。
  cmb.setPrimaryClip(ClipData.newPlainText(null, str))
}
//判断微信是否安装
fun isWeixinAvilible(context: Context): Boolean {
  val packageManager: PackageManager = context.getPackageManager() // 获取packagemanager
  // Scans every installed package and returns true on the first exact name match; a null list
  // gives false.
  val pinfo: List<PackageInfo>? = packageManager.getInstalledPackages(0)
  if (null != pinfo) {
    val length: Int = pinfo.size
    for (i in 0 until length) {
      val pn: String = pinfo.get(i).packageName
      if ("com.tencent.mm" == pn) {
        return true
      }
    }
  }
  return false
}
//打开url
fun Context.openBrowser(url: String) {
  val intent = Intent(Intent.ACTION_VIEW)
  val contentUrl = Uri.parse(url)
  intent.data = contentUrl
  startActivity(intent)
}

//打开QQ咨询
fun Context.openQQ(url: String) {
  val intent = Intent(Intent.ACTION_VIEW)
  val contentUrl = Uri.parse(url)
  intent.data = contentUrl
  startActivity(intent)
}
fun Context.showToast(info: String) {
  Toast.makeText(this, info, Toast.LENGTH_LONG).show()
}
/**
 * JvmName keeps this from clashing with the extension, which compiles to the same
 * showToast(Context, String) signature.
 */
@JvmName("showToastIn") fun showToast(context: Context, info: String) = context.showToast(info)

fun String.showLog() {
  // Logs at error level with a fixed prefix; output depends on which Timber trees are planted.
  Timber.e("C4:   %s", this)
}
