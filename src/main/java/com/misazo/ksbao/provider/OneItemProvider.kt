/*
 * Renders a list row whose name holds HTML into one TextView, with MImageGetter loading any
 * embedded images for that view; it serves the type-1 rows of a multi-type adapter and leaves
 * clicks to the base provider.
 */
package com.misazo.ksbao.provider

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView

import com.misazo.ksbao.R
import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.util.MImageGetter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OneItemProvider : BaseItemProvider<AbaseBean>() {
    override val itemViewType: Int
        get() = 0x00000001

    override val layoutId: Int
        get() = R.layout.item_one_provider

    override fun convert(helper: BaseViewHolder, data: AbaseBean) {
        val tv = helper.getView<TextView>(R.id.one_namea)
        val html = data.name

        // The cast requires the adapter's context to be an Activity; any other context throws
        // here.
        val imageGetter = MImageGetter(tv, context as Activity)
        val spanned = Html.fromHtml(html, imageGetter, null)
        tv.text = spanned
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: AbaseBean, position: Int) {
        super.onClick(helper, view, data, position)
    }

}
