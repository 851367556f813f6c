/*
 * Binds each AbaseBean row into an ItemVideoInfoListBinding: the item becomes the binding's
 * itemData and pending bindings run at once, so recycled rows show fresh values; rows without that
 * binding are left untouched.
 */
package com.misazo.ksbao.activity

import com.misazo.ksbao.adapter.DataBindingAdapterB
import com.misazo.ksbao.databinding.ItemVideoInfoListBinding
import com.misazo.ksbao.entity.AbaseBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoInfoListOneAdapter(layoutResId: Int, ids: IntArray) : DataBindingAdapterB<AbaseBean>(layoutResId, ids) {
    override fun convert(helper: BaseViewHolder, item: AbaseBean) {
        val binding = helper.getBinding<ItemVideoInfoListBinding>()
        if (null != binding) {
            binding.itemData = item
            binding.executePendingBindings()
        }
    }
}
