/*
 * Binds each video-management row: tag, name and label text, a rounded icon loaded by Glide, and a
 * separator line shown only for the item named 缓存任务. A tag header is shown only when a row starts
 * a new tag group.
 */
package com.misazo.ksbao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.VideoBaseBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoManagementAdapter : BaseQuickAdapter<VideoBaseBean, BaseViewHolder>(R.layout.item_video_management) {
    override fun convert(helper: BaseViewHolder, item: VideoBaseBean) {
        helper.getView<TextView>(R.id.video_management_tv_tag).text = item.tag
        helper.getView<TextView>(R.id.video_management_tv_name).text = item.currentName
        helper.getView<TextView>(R.id.video_management_tv_label).text = item.label

        // RoundedCorners(10) rounds the icon corners with a radius of 10 pixels before it is
        // shown.
        Glide.with(context).load(item.resourceId)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                .into(helper.getView<ImageView>(R.id.video_management_iv_ic))

        if (item.currentName == "缓存任务"){
            helper.getView<ImageView>(R.id.video_management_iv_line).visibility = View.VISIBLE
        } else{
            helper.getView<ImageView>(R.id.video_management_iv_line).visibility = View.GONE
        }

        // The block below sets the tag visibility again for every row, so this last-row rule never
        // decides the final state.
        if (helper.adapterPosition == data.size -1 ){
            helper.getView<TextView>(R.id.video_management_tv_tag).visibility = View.GONE
        } else{
            helper.getView<TextView>(R.id.video_management_tv_tag).visibility = View.VISIBLE
        }
        // Example: tags A, A, B give visible, hidden, visible. The first row always shows its tag
        // because it has no previous row.
        if (helper.adapterPosition == 0) {
            helper.getView<TextView>(R.id.video_management_tv_tag).visibility = View.VISIBLE
        } else if (data[helper.adapterPosition].tag == data[helper.adapterPosition - 1].tag) {
            // 和上一个item的tag一样，隐藏当前的tag
            helper.getView<TextView>(R.id.video_management_tv_tag).visibility = View.GONE
        } else { // 和上一个item的tag不一样，显示当前的tag
            helper.getView<TextView>(R.id.video_management_tv_tag).visibility = View.VISIBLE
        }
    }
}
