/*
 * Builds a two-button alert dialog through a fluent API. builder must be called first, because it
 * inflates the layout and creates the Dialog that every other method uses. The setters then fill
 * in the title, the message and the buttons, and show displays the dialog.
 */
package com.misazo.ksbao.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.misazo.ksbao.R

/**
 * 提示弹窗：标题、内容和两个按钮，点击按钮后关闭
 */
class CustomAlertDialog(private val context: Context) {
    private lateinit var dialog: Dialog
    private lateinit var txtTitle: TextView
    private lateinit var txtMsg: TextView
    private lateinit var btnPos: TextView
    private lateinit var btnNeg: TextView

    /**
     * isClose decides whether the dialog can be cancelled with the back key.
     */
    fun builder(isClose: Boolean = true): CustomAlertDialog {
        val view = View.inflate(context, R.layout.view_alert_dialog, null)
        txtTitle = view.findViewById(R.id.txt_title)
        txtMsg = view.findViewById(R.id.txt_msg)
        btnPos = view.findViewById(R.id.btn_pos)
        btnNeg = view.findViewById(R.id.btn_neg)
        dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(isClose)
        return this
    }

    fun setTitle(title: String): CustomAlertDialog {
        txtTitle.text = title
        txtTitle.visibility = View.VISIBLE
        return this
    }

    fun setMsg(msg: String): CustomAlertDialog {
        txtMsg.text = msg
        txtMsg.visibility = View.VISIBLE
        return this
    }

    /**
     * The default text color for the positive button is #5BB8FF.
     */
    fun setPositiveButton(text: String, listener: View.OnClickListener) =
        setPositiveButton(text, Color.parseColor("#5BB8FF"), listener)

    fun setPositiveButton(text: String, color: Int, listener: View.OnClickListener) =
        setButton(btnPos, text, color, listener)

    /**
     * The default text color for the negative button is #999999.
     */
    fun setNegativeButton(text: String, listener: View.OnClickListener) =
        setNegativeButton(text, Color.parseColor("#999999"), listener)

    fun setNegativeButton(text: String, color: Int, listener: View.OnClickListener) =
        setButton(btnNeg, text, color, listener)

    private fun setButton(button: TextView, text: String, color: Int, listener: View.OnClickListener): CustomAlertDialog {
        button.text = text
        button.setTextColor(color)
        button.visibility = View.VISIBLE
        // The caller's listener runs before the dismiss, so it can still read the dialog's views;
        // each button click closes the dialog.
        button.setOnClickListener {
            listener.onClick(it)
            dialog.dismiss()
        }
        return this
    }

    fun show() {
        dialog.show()
    }

    fun hide() {
        // hide keeps the dialog for a later show, unlike the dismiss that runs on button clicks.
        dialog.hide()
    }
}
