package com.misazo.ksbao.activity

import android.view.View

object MainActivityClearDialogClosure2 : View.OnClickListener {
	override fun onClick(view: View?) {
	}
}
