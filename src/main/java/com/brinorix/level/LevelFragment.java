/*
 * Hosts a spirit-level screen: it starts a LevelProvider with itself as listener, takes each
 * orientation sample in onOrientationChanged, can play a rate-limited bip through a one-stream
 * SoundPool, and posts the sample to LevelView on the main thread. Calibration is offered from
 * both a popup menu and the options menu through one dialog, and provider results come back as
 * toasts. CalibrationEvent posts from EventBus are handed to the provider on an executor.
 * setPaused starts or stops the provider and forwards the state to the view. Themes reach the view
 * through ThemeManager between onCreateView and onDestroyView.
 */
package com.brinorix.level;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.angke.brinorix.baseutil.AppConfig;
import com.angke.brinorix.baseutil.AppLogger;
import com.angke.brinorix.baseutil.SafeClickListener;
import com.bumptech.glide.Glide;
import com.brinorix.level.theme.ThemeAware;
import com.brinorix.level.theme.ThemeManager;
import com.brinorix.level.model.CalibrationEvent;
import com.brinorix.level.e.LevelProvider;
import com.brinorix.level.e.OrientationListener;
import com.brinorix.level.model.OrientationSample;
import com.brinorix.level.view.LevelView;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.news.tools.SPUtil;
import com.brinorix.news.tools.ToastUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LevelFragment extends BaseFragment implements OrientationListener, ThemeAware {
  /**
   * Only id that onCreateDialog builds a dialog for; any other id yields null.
   */
  private static final int DIALOG_CALIBRATE_ID = 1;
  private static final int TOAST_DURATION = Toast.LENGTH_LONG;
  private boolean soundEnabled;
  private long lastBip;
  private int bipRate;
  private int bipSoundID;
  private SoundPool soundPool;
  private LevelView levelView;
  private ImageView ivFlag;
  private LevelProvider provider;
  private PopupMenu popupMenu;
  /**
   * Starts true, so the first unpause reaches the view, while a first pause is not forwarded
   * because the view already counts as paused.
   */
  private boolean lastPaused=true;

  private Handler mHandler= new Handler(Looper.getMainLooper());
  /**
   * Orientation samples are moved onto the main looper through this handler before they touch the
   * view.
   */
  Handler uiHandler = new Handler(Looper.getMainLooper());


  /**
   * Builds the popup anchored on the settings button and sends clicks to menuAction. Reflection on
   * the private mPopup field forces icons to show; if the field is missing or inaccessible, the
   * exception is printed and the menu shows without forced icons.
   */
  private void createPopMenu(View v) {
    final ImageView button2 = v.findViewById(R.id.ib_setting_level);
    popupMenu = new PopupMenu(getActivity(), button2);
    Menu menu = popupMenu.getMenu();
    MenuInflater inflater = popupMenu.getMenuInflater();
    inflater.inflate(R.menu.level_menu, menu);
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        menuAction(item.getItemId());
        return false;
      }
    });


    try {
      Field field = popupMenu.getClass().getDeclaredField("mPopup");
      field.setAccessible(true);
      // 获取类的成员变量mPopup
      MenuPopupHelper helper = (MenuPopupHelper) field.get(popupMenu);

      // 给MenuPopupHelper类的成员变量mPopup设置强制显示图标
      helper.setForceShowIcon(true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Handles the same two ids as onOptionsItemSelected; other ids do nothing.
   */
  private void menuAction(int itemId) {
    if (itemId == R.id.calibrate) {
      onCreateDialog(DIALOG_CALIBRATE_ID);
    } else if (itemId == R.id.preferences) {
      startActivity(new Intent(getActivity(), LevelPreferences.class));
    }
  }

  /**
   * Requires provider to be set, as initProvider does in onCreate. It stops the provider only if
   * it is running, then releases the shared LevelProvider instance.
   */
  public void destroyProvider(){
    if (provider.isStarted()) {
      provider.stop();
    }
    LevelProvider.release();
  }
  public int getLevelViewVisibility(){
    if(levelView!=null){
      return levelView.getVisibility();
    }
    // -100 marks "no view yet" and cannot clash with the View visibility constants 0, 4 and 8.
    return -100;
  }
  /**
   * @return provider
   */
  public LevelProvider getProvider() {
    return this.provider;
  }
  /**
   * The sound preference is read only here, so a change takes effect only on the next call. If the
   * sensor is unsupported, provider stays assigned but is never started.
   */
  public void initProvider() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    provider = LevelProvider.getInstance(getActivity());
    soundEnabled = prefs.getBoolean("preference_sound", false);
    if (provider.isSupported()) {
      provider.start(this);
    } else {
      // Inform the user of no support.
      ToastUtil.getInstance().show(getText(R.string.not_supported).toString(), TOAST_DURATION);
    }
  }
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getView().findViewById(R.id.ib_setting_level).setOnClickListener(new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            popupmenu(v);
          }
        });

    // ivFlag is assigned in onCreateView, which runs before onActivityCreated, so it is non-null
    // here.
    Glide.with(getContext()).asGif().load(R.drawable.ic_flaggif).into(ivFlag);
  }
  @Override
  public void onCalibrationReset(boolean validNewCalibration) {
    ToastUtil.getInstance().show(validNewCalibration ? R.string.calibrate_restored : R.string.calibrate_failed,
            TOAST_DURATION);
  }
  @Override
  public void onCalibrationSaved(boolean validNewCalibration) {
    ToastUtil.getInstance().show(validNewCalibration ? R.string.calibrate_saved : R.string.calibrate_failed,
            TOAST_DURATION);
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppLogger.getInstance().log("LevelFragment", "LevelFragment  onCreate");
    // The provider starts before any view exists, so samples can arrive while levelView and
    // soundPool are still null; both are null-checked in onOrientationChanged.
    setHasOptionsMenu(true);
    initProvider();
    super.onCreate(savedInstanceState);
  }

  /**
   * The dialog is shown here, so callers ignore the returned value. Calibrate and Reset delegate
   * to the provider, which reports back through onCalibrationSaved or onCalibrationReset.
   */
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;

    switch (id) {
      case DIALOG_CALIBRATE_ID:
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.calibrate_title).setIcon(null).setCancelable(true).setPositiveButton(
                R.string.calibrate, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    provider.calibrate();
                  }
                }).setNegativeButton(R.string.cancel, null).setNeutralButton(R.string.reset,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    provider.resetCalibration();
                  }
                }).setMessage(R.string.calibrate_message);
        dialog = builder.create();
        dialog.show();
        break;
      default:
        break;
    }

    return dialog;
  }
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inflates the same menu resource as the popup, so both routes offer calibrate and
    // preferences.
    inflater.inflate(R.menu.level_menu, menu);
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_level, container, false);
    createPopMenu(view);

    levelView = (LevelView) view.findViewById(R.id.level);
    levelView.setLevelFragment(this);
    ivFlag = (ImageView) view.findViewById(R.id.iv_flag);

    // One stream on the ring channel, so a new bip can cut off one still playing. A pool from an
    // earlier view is released first.
    if (soundPool != null) {
      soundPool.release();
    }
    soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
    bipSoundID = soundPool.load(getActivity(), R.raw.bip, 1);
    // Minimum milliseconds between two bips, compared with the time since lastBip in
    // onOrientationChanged.
    bipRate = getResources().getInteger(R.integer.bip_rate);
    // Registration makes updateUITheme reachable; onDestroyView undoes it, so each view creation
    // registers once.
    ThemeManager.getInstance().register(this);
    // GUOQING is applied first to set the flag's visibility from its preference, then setTheme
    // applies the stored theme to the level view.
    ThemeManager.getInstance().applyTheme(NewsApplication.currentInstance, this, AppTheme.GUOQING);
    setTheme();
    super.onCreateView(inflater, container, savedInstanceState);
    return view;
  }
  @Override
  public void onDestroy() {
    // Guarded because onCreateView, which creates the pool, may not have run.
    if (soundPool != null) {
      soundPool.release();
    }
    destroyProvider();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ThemeManager.getInstance().unregister(this);
  }

  /**
   * Runs off the main thread. Pause is checked before scheduling and again inside the task because
   * it can change in between. A null pause state lets the event through at the first check but
   * drops it at the second.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventBackgroundThread(final CalibrationEvent event) {
    if(isPaused()!=null&&isPaused()) return;
    ESUtil.getInstance().executeES(new Runnable() {
      @Override
      public void run() {
        if(provider==null||null==isPaused()||isPaused()) return;
        provider.handleCalibration(event);
      }
    });
  }
  @Override
  public void onHiddenChanged(boolean hidden) {
    // Logs under the compass tag, not the level tag.
    AppLogger.getInstance().log("CompassFragment", "CompassFragment  onHiddenChanged");
    super.onHiddenChanged(hidden);
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem menu) {
    int itemId = menu.getItemId();
    if (itemId == R.id.calibrate) {
      onCreateDialog(DIALOG_CALIBRATE_ID);
      return true;
    } else if (itemId == R.id.preferences) {
      startActivity(new Intent(getActivity(), LevelPreferences.class));
      return true;
    }
    return false;
  }
  @Override
  public void onOrientationChanged(final OrientationSample orient, final float flip, final float bias, final float roll) {
    // Samples are dropped while paused; a null pause state counts as not paused.
    if(isPaused()!=null&&isPaused()) return;
    // Play a bip sound if the feature is selected
    if (soundEnabled && soundPool != null && orient.shouldBip(flip, bias, roll, provider.getBipThreshold())) {
      long now = System.currentTimeMillis();
      // lastBip starts at 0, so the first qualifying sample always plays. Example: with bipRate
      // 500, a sample 300 ms after the last bip is silent and one 600 ms after plays.
      if (now - lastBip > bipRate) {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Bip volume follows the ring stream's relative level, e.g. 3 of 7 gives about 0.43 for
        // both channels.
        float volume = streamVolumeCurrent / streamVolumeMax;
        lastBip = System.currentTimeMillis();
        soundPool.play(bipSoundID, volume, volume, 1, 0, 1.0f);
      }
    }
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        if(levelView!=null) levelView.updateOrientation(orient, flip, bias, roll);
      }});

  }
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Any exception from the superclass is discarded, so menu preparation never propagates an
    // error.
    try {
      super.onPrepareOptionsMenu(menu);
    } catch(Exception e){

    }

  }
  @Override
  public void onStart() {
    super.onStart();
  }
  @Override
  public void onStop() {
    super.onStop();
  }
  public void popupmenu(View view) {
    // popupMenu exists only after onCreateView has run createPopMenu.
    popupMenu.show();
  }
  public void setLevelViewVisibility(int visibility){
    if(levelView!=null) {
      levelView.setVisibility(visibility);
      // postInvalidate can be called from any thread and asks for a redraw after the visibility
      // change.
      levelView.postInvalidate();
    }
  }

  @Override
  public void setPaused(Boolean paused) {
    // A request matching the current state is ignored, and so is any request before isPrepared.
    // Only when the stored "fragment" value is "CompassBaseFragment", which is also the default
    // when the value is missing, does this fragment act; otherwise null is passed up.
    if(isPaused()!=null&&isPaused()==paused)return;
    if (!isPrepared) {
      return;
    }
    if(ApplicationUtils.getInstance().getString("fragment","CompassBaseFragment").equals("CompassBaseFragment")) {
      if(provider==null){
          // Lazily fetches the shared provider if initProvider has not set it.
          provider = LevelProvider.getInstance(getActivity());
      }
      if(paused){
        if(provider.isSupported() && provider.isStarted()){
          provider.stop();
        }
      }else{
        if (provider.isSupported() && !provider.isStarted()) {
          provider.start(this);
        }
        // Recovers the view reference when a view exists but levelView was never set.
        if(levelView==null && getView()!=null){
          levelView = (LevelView) getView().findViewById(R.id.level);
          levelView.setLevelFragment(this);
        }
      }
      // Forwards only real changes against lastPaused, so the view gets no repeated pause calls.
      if(levelView!=null && lastPaused!=paused){
        lastPaused=paused;
        levelView.setPausedState(paused);
      }
      super.setPaused(paused);
    }else{
      super.setPaused(null);
    }

  }

  public void setTheme(){
    // The stored theme index defaults to the SILVER ordinal; an index outside AppTheme.values()
    // would throw ArrayIndexOutOfBoundsException.
    ThemeManager.getInstance().applyTheme(NewsApplication.currentInstance,this, AppTheme.values()[ApplicationUtils.getInstance().getInt(AppConfig.getInstance().THEMEINDEX, AppTheme.SILVER.ordinal())]);
  }
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }
  @Override
  public void updateUITheme(AppTheme theme) {
    // GUOQING only toggles the flag image from its stored preference and leaves the level view's
    // theme unchanged; every other theme goes to the view if it exists.
    if (theme == AppTheme.GUOQING) {
      ivFlag.setVisibility(SPUtil.instance(NewsApplication.currentInstance).setPreference("APP_PREFERENCES").getBoolean(NewsApplication.currentInstance.getResources().getString(R.string.flag_enable),false)?View.VISIBLE:View.GONE);
    } else {
      if(levelView!=null)
        levelView.applyTheme(theme);
    }
  }
}
