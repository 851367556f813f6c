/*
 * A click listener, shared as a single object, whose click does nothing.
 */
package com.misazo.ksbao.presenter

import android.view.View

object SpaceInsufficientConfirmListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
