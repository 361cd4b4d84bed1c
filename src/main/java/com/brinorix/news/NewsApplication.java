/*
 * Application subclass that publishes itself through a static field once created and keeps a login
 * counter in private shared preferences, removing one stored key on the first recorded login.
 */
package com.brinorix.news;

import android.app.Application;
import android.content.SharedPreferences;

public class NewsApplication extends Application {
    public static NewsApplication currentInstance;

    public NewsApplication() {
    }

    /**
     * Both commits write synchronously; the first-login removal is committed before the counter is
     * read back and incremented.
     */
    public void recordLogin() {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("supercompass", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        if (sharedPreferences.getInt("loginCount", 0) == 0) {
            editor.remove("beijingtupian");
            editor.commit();
        }
        int loginCount = sharedPreferences.getInt("loginCount", 0);
        loginCount++;
        // Wraps to 7 instead of storing Integer.MAX_VALUE, so the next increment cannot overflow
        // and the count stays above zero.
        if (loginCount == Integer.MAX_VALUE) {
            loginCount = 7;
        }
        editor.putInt("loginCount", loginCount);
        editor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // currentInstance stays null until onCreate runs.
        currentInstance = (NewsApplication) this.getApplicationContext();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
