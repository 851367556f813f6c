/*
 * Base adapter for single-layout lists. It registers optional child-click view ids when it is
 * constructed and attaches a data-binding object to each item view as its holder is created.
 */
package com.misazo.ksbao.adapter

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class DataBindingAdapterB<T>(layoutResId: Int, private val clickList: IntArray?) :
        BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    init {
        // A null list registers no child views, so no child-click callbacks fire.
        if (clickList != null) {
            addChildClickViewIds(*clickList)
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val binding: ViewDataBinding? = DataBindingUtil.bind(viewHolder.itemView)
    }
}
