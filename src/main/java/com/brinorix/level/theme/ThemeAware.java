package com.brinorix.level.theme;

/**
 * A screen part that follows the app theme. ThemeManager calls updateUITheme on the main thread.
 */
public interface ThemeAware {

    /**
     * The colour themes. The ordinal of the chosen one is saved under "THEMEINDEX". GUOQING is not a
     * colour theme: it only asks the listener to show or hide the national-day flag.
     */
    enum AppTheme {
        /**
         * The saved theme is an ordinal, so reordering changes what a stored index means. New
         * themes go at the end.
         */
        SILVER, THEMEOLD, THEMEYELLOW, GUOQING
    }

    void updateUITheme(AppTheme theme);
}
