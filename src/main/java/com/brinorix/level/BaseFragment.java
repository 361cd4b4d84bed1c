/*
 * Base fragment that ties EventBus registration and page statistics to visibility, and supplies
 * helpers that put resource images on views. onCreate makes the fragment its own visibility
 * listener, so changes arrive at onFragmentVisibilityChanged, which calls setPaused only when the
 * state flips. setPaused pairs StatService page start and end calls through isClosedPageStart and
 * registers or unregisters the fragment on EventBus. The bitmap helpers record drawables in
 * drawableCache, which exists only between onCreateView and onDestroyView, and an optional timer
 * posts reset events while the fragment is visible.
 */
package com.brinorix.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.angke.brinorix.baseutil.AppLogger;
import com.baidu.mobstat.StatService;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.BlankHolder;
import com.brinorix.news.model.ResetEvent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends LazyFragment {
    /**
     * Simple name of the runtime subclass, used as the StatService page name and checked against
     * CompassBaseFragment.
     */
    private final String name = getClass().getSimpleName();
    public NewsApplication mApplication = NewsApplication.currentInstance;
    public boolean isPrepared = false;
    public float density;

    /**
     * Drawables made by the two bitmap helpers, keyed by flag; values are weak references so the
     * cache does not keep them alive, and a repeated flag replaces the earlier entry.
     */
    private WeakHashMap<String, WeakReference<BitmapDrawable>> drawableCache;

    /**
     * A bounds-only pass reads the source size, then the real decode uses inSampleSize =
     * sourceWidth / viewWidth in integer division. Example: a 1080x1920 image in a 300-wide view
     * gives 1080/300 = 3 and a stored height of 300*1920/1080 = 533. A source narrower than the
     * view gives 0, which BitmapFactory treats as 1.
     */
    private Bitmap decodeScaledBitmap(Context context, ImageView background, int resId) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, op);
        // 获取原图的高度/宽度
        if (background.getWidth() != 0) {
            // The sample size is taken from the source width, before outWidth is set to the view's.
            op.inSampleSize = op.outWidth / background.getWidth();
            int height = background.getWidth() * op.outHeight / op.outWidth;
            op.outWidth = background.getWidth();
            op.outHeight = height;
        } else {
            op.inSampleSize = 1;
        }
        op.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, op);
    }

    /**
     * Null until the first visibility change, then true while hidden and false while visible; also
     * read on the timer thread.
     */
    private Boolean isPaused = null;

    public Boolean isPaused() {
        return isPaused;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        density = mApplication.getResources().getDisplayMetrics().density;
        super.setOnVisibilityChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created per view, so the drawable helpers may only run after this point and before
        // onDestroyView nulls it.
        drawableCache = new WeakHashMap<String, WeakReference<BitmapDrawable>>();
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        isPrepared = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        drawableCache.clear();
        drawableCache = null;
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        // Runs on the first change and whenever visibility disagrees with the stored state: with
        // isPaused false, visible=false gives false==false and pauses, while visible=true is
        // skipped as a repeat.
        if (isPaused == null || (visible == isPaused)) {
            setPaused(!visible);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void setBackgroundDrawable(Context context, View view, String flag,
                                         int imageViewId) {
        Bitmap bitmap = null;
        try {
            // Decodes at full resolution with no sampling, unlike setImageDrawable.
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    imageViewId);
        } catch (OutOfMemoryError e) {
            AppLogger.getInstance().d("getSDCardImageBitmapByUrl", "OutOfMemoryError");
            System.gc();
            System.runFinalization();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable bmd = new BitmapDrawable(context.getResources(),
                    bitmap);
            view.setBackground(bmd);
            drawableCache.put(flag, new WeakReference<>(bmd));
        }
    }

    /**
     * The framework loads the resource; context and flag are ignored and nothing enters
     * drawableCache.
     */
    protected void setBackgroundRes(Context context, View view, String flag,
                                    int imageViewId) {
        view.setBackgroundResource(imageViewId);
    }

    protected void setImageDrawable(Context context, ImageView imageView, String flag,
                                    int imageViewId) {
        Bitmap bitmap = null;
        try {
            bitmap = decodeScaledBitmap(context, imageView,
                    imageViewId);
        } catch (OutOfMemoryError e) {
            AppLogger.getInstance().d("getSDCardImageBitmapByUrl", "OutOfMemoryError");
            System.gc();
            System.runFinalization();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable bmd = new BitmapDrawable(context.getResources(),
                    bitmap);
            imageView.setImageDrawable(bmd);
            drawableCache.put(flag, new WeakReference<>(bmd));
        }
    }

    protected void setImageRes(Context context, ImageView imageView, String flag,
                               int imageViewId) {
        imageView.setImageResource(imageViewId);
    }

    public void setPaused(Boolean paused) {
        AppLogger.getInstance().d("setpaused",getClass().getSimpleName()+"---"+(paused == null || paused ? "GONE" : "Visible"));
        // Statistics run only on a real change; isClosedPageStart matches each onPageStart with at
        // most one onPageEnd, and exceptions are discarded so the state update below still
        // happens.
        if (paused != null && isPaused != paused) {
            try {
                if (!paused) {
                    if (!name.equalsIgnoreCase("CompassBaseFragment") && !isClosedPageStart) {
                        StatService.onPageStart(getActivity(), name);
                        isClosedPageStart = true;
                    }
                } else {
                    if (!name.equalsIgnoreCase("CompassBaseFragment") && isClosedPageStart) {
                        StatService.onPageEnd(getActivity(), name);
                        isClosedPageStart = false;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Stored even when null; a null value resets the state without touching EventBus
        // registration.
        isPaused = paused;
        if (paused != null) {
            // Paused fragments stop receiving events and resumed ones start again, on top of the
            // registration made in onCreate.
            if (paused) {
                unregisterEventBus();
            } else {
                registerEventBus();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private Timer getLocationTimer;
    private TimerTask getLocationTimeTask;

    /**
     * 开启定时器
     */
    protected void startTimer() {
        // Task and timer are each built at most once, so repeated calls do not stack schedules
        // until stopTimer clears them.
        if (getLocationTimeTask == null) {
            getLocationTimeTask = new TimerTask() {
                @Override
                public void run() {
                    // A null state, before the first visibility change, counts as not visible, so
                    // nothing is posted.
                    if (isPaused != null && !isPaused) {
                        ResetEvent.postReset();
                    }
                }
            };
        }
        if (getLocationTimer == null) {
            getLocationTimer = new Timer("getLocationTimer");
            // First run 5000 ms after start, then every 8000 ms.
            getLocationTimer.schedule(getLocationTimeTask, 5000, 8000);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 停止定时器
     */
    protected void stopTimer() {
        if (getLocationTimer != null) {
            getLocationTimer.cancel();
            if (getLocationTimeTask != null) {
                getLocationTimeTask.cancel();
            }
            // Nulled because a cancelled Timer cannot be scheduled again, so startTimer builds
            // fresh ones.
            getLocationTimer = null;
            getLocationTimeTask = null;
        }
    }
    
    /**
     * 注销eventbus
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BlankHolder event) {
    }
}
