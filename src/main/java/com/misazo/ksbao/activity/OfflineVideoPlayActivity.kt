/*
 * Plays a video file stored on the device, described by an AbaseBean passed in the launching
 * intent, and lets the user delete that download. initView must run before initData, because
 * initData reads both the binding and the bean that initView sets; initData then resolves the file
 * path that onStart needs. onStart sets the player's source and listeners the first time a path is
 * available. onResume, onConfigurationChanged and the back key keep the player's size, fullscreen
 * flags and toolbar in line with the current orientation.
 */
package com.misazo.ksbao.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.aliyun.player.source.UrlSource
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.aliyunplayer.util.AliyunScreenMode
import com.misazo.aliyunplayer.view.control.ControlView
import com.misazo.ksbao.R
import com.misazo.ksbao.databinding.ActivityOfflineVideoPlayBinding
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.viewmodel.OfflineVideoPlayViewModel
import com.misazo.ksbao.widget.KtSlipDialog
import com.blankj.utilcode.util.ScreenUtils
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import com.norvetec.baodian.utils.KtFileUtil

import timber.log.Timber

class OfflineVideoPlayActivity : BaseActivityB<OfflineVideoPlayViewModel>(){

    internal lateinit var binding: ActivityOfflineVideoPlayBinding
    /**
     * Stays empty until initData resolves it, and onStart skips all player setup while it is
     * empty.
     */
    private var videoPash: String =""
    /**
     * Ensures the source and listeners are attached only once, even though onStart runs every time
     * the activity returns to the foreground.
     */
    private var sourceSet = false
    internal lateinit var videoBaseBean: AbaseBean
    /**
     * Activity reference that the delete dialog is built with.
     */
    internal var context = this@OfflineVideoPlayActivity
    override fun setListener() {
    }

    override fun initData() {
        binding.toolbar.setTitle(videoBaseBean.name)
        binding.toolbar.toolbarLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The local path is derived only from the bean's label.
        videoPash = KtFileUtil.getVideoPash(videoBaseBean.label)


    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_offline_video_play)
        // The extra key comes from a string resource, and the cast throws if the extra is absent
        // or of another type.
        videoBaseBean=  intent.getSerializableExtra(resources.getString(R.string.intent_tag_data)) as AbaseBean



    }

     override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation is handled in place, so the layout is recomputed here instead of through
        // recreation.
        updatePlayerViewMode()

    }

    override fun onDestroy() {
        super.onDestroy()
      // Releases the player after the activity's own teardown.
      binding.videoPlay.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action === KeyEvent.ACTION_DOWN) {
            // Only the first back press is handled, not auto-repeats.
            if (keyCode === KeyEvent.KEYCODE_BACK && event.repeatCount === 0) {
                val orientation = resources.configuration.orientation
                // In landscape, back shrinks the player and returns true so the activity stays
                // open; in portrait the press falls through to the default handling.
                if (orientation === Configuration.ORIENTATION_LANDSCAPE) {
                    binding.videoPlay.changeScreenMode(AliyunScreenMode.Small, false);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN )
                    binding.videoPlay.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    var param = binding.videoPlay.layoutParams as ConstraintLayout.LayoutParams

                    // Restores a 16:9 box: a screen width of 1080 gives 1080 * 9 / 16 = 607.5,
                    // truncated to 607.
                    param.height = (ScreenUtils.getScreenWidth() * 9f / 16).toInt()
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT
                    return true
                }
            }

        }

        return super.onKeyDown(keyCode, event)
    }
    private fun getCurrentBrightValue(): Int {
        var curBrightness = 0
        try {
            // Reads the system brightness setting, falling back to 255 if it is unset; if the read
            // throws, 0 is returned.
            curBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return curBrightness
    }

    override fun onResume() {
        super.onResume()
        updatePlayerViewMode()
        if (binding.videoPlay != null) {
           binding.videoPlay.onResume()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs only once a path exists and no source has been set yet; the flag is set first, so a
        // later onStart does not repeat this work.
        if (videoPash.isNotEmpty() && !sourceSet) {
            sourceSet = true
           binding.videoPlay.setAutoPlay(true)
           binding.videoPlay.setScreenBrightness(getCurrentBrightValue())
            val source = UrlSource()
            source.uri = videoPash
            binding.videoPlay.setLocalSource(source)
            binding.videoPlay.controlView.updateTopRightImg(2)

            binding.videoPlay.setOnShowMoreClickListener(object : ControlView.OnShowMoreClickListener {
                override fun showMore() {
                    // The dialog appears only when the control view reports download state 2; in
                    // any other state the tap does nothing.
                    if (binding.videoPlay.controlView.downloadState == 2) {
                        KtSlipDialog.getCurrentDialog(
                            context,false,"",resources.getString(R.string.video_play_download_delete)
                            ,true,"继续",0,object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // The saved download record is removed before its files are
                                    // deleted, and the activity then closes because the file it is
                                    // playing is gone.
                                    VideoDownloadUtil.removeDataForId(videoBaseBean.longTime)
                                    val functionPoint: String = videoBaseBean.functionPoint
                                    val label: String = videoBaseBean.label
                                    val url: String = videoBaseBean.url
                                    KtFileUtil.deleteVideoAndPicture(
                                        functionPoint,
                                        label,
                                        KtStringUtil.getNameForPath(url)
                                    )
                                    finish()
                                }
                            }, true, resources.getString(R.string.alivc_dialog_cancle), 0, View.OnClickListener { })
                             .show()
                    }
                }

            })

            binding.videoPlay.setOnScreenBrightness(object :AliyunVodPlayerView.OnScreenBrightnessListener{
                override fun onScreenBrightness(value: Int) {
                    // Applies the gesture value to this window and also hands it back to the
                    // player.
                    setWindowBrightness(value)
                    if (binding.videoPlay != null) {
                        binding.videoPlay.setScreenBrightness(value)
                    }
                }

            })
        }


    }


    private fun updatePlayerViewMode() {
        var player_layout: View = binding.videoPlay
        val orientation = resources.configuration.orientation
        // Portrait shows the toolbar, leaves fullscreen and gives the player a 16:9 height, for
        // example 720 * 9 / 16 = 405 for a 720-pixel-wide screen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果当前不是全屏模式，则显示返回键
            binding.toolbar.toolbar.visibility = View.VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            player_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
            val param = player_layout.layoutParams as ConstraintLayout.LayoutParams
            param.height = (ScreenUtils.getScreenWidth() * 9f / 16).toInt()
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果是全屏模式，则隐藏返回键
            binding.toolbar.toolbar.visibility = View.GONE
            // Fullscreen window flags and immersive system UI are skipped on the devices listed in
            // isStrangePhone, but the player is still stretched to fill the screen.
            if (!isStrangePhone()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                player_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
            val param = player_layout.layoutParams as ConstraintLayout.LayoutParams
            param.height = ViewGroup.LayoutParams.MATCH_PARENT
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
    private fun isStrangePhone(): Boolean {
        val strangePhones = ("mx5" + "|" + "Redmi Note2" + "|" + "Z00A_1" + "|"
                + "hwH60-L02" + "|" + "hermes" + "|" + "V4" + "|" + "m1metal")
        var result = false
        val mModel = Build.DEVICE
        // The regex splits on a literal pipe; dropLastWhile removes any trailing empty entries.
        val split = strangePhones.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (model in split) {
            // Compares against Build.DEVICE without regard to case and stops at the first match.
            if (model.equals(mModel, ignoreCase = true)) {
                result = true
                break
            }
        }
        // Two codenames count only when the manufacturer also matches, so the same codename from a
        // different maker yields false.
        if ("V4".equals(mModel, ignoreCase = true)) {
            result = Build.MANUFACTURER.equals("Meitu", ignoreCase = true)
        } else if ("m1metal".equals(mModel, ignoreCase = true)) {
            result = Build.MANUFACTURER.equals("Meizu", ignoreCase = true)
        }
        return result
    }
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        // The value is read as a percentage: 100 gives full brightness 1.0 and 50 gives 0.5.
        lp.screenBrightness = brightness / 100.0f
        window.attributes = lp
    }


    override fun startObserve() {
        // View-model errors are only logged and are not shown to the user.
        viewModel.errMsg.observe(this, Observer<String> {
            if (it != null) {
                Timber.e("失败    %s", it)
            }
        })
    }

    override fun providerVMClass(): Class<OfflineVideoPlayViewModel> {
        return OfflineVideoPlayViewModel::class.java
    }

    /**
     * Reacting to network changes is left empty here, since playback uses a local file.
     */
    @NetSubscribe(mode = Mode.NONE)
    @SuppressLint("MissingPermission")
    override fun brokenNetListener() {}
}
