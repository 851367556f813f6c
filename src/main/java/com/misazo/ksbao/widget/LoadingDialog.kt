/*
 * A dialog that shows only a progress bar and cannot be cancelled with the back key.
 */
package com.misazo.ksbao.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * 加载中的弹窗
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
