/* Stand-in for the customer-service UI kit's picker check box: green when checked, pale when not. */
package com.qiyukf.nim.uikit.common.media.picker.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CheckboxImageView extends ImageView {
    public CheckboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setActivated(checked);
        setBackgroundColor(checked ? 0xFF2E9E4F : 0x99FFFFFF);
    }
}
