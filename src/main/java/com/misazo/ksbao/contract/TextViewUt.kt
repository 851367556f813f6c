/*
 * Callback contract through which an implementer receives a TextView to configure.
 */
package com.misazo.ksbao.contract

import android.widget.TextView

interface TextViewUt{
    fun setView(textView: TextView)
}
