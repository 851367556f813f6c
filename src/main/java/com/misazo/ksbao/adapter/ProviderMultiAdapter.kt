/*
 * Multi-type list adapter that hands layout and binding to two item providers, picking one per row
 * from the item's id.
 */
package com.misazo.ksbao.adapter

import com.misazo.ksbao.entity.AbaseBean
import com.misazo.ksbao.provider.OneItemProvider
import com.misazo.ksbao.provider.TwoItemProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter

class ProviderMultiAdapter : BaseProviderMultiAdapter<AbaseBean>() {
    init {
        addItemProvider(OneItemProvider())
        addItemProvider(TwoItemProvider())
    }
    override fun getItemType(data: List<AbaseBean>, position: Int): Int {
        // The bean's id is used directly as the view type, so it must equal the item type declared
        // by one of the providers added above.
        return data[position].id
    }

}
