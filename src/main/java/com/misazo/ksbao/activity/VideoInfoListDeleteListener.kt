/*
 * Asks for confirmation, then removes every selected video in the activity's current list. Items
 * of course type 2 first announce their removal on EventBus. Each selected item is then dropped
 * from the download records and its video and picture files are deleted. Cancel does nothing.
 */
package com.misazo.ksbao.activity

import android.view.View
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.EventOneBean
import com.misazo.ksbao.util.KtStringUtil
import com.misazo.ksbao.util.VideoDownloadUtil
import com.misazo.ksbao.widget.CustomAlertDialog
import com.norvetec.baodian.utils.KtFileUtil
import org.greenrobot.eventbus.EventBus

/**
 * 确认后删除所有选中的视频及其文件
 */
class VideoInfoListDeleteListener(private val activity: VideoInfoListActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        CustomAlertDialog(activity.context).builder().setMsg(
                "确认删除所选视频")
                .setPositiveButton(activity.resources.getString(R.string.alivc_dialog_sure)
                ) {
                    // Works on the list held in the view model's uiData; when that value is null
                    // nothing is deleted, and the list itself is not modified here.
                    activity.viewModel.uiData.value?.forEach {
                        if (it.isSelect.get()) { //选中的视频
                            if (it.courseType == 2) {
                                // The event carries the tag "VideoInfoListActivity", the time "3"
                                // and the item's longTime as its id; longTime is also the key
                                // passed to removeDataForId below.
                                val eventOneBean = EventOneBean()
                                eventOneBean.tag = "VideoInfoListActivity"
                                eventOneBean.time = "3"
                                eventOneBean.id = it.longTime
                                EventBus.getDefault().post(eventOneBean)
                            }
                            VideoDownloadUtil.removeDataForId(it.longTime)
                            // Files are located by functionPoint, label and the name taken from
                            // the item's url path.
                            KtFileUtil.deleteVideoAndPicture(it.functionPoint, it.label, KtStringUtil.getNameForPath(it.url))
                        }
                    }
                }
                .setNegativeButton(activity.resources.getString(R.string.alivc_dialog_cancle)) {}

                .show()
    }
}
