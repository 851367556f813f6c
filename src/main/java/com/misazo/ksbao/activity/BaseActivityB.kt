/*
 * Base activity that wires an optional ViewModel, a loading dialog driven by a pending-request
 * counter, and a retry dialog driven by an error flag. onCreate calls the subclass hooks in a
 * fixed order: initView, initData, setListener, startObserve. Both dialogs react only through
 * LiveData observers, so subclasses change the counters rather than calling the dialogs directly.
 * Rx subscriptions added through addDisposable are cleared on destroy.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.misazo.ksbao.R
import com.misazo.ksbao.util.AppManager
import com.misazo.ksbao.viewmodel.BaseViewModelB
import com.misazo.ksbao.widget.CustomAlertDialog
import com.misazo.ksbao.widget.LoadingDialog
import com.blankj.utilcode.util.NetworkUtils
import com.sunchen.netbus.NetStatusBus
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

//
// 描述：业务继承的基类
//
abstract class BaseActivityB<VM : BaseViewModelB> : AppCompatActivity() {

    private val compositeDisposable by lazy { CompositeDisposable() }
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var failureDialog: CustomAlertDialog
    lateinit var viewModel: VM
    /**
     * Counts the data loads still pending, and any value other than zero keeps the loading dialog
     * shown. For example, after setNetworkNum(2), two hideLoading calls take it to 1 and then 0,
     * and the dialog hides at 0.
     */
    private val isShowLoading = MutableLiveData<Int>()
    /**
     * Any value other than zero shows the retry dialog. Both of its buttons set the value back to
     * 0.
     */
    private val isShowError = MutableLiveData<Int>()

    //隐藏加载窗
    private fun hideLoadingDialog() {
        loadingDialog.dismiss()
    }

    private fun initVM() {
        providerVMClass()?.let {
            // The ViewModel is added as a lifecycle observer here and removed again in onDestroy.
            viewModel = ViewModelProvider(this).get(it)
            viewModel.let { mViewModel ->
                lifecycle.addObserver(mViewModel)
            }
        }
    }

    //对加载与错误状态的监听
    private fun setNetListener() {
        isShowLoading.observe(this, Observer {
            if (isShowLoading.value != 0) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }

        })
        // LiveData delivers only once the activity is started, so failureDialog is assigned below
        // before this observer first runs.
        isShowError.observe(this, Observer {
            if (isShowError.value != 0) {
                failureDialog.show()
            } else {
                failureDialog.hide()
            }
        })
        //对网络错误的处理
        failureDialog = CustomAlertDialog(this)
            .builder()
            .setMsg(resources.getString(R.string.base_dl_msg))
            .setPositiveButton(
                resources.getString(R.string.base_btn_pos)
            ) {
                // The error flag is cleared first so that the dialog hides, and then the
                // subclass's getData retries the load.
                isShowError.value = 0
                getData()
            }.setNegativeButton(resources.getString(R.string.alivc_dialog_cancle)) {
                isShowError.value = 0
            }
    }

    //展示加载窗
    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }


    @NetSubscribe(mode = Mode.NONE)
    @SuppressLint("MissingPermission")
    open fun brokenNetListener() {
        //网络状态判定
        NetworkUtils.isAvailableAsync { isAvailable ->
            if (!isAvailable) {
                startActivity(Intent(this@BaseActivityB, NetErrorActivity::class.java))
                finish()
            }
        }
    }

    //关闭加载窗
    fun closeLoading() {
        // postValue lets this be called from a background thread. It resets the counter to 0 no
        // matter how many loads are still pending.
        isShowLoading.postValue(0)
    }

    //隐藏一个数据加载
    fun hideLoading() {
        // The update runs on the UI thread because setValue requires the main thread. The counter
        // is set to 0 in onCreate, so it is not null here.
        runOnUiThread { isShowLoading.value = isShowLoading.value!! - 1 }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When providerVMClass returns null, viewModel stays uninitialised. This is why onDestroy
        // checks isInitialized.
        initVM()
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        // The loading dialog must exist before the observers are registered, because the first
        // delivery of 0 calls hideLoadingDialog.
        loadingDialog = LoadingDialog(this)
        isShowLoading.value = 0
        isShowError.value = 0
        setNetListener()
        initView()
        initData()
        setListener()
        startObserve()
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) viewModel.let {
            lifecycle.removeObserver(it)
        }
        super.onDestroy()
        compositeDisposable.clear()
        // This dismisses the loading dialog in case it is still showing while the activity is
        // destroyed.
        hideLoadingDialog()
    }

    override fun onStart() {
        super.onStart()
        NetStatusBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        NetStatusBus.getInstance().unregister(this)
    }

    //业务 获取数据
    abstract fun initData()

    //业务 初始化试图
    abstract fun initView()

    //业务 设置监听
    abstract fun setListener()

    //设置加载数量
    fun setNetworkNum(num: Int) {
        isShowLoading.value = num
    }

    //业务 开始观察数据
    open fun startObserve() {}

    //业务 重新获取数据
    open fun getData() {}

    //有无viewmodel
    open fun providerVMClass(): Class<VM>? = null
}
