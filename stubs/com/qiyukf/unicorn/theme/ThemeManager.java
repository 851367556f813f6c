/* Stand-in for the customer-service SDK's theme manager: a custom theme is on once the host sets one. */
package com.qiyukf.unicorn.theme;

import com.qiyukf.unicorn.config.ThemeConfig;

public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    public ThemeConfig themeConfig;

    public static ThemeManager getInstance() {
        return instance;
    }

    public boolean isCustomThemeEnabled() {
        return themeConfig != null;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }
}
