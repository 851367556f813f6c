/*
 * Runs the launch screen: after a fullscreen layout it checks a stored privacy-agreement flag,
 * then requests storage and phone permissions, and whatever the permission outcome, waits three
 * seconds before replacing itself with MainActivity. The agreement is asked for only until the
 * user accepts once, and refusing leads to a confirm-or-quit dialog. While started, the activity
 * is registered with NetStatusBus, so a lost network sends the user to NetErrorActivity instead.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.misazo.ksbao.R
import com.misazo.ksbao.repository.profileFile
import com.misazo.ksbao.util.showToast
import com.misazo.ksbao.widget.KtSlipDialog
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.sunchen.netbus.NetStatusBus
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 启动app的界面
 */
class SplashActivity : Activity() {
    private val context: SplashActivity = this

    /**
     * Assigned only in the else branch of showAgreementDialog; the listeners that dismiss it run
     * on click, after that assignment has completed.
     */
    lateinit var agreementDialog: AlertDialog//隐私弹出窗

    /**
     * Holds the countdown subscription so that startCountDown can stop it once it fires, and
     * onDestroy when the user leaves the screen before then.
     */
    private val composite: CompositeDisposable by lazy { CompositeDisposable() }

    private fun initView() {
        val ivTop = findViewById<ImageView>(R.id.splash_iv_top)
        val ivBottom = findViewById<ImageView>(R.id.splash_iv_bottom)
    }

    /**
     * 首次进入app，申请权限弹出隐私设置弹出解释
     */
    private fun showAgreementDialog() {
        // Both accept paths below write this flag as true, so after one acceptance later launches
        // go straight to the permission request.
        if (SPStaticUtils.getBoolean("AgreementPolicy")) {
            showPermissionExplain()
        } else {
            // Arguments in order: the span opening the user agreement page, the span opening the
            // privacy policy page, the accept listener, and a trailing lambda for the refuse
            // action.
            agreementDialog = KtSlipDialog.showAgreementDialog(context, object : ClickableSpan() {

                override fun onClick(widget: View) {
                    // AgreementActivity receives the page title under "name" and the address to
                    // load under "url".
                    val intent = Intent(context, AgreementActivity::class.java)
                    intent.putExtra("name", "考试宝典用户使用协议")
                    intent.putExtra("url", "https://docs.example/agreement/useProtocol.html")

                    startActivity(intent)
                }


                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Both spans use the primary colour with no underline, so the links match the
                    // theme.
                    ds.color = ContextCompat.getColor(context, R.color.colorPrimary)

                    ds.isUnderlineText = false    //去掉下划线


                }

            }, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(context, AgreementActivity::class.java)
                    intent.putExtra("name", "隐私政策")
                    intent.putExtra("url", "https://docs.example/agreement/privacyPolicy.html")//隐私协议

                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                    ds.isUnderlineText = false


                }

            }, View.OnClickListener {
                agreementDialog.dismiss()
                SPStaticUtils.put("AgreementPolicy", true)
                showPermissionExplain()
            }) {
                // Refusing swaps in a second dialog: its accept button stores the same flag and
                // continues as the first dialog's accept does, while the other button finishes the
                // splash activity.
                agreementDialog.dismiss()
                KtSlipDialog.getCurrentDialog(context, false, "",
                        "不同意将无法使用我们的产品和\n服务，并会退出APP", true, "同意并使用", 0, View.OnClickListener {
                    SPStaticUtils.put("AgreementPolicy", true)
                    showPermissionExplain()
                }, true, "不同意并退出", 0, View.OnClickListener { finish() }
                ).show()
            }
        }
    }

    /**
     * 进入app通过权限申请的弹出解释
     */
    fun showPermissionExplain() {
        // Requests the STORAGE and PHONE permission groups; both callbacks start the countdown, so
        // a denial, even a permanent one, never blocks entry.
        PermissionUtils
                .permission("STORAGE", "PHONE")
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        startCountDown()
                    }

                    override fun onDenied(
                            permissionsDeniedForever: List<String>,
                            permissionsDenied: List<String>,
                    ) {
                        startCountDown()
                    }
                }).request()
    }


    private fun startCountDown() {
        // Ticks start at 0 immediately and then come once a second from an io scheduler, delivered
        // on the main thread; tick 3 therefore arrives about three seconds after the permission
        // result.
        val disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { tick ->
                    if (tick != null && tick == 3L) {
                        // Clearing disposes the interval first, so no later tick can launch
                        // MainActivity a second time.
                        composite.clear()
                        startActivity(Intent(context, MainActivity::class.java))
                        finish()
                    }
                }, Consumer { throwable -> throwable.message })
        composite.add(disposable)
    }

    //网络管理
    @NetSubscribe(mode = Mode.NONE)
    @SuppressLint("MissingPermission")
    fun brokenNetListener() {
        // Called by NetStatusBus when it reports no connection (Mode.NONE); availability is
        // rechecked asynchronously, and only a confirmed outage leaves the splash for
        // NetErrorActivity.
        NetworkUtils.isAvailableAsync { isAvailable ->
            if (!isAvailable) {
                startActivity(Intent(context, NetErrorActivity::class.java))
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        initView()
        showAgreementDialog()
        // The value 1 triggers a toast naming the environment on every launch.
        if (profileFile.PRODUCTION_ENVIRONMENT == 1) {
            showToast(this, "测试环境")
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits network callbacks to the time the
        // activity is visible.
        NetStatusBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        NetStatusBus.getInstance().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        composite.clear()
    }
}
