/* Stand-in for the customer-service SDK's theme settings. */
package com.qiyukf.unicorn.config;

public class ThemeConfig {
    private final int themeColor;

    public ThemeConfig(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getThemeColor() {
        return themeColor;
    }
}
