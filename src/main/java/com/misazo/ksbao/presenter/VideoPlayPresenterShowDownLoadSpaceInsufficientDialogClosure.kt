package com.misazo.ksbao.presenter

import android.view.View

object VideoPlayPresenterShowDownLoadSpaceInsufficientDialogClosure : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
