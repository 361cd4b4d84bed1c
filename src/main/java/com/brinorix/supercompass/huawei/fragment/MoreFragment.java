/*
 * Runs a settings screen whose toggle rows mirror boolean and integer preferences held in
 * ApplicationUtils: a tap reads the stored value, saves the other value and swaps the row's on/off
 * icon. The layout is inflated in onCreateView, and onActivityCreated builds the shared toggle
 * icons and binds every row to one MenuClickListener. Each onStart then repaints all toggles from
 * storage and re-applies the screen wake lock, so the stored preferences are the only state the
 * rows reflect. The other rows open dialogs (about, screen mode, QR code) or hand off to other
 * apps through share, market and mailto intents. The lat/lng mode row also notifies other
 * components by broadcast and EventBus.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.angke.brinorix.baseutil.AppConfig;
import com.angke.brinorix.baseutil.AppLogger;
import com.brinorix.level.BaseFragment;
import com.brinorix.news.model.BlankHolder;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.StatServiceUtil;
import com.brinorix.news.tools.ToastUtil;
import com.brinorix.supercompass.huawei.CompassApplication;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.util.ShareHelper;
import com.brinorix.supercompass.huawei.util.WakeLockUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * A simple {@link Fragment} subclass.
 */
public class MoreFragment extends BaseFragment {

    private final String PAGENAME = "更多设置页面";
    private Button mAbout;
    private Button mKeepTask;
    private Button mRating, mQuit;
    private Button mSetScreenLight, btn_erweima;

    /**
     * Toggle icons created once in initSharesPreference and shared by every switch row. Their
     * bounds are set there because setCompoundDrawables uses a drawable's existing bounds rather
     * than sizing it.
     */
    Drawable ic_toggle_off;
    Drawable ic_toggle_on;
    private Button mCalibration, mNotification, mMapApp, mShare, mFeedback, mSetCrossLine;
    private int mValue = Color.BLACK;
    private LinearLayout ll_setlatlngDisplayMode;
    private TextView tv_setlatlngDisplayMode, tv_latlngmode;
    private String TAG = "MoreActivity";
    private Spinner setAnimation;
    /**
     * Directory for the exported QR image, resolved once per instance from the external storage
     * root. It ends with a separator, so FILEROOT + FILENAME is the full path that the QR dialog
     * checks, writes and shares.
     */
    private String FILEROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "supercompass" + File.separator;
    private String FILENAME = "全能指南针.png";
    private final String name = MoreFragment.class.getSimpleName();

    public MoreFragment() {
        // Required empty public constructor
    }

    private String getAppName() {
        return this.getResources().getString(R.string.app_name);
    }


    /**
     * Looks up this app's own PackageInfo with no extra flags and returns its versionName. A
     * failed lookup propagates to the caller, and aboutinfo catches it to keep its fallback
     * string.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        String version = packInfo.versionName;
        return version;

    }

    /**
     * Paints each toggle from its stored preference and brings the wake lock in line with the
     * stored screen mode. It needs the views from initResources and the icons from
     * initSharesPreference, which is why it runs from onStart.
     */
    private void initControlStatus() {

        // -100 is the value settingScreenLight saves for the off choice. Any other stored value
        // counts as on, and the level passed to WakeLockUtil is read again from storage, for
        // example 6 or 10 from the dialog.
        if (ApplicationUtils.getInstance().getInt("screenmode", -100) == -100) {
            mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_off, null);
            WakeLockUtil.releaseWakeLock();
        } else {
            mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_on, null);
            WakeLockUtil.acquireWakeLock(mApplication, ApplicationUtils.getInstance().getInt("screenmode", 10));
        }

        if (ApplicationUtils.getInstance().getBooleanFalse("calibrationenable")) {
            mCalibration.setCompoundDrawables(null, null, ic_toggle_on, null);
        } else {
            mCalibration.setCompoundDrawables(null, null, ic_toggle_off, null);
        }

        if (ApplicationUtils.getInstance().getBooleanFalse("notificationenable")) {
            mNotification.setCompoundDrawables(null, null, ic_toggle_on, null);
        } else {
            mNotification.setCompoundDrawables(null, null, ic_toggle_off, null);
        }


        // keeptask and setlatlngmode are read through getBooleanTrue, while the other keys use
        // getBooleanFalse. The click handlers use the same getter for each key, so the icon shown
        // here matches what a tap will flip.
        if (ApplicationUtils.getInstance().getBooleanTrue("keeptask")) {
            mKeepTask.setCompoundDrawables(null, null, ic_toggle_on, null);
        } else {
            mKeepTask.setCompoundDrawables(null, null, ic_toggle_off, null);
        }

        if (ApplicationUtils.getInstance().getBooleanFalse("invokeoutermapapp")) {
            mMapApp.setCompoundDrawables(null, null, ic_toggle_on, null);
        } else {
            mMapApp.setCompoundDrawables(null, null, ic_toggle_off, null);
        }

        if (ApplicationUtils.getInstance().getBooleanFalse("setCrossline")) {
            mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_on, null);
        } else {
            mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_off, null);
        }

        // Index 1 of R.array.latlngmode is the label for the on state and index 0 the label for
        // off. setLatlngMode uses the same mapping, so the array needs at least two entries.
        if (ApplicationUtils.getInstance().getBooleanTrue("setlatlngmode")) {
            tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_on, null);
            tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[1]);

        } else {
            tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_off, null);
            tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[0]);

        }

        // Action rows get fixed icons through initDrawble, which also gives them bounds so
        // setCompoundDrawables can show them.
        mQuit.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_menu_close_clear_cancel), null);
        mAbout.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_info_new), null);
        mFeedback.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_feedback_48px), null);
        mRating.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_menu_star), null);
        mShare.setCompoundDrawables(null, null, initDrawble(R.drawable.ic_menu_share), null);
    }

    /**
     * Loads a drawable and sets its bounds to its minimum size, for example 0,0 to 48,48 for a
     * 48×48 icon, so it can be passed straight to setCompoundDrawables.
     */
    private Drawable initDrawble(int id) {
        Drawable temp = getResources().getDrawable(id);
        temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getMinimumHeight());
        return temp;
    }

    /**
     * Builds the two shared toggle icons with bounds set to their minimum size. It must run before
     * initControlStatus or any click handler, which all pass these fields to setCompoundDrawables.
     */
    private void initSharesPreference() {
        ic_toggle_off = getResources().getDrawable(R.drawable.ic_toggle_off);
        ic_toggle_off.setBounds(0, 0, ic_toggle_off.getMinimumWidth(), ic_toggle_off.getMinimumHeight());

        ic_toggle_on = getResources().getDrawable(R.drawable.ic_toggle_on);
        ic_toggle_on.setBounds(0, 0, ic_toggle_on.getMinimumWidth(), ic_toggle_on.getMinimumHeight());

    }

    /**
     * 关于软件消息对话框
     */
    public void aboutinfo() {
        // Shown if getVersionName throws, so the about dialog always has some version text.
        String infos = "3.6.0";
        try {
            infos = getVersionName();
        } catch (Exception e) {

        }
        String APPNAME = getAppName();

        AlertDialog.Builder about = new AlertDialog.Builder(getActivity());
        about.setTitle("关于");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View DialogView = inflater.inflate(R.layout.dialog_view, null);
        about.setView(DialogView);

        DialogView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tvDialog = (TextView) DialogView.findViewById(R.id.dialog_view_text);
        tvDialog.setTextSize(18);
        tvDialog.setTextColor(Color.BLACK);
        // Linkify.ALL turns the mail address in the text below into a tappable link.
        tvDialog.setAutoLinkMask(Linkify.ALL);
        tvDialog.setText(
                "作者:示例工作室" + "\n"
                        + "程序名：" + APPNAME + "\n"
                        + "示例工作室出品" + "\n"
                        + "欢迎大家拍砖" + "\n"
                        + "邮箱:feedback@mail.example" + "\n"
                        + "版本:" + infos
        );

        // A null listener means the button only closes the dialog.
        about.setPositiveButton("关闭", null);
        about.create().show();
    }

    /**
     * 从raw资源拷贝图片到目录中
     */
    public void copyImage2Data(String fileroot, String filename, Integer PicID) {
        // Copies the stream from resource PicID into fileroot + filename. The two are joined by
        // plain concatenation, so fileroot must end with a separator, as FILEROOT does.
        AppLogger.getInstance().debug(TAG, "sample copyImage2Data----->Enter PicID=" + PicID);
        String picname = fileroot + filename;
        try {
            File file = new File(fileroot);
            if (!file.exists()) {
                AppLogger.getInstance().debug(TAG, "sample copyImage2Data----->dir not exist");
            }

            // mkdirs runs whether or not the directory exists. When the directory is already there
            // it returns false, and that result is only logged.
            boolean result = file.mkdirs();
            AppLogger.getInstance().debug(TAG, "dir.mkdirs()----->result = " + result);

            InputStream iputstream = getResources().openRawResource(PicID);

            AppLogger.getInstance().debug(TAG, "copyImage2Data----->InputStream open");
            FileOutputStream outputstream = new FileOutputStream(picname);
            // Copies in 8 KB chunks. read returns -1 at end of stream, which ends the loop.
            byte buffer[] = new byte[8192];
            int count = 0;
            System.out.println("3");

            while ((count = iputstream.read(buffer)) > 0) {
                outputstream.write(buffer, 0, count);
                System.out.println("4");
            }

            outputstream.close();
            iputstream.close();

        } catch (Exception e) {
            // Any failure here is printed and not rethrown, so callers learn of it only from
            // whether the file exists afterwards. shareMsg checks that before attaching the file.
            e.printStackTrace();
        }

    }

    /**
     * Every lookup goes through getView(), so this must run after onCreateView has returned the
     * layout. It binds all rows to one listener and fills the animation spinner from stored
     * settings.
     */
    public void initResources() {
        mKeepTask = (Button) getView().findViewById(R.id.keeptask);
        mAbout = (Button) getView().findViewById(R.id.action_aboutinfo);
        mQuit = (Button) getView().findViewById(R.id.action_quit);
        mFeedback = (Button) getView().findViewById(R.id.action_feedback);
        mSetScreenLight = (Button) getView().findViewById(R.id.setscreenlight);
        mShare = (Button) getView().findViewById(R.id.action_share);
        mMapApp = (Button) getView().findViewById(R.id.setMapType);
        mSetCrossLine = (Button) getView().findViewById(R.id.setCrossline);
        mCalibration = (Button) getView().findViewById(R.id.setCalibrationEnable);
        mNotification = (Button) getView().findViewById(R.id.setNotificationEnable);
        btn_erweima = (Button) getView().findViewById(R.id.erweima);
        mRating = (Button) getView().findViewById(R.id.action_rating);
        ll_setlatlngDisplayMode = (LinearLayout) getView().findViewById(R.id.ll_setlatlngDisplayMode);
        tv_setlatlngDisplayMode = (TextView) getView().findViewById(R.id.tv_setlatlngDisplayMode);
        tv_latlngmode = (TextView) getView().findViewById(R.id.tv_latlngmode);
        setAnimation = (Spinner) getView().findViewById(R.id.setAnimation);

        // One instance serves every row and picks its action by the clicked view's id.
        MenuClickListener mcl = new MenuClickListener();

        mKeepTask.setOnClickListener(mcl);
        mAbout.setOnClickListener(mcl);
        mQuit.setOnClickListener(mcl);
        mFeedback.setOnClickListener(mcl);
        mSetScreenLight.setOnClickListener(mcl);
        mShare.setOnClickListener(mcl);
        mCalibration.setOnClickListener(mcl);
        mNotification.setOnClickListener(mcl);
        mMapApp.setOnClickListener(mcl);
        mSetCrossLine.setOnClickListener(mcl);
        ll_setlatlngDisplayMode.setOnClickListener(mcl);
        mRating.setOnClickListener(mcl);
        btn_erweima.setOnClickListener(mcl);

        // Spinner items come from R.array.animations, with separate layouts for the closed spinner
        // and its drop-down list.
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.custom_spinner_text,
                getResources().getStringArray(R.array.animations));

        unitAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_text);
        setAnimation.setAdapter(unitAdapter);

        // Starts on the stored style's index so the spinner opens showing the current setting.
        setAnimation.setSelection(ShareHelper.Companion.getInstance().getDefaultAnimationStyle((CompassApplication) mApplication));

        setAnimation.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner position indexes AppConfig.AnimationStyle.values(), so
                // R.array.animations must list its labels in the enum's declaration order. For
                // example, position 2 saves the third constant. The callback for the initial
                // selection only saves the style that is already stored.
                ShareHelper.Companion.getInstance().saveAnimationStyle((CompassApplication) mApplication, AppConfig.AnimationStyle.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Drawables are built first and views bound second. Both are ready before onStart, where
        // initControlStatus uses them.
        super.onActivityCreated(savedInstanceState);
        initSharesPreference();
        initResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.getInstance().info("MoreFragment", "MoreFragment  onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_more, container, false);
        // isPrepared is a flag inherited from BaseFragment, raised once the layout exists.
        // setUserVisibleHint logs it.
        isPrepared = true;
        return view;

    }

    @Override
    public void onDestroyView() {
        AppLogger.getInstance().info("MoreFragment", "MoreFragment onDestroyView");
        super.onDestroyView();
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
        AppLogger.getInstance().info("MoreFragment", "MoreFragment onStart");

        // Runs on every start, including a return from another screen, so toggles and the wake
        // lock follow any preference changed elsewhere in the meantime.
        initControlStatus();
        super.onStart();
    }

    @Override
    public void onStop() {
        AppLogger.getInstance().info("MoreFragment", "MoreFragment onStop");
        super.onStop();
    }

    /**
     * Dispatches every row's click by view id. Switch rows read the stored flag, save the opposite
     * and set the matching icon in the same branch, so storage and icon change together.
     */
    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Built on every click but only broadcast by the lat/lng mode row.
            Intent intent = new Intent("com.brinorix.supercompass.updatedisplay");
            switch (v.getId()) {

                case R.id.keeptask:
                    if (ApplicationUtils.getInstance().getBooleanTrue("keeptask")) {
                        ApplicationUtils.getInstance().saveBoolean("keeptask", false);
                        mKeepTask.setCompoundDrawables(null, null, ic_toggle_off, null);
                    } else {
                        ApplicationUtils.getInstance().saveBoolean("keeptask", true);
                        mKeepTask.setCompoundDrawables(null, null, ic_toggle_on, null);
                    }

                    break;
                case R.id.setCalibrationEnable:
                    if (ApplicationUtils.getInstance().getBooleanFalse("calibrationenable")) {
                        ApplicationUtils.getInstance().saveBoolean("calibrationenable", false);
                        mCalibration.setCompoundDrawables(null, null, ic_toggle_off, null);
                    } else {
                        ApplicationUtils.getInstance().saveBoolean("calibrationenable", true);
                        mCalibration.setCompoundDrawables(null, null, ic_toggle_on, null);
                    }
                    break;

                case R.id.setNotificationEnable:
                    if (ApplicationUtils.getInstance().getBooleanFalse("notificationenable")) {
                        ApplicationUtils.getInstance().saveBoolean("notificationenable", false);
                        mNotification.setCompoundDrawables(null, null, ic_toggle_off, null);
                    } else {
                        ApplicationUtils.getInstance().saveBoolean("notificationenable", true);
                        mNotification.setCompoundDrawables(null, null, ic_toggle_on, null);
                    }
                    break;

                case R.id.action_aboutinfo:
                    aboutinfo();
                    break;
                case R.id.action_rating:
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent marketApp = new Intent(Intent.ACTION_VIEW, uri);
                    // Gives the store activity its own task so it does not stack on top of this
                    // one.
                    marketApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(marketApp, "打赏个5星好评！"));
                    break;
                case R.id.setMapType:
                    if (ApplicationUtils.getInstance().getBooleanFalse("invokeoutermapapp")) {
                        ApplicationUtils.getInstance().saveBoolean("invokeoutermapapp", false);
                        mMapApp.setCompoundDrawables(null, null, ic_toggle_off, null);
                    } else {
                        ApplicationUtils.getInstance().saveBoolean("invokeoutermapapp", true);
                        mMapApp.setCompoundDrawables(null, null, ic_toggle_on, null);
                    }
                    break;
                case R.id.setCrossline:
                    if (ApplicationUtils.getInstance().getBooleanFalse("setCrossline")) {
                        ApplicationUtils.getInstance().saveBoolean("setCrossline", false);
                        mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_off, null);

                    } else {
                        ApplicationUtils.getInstance().saveBoolean("setCrossline", true);

                        mSetCrossLine.setCompoundDrawables(null, null, ic_toggle_on, null);
                    }
                    break;

                case R.id.setscreenlight:

                    settingScreenLight();

                    break;
                case R.id.ll_setlatlngDisplayMode:
                    // setLatlngMode saves the new flag before the broadcast and the event go out,
                    // so receivers reading the preference see the updated mode.
                    setLatlngMode();
                    getActivity().sendBroadcast(intent);
                    // A BlankHolder carries no data and only signals EventBus subscribers to
                    // refresh.
                    EventBus.getDefault().post(new BlankHolder());
                    break;
                case R.id.action_share:
                    // A null image path makes shareMsg send plain text only.
                    shareMsg("指南针", "好用的指南针应用", "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址, 点击下载：http://appstore.huawei.com/app/C100366195", null);
                    StatServiceUtil.onEvent(getActivity(), "分享应用", "分享应用Link");
                    break;

                case R.id.erweima://二维码

                    // Builds the QR dialog in code: a vertical layout holding the QR image, a
                    // hint, and a horizontal row with share and close buttons.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setTitle("给朋友show下二维码吧");

                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    ImageView imageView = new ImageView(getActivity());
                    imageView.setImageResource(R.drawable.erweima);
                    LinearLayout.LayoutParams erweimalp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // LayoutParams margins are in pixels, so the spacing around the image changes
                    // with screen density.
                    erweimalp.setMargins(100, 40, 100, 0);
                    erweimalp.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout.addView(imageView, erweimalp);


                    TextView hint = new TextView(getActivity());
                    hint.setText("分享给好朋友~");
                    hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LinearLayout.LayoutParams hintlp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    hintlp.setMargins(0, 30, 0, 30);
                    hintlp.gravity = Gravity.CENTER_HORIZONTAL;
                    hint.setLayoutParams(hintlp);
                    linearLayout.addView(hint);


                    LinearLayout buttons = new LinearLayout(getActivity());
                    buttons.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams buttonslp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonslp.gravity = Gravity.CENTER_HORIZONTAL;
                    buttons.setLayoutParams(buttonslp);
                    final Button btnShare = new Button(getActivity());
                    btnShare.setText("分  享");
                    btnShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LinearLayout.LayoutParams btnSharelp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    btnSharelp.setMargins(0, 0, 40, 0);
                    btnShare.setLayoutParams(btnSharelp);

                    final Button btnCancel = new Button(getActivity());
                    btnCancel.setText("关   闭");
                    btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LinearLayout.LayoutParams btnCancellp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    btnCancel.setLayoutParams(btnCancellp);

                    buttons.addView(btnShare);
                    buttons.addView(btnCancel);
                    linearLayout.addView(buttons, buttonslp);

                    // The root layout fills the dialog's content area, and children centre
                    // themselves through their gravity.
                    dialog.addContentView(linearLayout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    btnShare.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The image is copied out of resources only the first time. Later
                            // shares reuse the file already at FILEROOT + FILENAME.
                            File fp = new File(FILEROOT + FILENAME);
                            boolean flag = fp.exists();
                            if (!flag) {//没有则拷贝图片至FILEROOT目录下
                                copyImage2Data(FILEROOT, FILENAME, R.drawable.erweima);
                            }
                            shareMsg("指南针", "好用的指南针应用", "推荐一款好用的指南针应用给你，我一直在用的哦。下载地址：https://appstore.huawei.com/app/C100366195", FILEROOT + FILENAME);
                            StatServiceUtil.onEvent(getActivity(), "分享应用", "分享应用");
                            // Dismissed after the chooser is started, so the QR dialog does not
                            // stay behind when the user comes back.
                            dialog.dismiss();

                        }
                    });
                    //关闭对话框
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Logged when the dialog is shown, separately from the event logged when the
                    // user shares from it.
                    StatServiceUtil.onEvent(getActivity(), "分享二维码", "分享二维码Link");

                    break;


                case R.id.action_feedback:
                    // ACTION_SENDTO with a mailto: URI matches only email handlers. If none is
                    // installed, startActivity throws ActivityNotFoundException, which is turned
                    // into a toast.
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:feedback@mail.example"));
                    data.putExtra(Intent.EXTRA_SUBJECT, "全能指南针意见反馈");
                    try {
                        startActivity(data);
                    } catch (ActivityNotFoundException ex) {
                        ToastUtil.getInstance().show("未安装Email应用", Toast.LENGTH_LONG);
                    }
                    break;

                case R.id.action_quit:
                    // Finishes the activity, then ends the whole process.
                    MoreFragment.this.getActivity().finish();
                    System.exit(0);
                    break;
            }

        }
    }

    /**
     * Flips the stored lat/lng display flag and updates its icon and label to match, using index 0
     * of R.array.latlngmode for off and index 1 for on. Callers such as the click handler notify
     * other components after this returns.
     */
    public void setLatlngMode() {
        if (ApplicationUtils.getInstance().getBooleanTrue("setlatlngmode")) {
            tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_off, null);
            tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[0]);
            ApplicationUtils.getInstance().saveBoolean("setlatlngmode", false);
            ApplicationUtils.getInstance().getBooleanTrue("setlatlngmode");
        } else {
            tv_setlatlngDisplayMode.setCompoundDrawables(null, null, ic_toggle_on, null);
            tv_latlngmode.setText(getResources().getStringArray(R.array.latlngmode)[1]);
            ApplicationUtils.getInstance().saveBoolean("setlatlngmode", true);
            ApplicationUtils.getInstance().getBooleanTrue("setlatlngmode");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs the visibility change together with the inherited isPrepared flag.
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.getInstance().info("MoreFragment", "MoreFragment setUserVisibleHint-->" + isVisibleToUser + "--" + isPrepared);
    }

    /**
     * Opens a single-choice dialog with three screen modes. The choice is stored as -100, 6 or 10
     * in "screenmode", and the stored value is what WakeLockUtil receives as the level.
     */
    public void settingScreenLight() {
        // Turns the stored value back into a dialog index: -100→0, 6→1, 10→2. A stored 0, used
        // here when nothing is saved, stays 0, so the off item is checked.
        int screenmode = ApplicationUtils.getInstance().getInt("screenmode", 0);
        if (screenmode == -100) {
            screenmode = 0;
        } else if (screenmode == 6) {
            screenmode = 1;
        } else if (screenmode == 10) {
            screenmode = 2;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("设置屏幕模式")
                .setIcon(R.mipmap.ic_launcher)
                .setSingleChoiceItems(new String[]{"关闭屏幕常亮", "屏幕低亮度", "屏幕高亮度"}, screenmode, new DialogInterface.OnClickListener() {
                    // which is the tapped item's position, in the same order as the three labels
                    // above.
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_off, null);
                                // Each branch updates the icon, the wake lock and the stored value
                                // together, so the next initControlStatus restores the same state.
                                WakeLockUtil.releaseWakeLock();
                                ApplicationUtils.getInstance().saveInt("screenmode", -100);
                                break;
                            case 1:
                                mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_on, null);
                                WakeLockUtil.acquireWakeLock(mApplication, 6);
                                ApplicationUtils.getInstance().saveInt("screenmode", 6);
                                break;
                            case 2:
                                mSetScreenLight.setCompoundDrawables(null, null, ic_toggle_on, null);
                                WakeLockUtil.acquireWakeLock(mApplication, 10);
                                ApplicationUtils.getInstance().saveInt("screenmode", 10);
                                break;
                        }
                        // Closes as soon as an item is picked, so no confirm button is needed.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Builds an ACTION_SEND intent and shows it in a chooser titled activityTitle. A null or empty
     * imgPath sends plain text. Otherwise the file at imgPath is attached as EXTRA_STREAM, but
     * only if it exists and is a regular file.
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        // Subject and text are set in every case, so receivers still get the message when no image
        // is attached.
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // Needed to start the chooser in its own task, as with the market intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }


}
