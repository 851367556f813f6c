/* Stand-in for the customer-service SDK's themed drawables: a rounded button of the theme's colour. */
package com.qiyukf.unicorn.theme;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ThemeDrawables {
    public static Drawable createButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(8);
        return drawable;
    }
}
