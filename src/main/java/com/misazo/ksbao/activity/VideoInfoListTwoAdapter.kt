/*
 * Fills video list rows through ItemVideoInfoListTwoBinding, setting the AbaseBean as itemData and
 * executing pending bindings immediately so the row reflects the new item before drawing; a null
 * binding is skipped.
 */
package com.misazo.ksbao.activity

import com.misazo.ksbao.adapter.DataBindingAdapterB
import com.misazo.ksbao.databinding.ItemVideoInfoListTwoBinding
import com.misazo.ksbao.entity.AbaseBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoInfoListTwoAdapter(private val clickList: IntArray?, layoutResId: Int, ids: IntArray) : DataBindingAdapterB<AbaseBean>(layoutResId, ids) {
    override fun convert(helper: BaseViewHolder, item: AbaseBean) {
        val binding = helper.getBinding<ItemVideoInfoListTwoBinding>()
        if (binding != null) {
            binding.itemData = item
            binding.executePendingBindings()
        }

    }

}
