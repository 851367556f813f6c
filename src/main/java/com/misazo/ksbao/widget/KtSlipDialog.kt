/*
 * Builds two kinds of modal dialog through static helpers. getCurrentDialog configures a
 * CustomAlertDialog from optional arguments and returns it without showing it. showAgreementDialog
 * shows a non-cancelable platform AlertDialog at once, then fills its title with styled, partly
 * clickable text and connects two views to the caller's accept and refuse listeners.
 */
package com.misazo.ksbao.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.misazo.ksbao.R
import com.blankj.utilcode.util.SpanUtils

class KtSlipDialog {

    companion object {

        /**
         * An empty title or msg skips that setter. A color of 0 means "use the fixed default", so
         * 0 itself can never be passed as a button color. The default listeners do nothing.
         */
        fun getCurrentDialog(
            context: Context,
            isClose: Boolean = true,
            title: String = "",
            msg: String = "",
            isShowp: Boolean = true,
            pStr: String = "确定",
            pColor: Int = 0,
            pListener: View.OnClickListener = View.OnClickListener { },
            isShown: Boolean = true,
            nStr: String = "取消",
            nColor: Int = 0,
            nListener: View.OnClickListener = View.OnClickListener { }
        ): CustomAlertDialog {
            // The setters below configure the object that builder(isClose) returns, and that same
            // object is returned to the caller.
            val dialog = CustomAlertDialog(context).builder(isClose)
            if (title.length > 0) dialog.setTitle(title)
            if (msg.length > 0) dialog.setMsg(msg)
            // The else belongs to the inner if, so when isShowp is false no positive button is
            // added. For example, pColor = 0 selects #5BB8FF, while any non-zero color value is
            // passed through unchanged.
            if (isShowp) if (pColor != 0) dialog.setPositiveButton(
                pStr,
                pColor,
                pListener
            ) else dialog.setPositiveButton(
                pStr, Color.parseColor("#5BB8FF"), pListener
            )
            if (isShown) {
                if (nColor != 0) dialog.setNegativeButton(
                    nStr, nColor, nListener
                ) else dialog.setNegativeButton(nStr, Color.parseColor("#999999"), nListener)
            }
            return dialog
        }

        fun showAgreementDialog(
            mContext: Activity,
            agreementSpan: ClickableSpan,
            privacySpan: ClickableSpan,
            acceptListener: View.OnClickListener,
            refuseListener: View.OnClickListener
        ): AlertDialog {
            // With a null parent, the layout's root gets no layout params from a container.
            val view = View.inflate(mContext, R.layout.dialog_vi_agreement_two, null)
            val builder = AlertDialog.Builder(mContext)
            builder.setCancelable(false)
            builder.setView(view)
            // show() runs before the window is touched, so the window already exists when the !!
            // dereference runs.
            val dialog = builder.show()
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val tvTitle = view.findViewById<TextView>(R.id.dial_tv_title)
            val btnContent = view.findViewById<TextView>(R.id.dial_btn_content)
            val tvContent = view.findViewById<TextView>(R.id.dial_tv_content)
            // Only the two bracketed titles carry click spans, with agreementSpan and privacySpan
            // on white backgrounds. The surrounding text is 14 dp in textColor3. create() writes
            // the result into tvTitle.
            SpanUtils.with(tvTitle)
                .append("感谢您信任并使用考试宝典，在您使用考试宝典服务前，请认真阅读")
                .setFontSize(14, true)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.textColor3))
                .append("《考试宝典使用协议》")
                .setBackgroundColor(Color.WHITE)
                .setClickSpan(agreementSpan)
                .append("《隐私政策》")
                .setBackgroundColor(Color.WHITE)
                .setClickSpan(privacySpan)
                .appendLine("，以了解用户权利义务和个人信息处理规则。如您同意前述协议和以下内容，请点击“同意”开始使用我们的产品和服务。")
                .setFontSize(14, true)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.textColor3))
                .appendLine("").appendLine(
                    "1.当您进行注册登录时，我们会收集您的手机号和验证信息。\n" +
                            "2.当您进行试题反馈和修改头像时，我们将申请使用您相册或相机权限，但我们不会主动读取。\n" +
                            "3.当您需要电话联系客服时，我们将申请使用您拨打电话的权利。联系在线客服时，为了后续服务会收集您的电话号码。\n" +
                            "4.当您在面审答辩功能中使用语音答题时，我们将申请使用麦克风功能，但我们不会主动调用且答题过程外我们不会使用麦克风功能\n" +
                            "5.为了您更好的体验，我们会定时发送更新，当您选择更新时，我们会使用您的SD卡存储安装文件。\n" +
                            "6.当您购买的重学或退费服务的产品时，我们需要您主动提供真实的身份信息。\n" +
                            "7.当您在产品内购买商品或服务时，我们会获得必要的支付信息。若购买的产品内包含需邮寄物品，需要您主动提供个人信息和地址。\n" +
                            "8.为了更好的向您推荐优质学习内容或活动，我们会获取产品内账号、产品内购买信息和您的手机设备信息。\n" +
                            "9.您可以在系统中撤回授权，或进入APP内在我的-设置-账号与安全-授权管理中取消授权。"
                ).setFontSize(14, true)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.textColor3)).create()
            // Neither listener is wrapped to dismiss the dialog. Because setCancelable(false)
            // blocks the back key and outside taps, closing the dialog is left to these listeners.
            btnContent.setOnClickListener(acceptListener)
            tvContent.setOnClickListener(refuseListener)
            return dialog
        }
    }
}
