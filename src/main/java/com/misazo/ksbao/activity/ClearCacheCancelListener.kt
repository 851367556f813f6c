/*
 * Click handler that does nothing, used as the cancel action of the clear-cache dialog.
 */
package com.misazo.ksbao.activity

import android.view.View

object ClearCacheCancelListener : View.OnClickListener {
	override fun onClick(view: View?) {
	}
}
