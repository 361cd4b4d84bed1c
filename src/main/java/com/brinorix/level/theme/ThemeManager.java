package com.brinorix.level.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.angke.brinorix.baseutil.AppConfig;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.news.tools.ApplicationUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered ThemeAware listeners and tells them the theme. A listener is always called
 * on the main thread: directly when the caller is on it, posted otherwise.
 */
public class ThemeManager {
    private static ThemeManager instance;

    /**
     * Copy-on-write lets changeTheme iterate while listeners register or unregister, even from
     * inside a callback.
     */
    private final CopyOnWriteArrayList<ThemeAware> listeners = new CopyOnWriteArrayList<ThemeAware>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public void register(ThemeAware listener) {
        // addIfAbsent means a listener registered twice is still called only once per change.
        listeners.addIfAbsent(listener);
    }

    public void unregister(ThemeAware listener) {
        listeners.remove(listener);
    }

    /**
     * Applies the theme to one listener only; nothing is saved.
     */
    public void applyTheme(Context context, final ThemeAware listener, final AppTheme theme) {
        // On the main thread the update runs before this method returns. From other threads it
        // runs later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.updateUITheme(theme);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.updateUITheme(theme);
                }
            });
        }
    }

    /**
     * Saves the colour theme (GUOQING, the flag overlay, is never saved as the theme) and then tells
     * every registered listener.
     */
    public void changeTheme(Context context, AppTheme theme) {
        // GUOQING only toggles the flag, so saving it would replace the user's colour theme.
        if (theme != AppTheme.GUOQING) {
            ApplicationUtils.getInstance().saveInt(AppConfig.getInstance().THEMEINDEX, theme.ordinal());
        }
        for (ThemeAware listener : listeners) {
            applyTheme(context, listener, theme);
        }
    }
}
