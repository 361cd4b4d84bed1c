/*
 * Plays the raw resource record at zero volume and, each time playback ends, schedules another
 * start 20 seconds later, so it repeats while the service lives. onStartCommand creates the player
 * once and starts it, onCompletion posts the delayed restart on handler, and onDestroy cancels
 * pending restarts before releasing the player.
 */
package com.brinorix.supercompass.huawei.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.brinorix.supercompass.huawei.R;

public class ProtectService extends Service implements MediaPlayer.OnCompletionListener {

    private MediaPlayer player;
    private boolean playbackDisabled = false;

    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlayback();
            }
        }, 20000);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Pending restarts are removed first so none can reach a player that has just been
        // released.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (player == null) {
            player = MediaPlayer.create(this, R.raw.record);
            player.setVolume(0, 0);
            player.setOnCompletionListener(this);
        }

        startPlayback();
        // START_STICKY lets the system recreate the service and call onStartCommand again, where
        // the null check keeps a single player.
        return START_STICKY;
    }

    private void startPlayback() {
        if (player != null && !player.isPlaying() && !playbackDisabled) {
            player.start();
        }
    }
}
