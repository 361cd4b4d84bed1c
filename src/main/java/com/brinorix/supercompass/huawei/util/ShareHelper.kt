/*
 * Groups dialogs and file helpers used for sharing: a rating prompt that records a "willrating"
 * preference, and a dialog that shows the location as UTM, MGRS and decimal degrees.
 * saveScreenshot writes a bitmap as a PNG into the directory getStorageDir picks and returns a
 * FileProvider content URI, or null on failure. shareScreenshot turns that URI into a send
 * chooser, or a null into a toast. The animation-style getter and setter use the same preference
 * key as AnimationStyleHelper.
 */
package com.brinorix.supercompass.huawei.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.angke.brinorix.baseutil.AppConfig
import com.brinorix.news.model.LocationInfo
import com.brinorix.news.tools.ApplicationUtils
import com.brinorix.news.tools.ToastUtil
import com.brinorix.supercompass.huawei.CompassApplication
import com.brinorix.supercompass.huawei.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareHelper {
    /**
     * Does nothing unless force is true. The positive button stores false for "willrating" and
     * opens the store page for this package through a chooser, the neutral one stores true and the
     * negative one stores false. Exceptions from inflating, showing or launching are swallowed.
     */
    fun showRatingDialog(context: Context, force: Boolean) {
        val application = context.applicationContext as CompassApplication
        if (force) {
            try {
                val view = LayoutInflater.from(context).inflate(R.layout.view_rating, null, false)
                AlertDialog.Builder(context).setView(view).setPositiveButton(
                    "给好评"
                ) { dialogInterface: DialogInterface?, which: Int ->
                    try {
                        ApplicationUtils.getInstance().saveBoolean("willrating", false)
                        val uri = Uri.parse("market://details?id=" + application.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(Intent.createChooser(intent, "打赏个5星好评"))
                    } catch (ex: Exception) {
                    }
                }.setNeutralButton("下次给") { dialog: DialogInterface, which: Int ->
                    ApplicationUtils.getInstance().saveBoolean("willrating", true)
                    dialog.dismiss()
                }.setNegativeButton("残忍拒绝") { dialogInterface: DialogInterface?, which: Int ->
                    ApplicationUtils.getInstance().saveBoolean("willrating", false)
                }.create().show()
            } catch (e: Exception) {
            }
        }
    }

    fun showTransferCoordDialog(context: Context?, gpsInfo: LocationInfo?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("转平面直角坐标系")
        val dialogview: View = LayoutInflater.from(context).inflate(R.layout.dialog_transfercoord,null)
        builder.setView(dialogview)
        val tvutm = dialogview.findViewById<TextView>(R.id.tv_utm)
        val tvgps = dialogview.findViewById<TextView>(R.id.tv_gps)
        val rg = dialogview.findViewById<RadioGroup>(R.id.rg_coord)
        val tvmgr = dialogview.findViewById<TextView>(R.id.tv_mgrutm)

        // Fills the three text views from gpsInfo for the checked button. When gpsInfo is null or
        // no known button is checked, p stays null and the views are left as they were.
        val rglChecked = RadioGroup.OnCheckedChangeListener(
            fun(group: RadioGroup, checkedId: Int) {
                if (gpsInfo != null) {
                    val point0 = doubleArrayOf(gpsInfo.latitude, gpsInfo.longitude)
                    var p: CoordinateTransform.Point2? = null
                    // coordinates are rounded to six decimal places before conversion
                    if (checkedId == R.id.rb_wgs) {
                        // For latitude 39.9087654 the scaled value 39908765.4 rounds to 39908765,
                        // giving 39.908765. The WGS button passes these rounded values through
                        // gcj02ToWgs84, while the GCJ button wraps them in a Point2 unchanged.
                        p = CoordinateTransform.getInstance().gcj02ToWgs84(
                                Math.round(point0[0] * 1000000).toDouble() / 1000000.0,
                                Math.round(point0[1] * 1000000).toDouble() / 1000000.0
                            )
                    }else if (checkedId == R.id.rb_gcj) {
                        p = CoordinateTransform.getInstance().Point2(
                                Math.round(point0[0] * 1000000).toDouble() / 1000000.0,
                                Math.round(point0[1] * 1000000).toDouble() / 1000000.0
                            )
                    }
                    if (p != null) {
                        val utm = CoordFormatter().toUtm(p.latitude, p.longitude)
                        val mgrs = CoordFormatter().toMgrs(p.latitude, p.longitude)
                        // The value is scaled by 1000000.0 and divided back, with 6 passed to
                        // ArithUtil.div. Concatenating with a string turns the number into text.
                        val gpslatd = "" + ArithUtil.div(
                            ArithUtil.mul(p.getLatitude(), 1000000.0),
                            1000000.0,
                            6
                        )
                        val gpslngd = "" + ArithUtil.div(
                            ArithUtil.mul(p.getLongitude(), 1000000.0),
                            1000000.0,
                            6
                        )
                        tvutm.text = utm.toString()
                        tvmgr.text = mgrs
                        tvgps.text = "$gpslatd  $gpslngd"
                    }
                }
            })

        rg.setOnCheckedChangeListener(rglChecked)
        builder.setPositiveButton("关  闭", null).create().show()
        // Clearing first makes checking rb_wgs register as a change even if it was already
        // checked, so the listener fills the views as soon as the dialog opens. Any callback from
        // the clear carries no known id and updates nothing.
        rg.clearCheck()
        rg.check(R.id.rb_wgs)
    }

    /**
     * Writes bm as picName.png under the mapscreenshot directory, creating the parent and the file
     * when missing and overwriting an existing file. It returns a content URI whose authority is
     * the package name plus ".fileprovider", and every caught failure returns null.
     */
    fun saveScreenshot(context: Context, bm: Bitmap, picName: String): Uri? {
        try {
            val dirPath = getStorageDir(context, "mapscreenshot")
            val path = dirPath + File.separator + picName + ".png"
            val f = File(path)
            if (!f.exists()) {
                f.parentFile.mkdirs()
                f.createNewFile()
            }
            val fOut = FileOutputStream(f)
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut)
            fOut.flush()
            fOut.close()
            return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", f)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.getInstance().show("没有授权访问存储", Toast.LENGTH_LONG)
        }
        return null
    }

    fun shareScreenshot(context: Context, bitmap: Bitmap, name: String, dialogTitle: String?) {
        val uri = saveScreenshot(context, bitmap, name)
        if (uri == null) {
            ToastUtil.getInstance().show("分享图片失败", Toast.LENGTH_LONG)
            return
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        val chooser = Intent.createChooser(shareIntent, dialogTitle)
        context.startActivity(chooser)
    }

    /**
     * 获取外部存储应用目录
     * @param context 上下文
     * @param dir 存储的文件夹名称
     */
    fun getStorageDir(context: Context, dir: String): String {
        // Uses the app-specific external directory for dir when external storage is mounted. It
        // falls back to filesDir plus a separator and dir when storage is not mounted, or when
        // getExternalFilesDir returns null (the !! turns that into an exception the catch handles)
        // or throws. The directory is created if missing before the path is returned.
        val externalstoragestate = Environment.getExternalStorageState()
        var dirPath = ""
        if (Environment.MEDIA_MOUNTED == externalstoragestate) {
            dirPath = try {
                context.getExternalFilesDir(dir)!!.absolutePath
            } catch (e: Exception) {
                context.filesDir
                    .toString() + File.separator + dir
            }
        } else { // 使用内部存储
            dirPath = context.filesDir.toString() + File.separator + dir
        }
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return dirPath
    }

    /**
     * Reads the stored ordinal, defaulting to NONE's ordinal. Because ordinals are stored,
     * reordering AppConfig.AnimationStyle changes what saved values mean.
     */
    fun getDefaultAnimationStyle(application: CompassApplication?): Int {
        return ApplicationUtils.getInstance().getInt(AppConfig.getInstance().animationStyleKey, AppConfig.AnimationStyle.NONE.ordinal)
    }

    fun saveAnimationStyle(
        application: CompassApplication?,
        animationstyle: AppConfig.AnimationStyle
    ) {
        ApplicationUtils.getInstance().saveInt(AppConfig.getInstance().animationStyleKey, animationstyle.ordinal)
    }

    companion object {
        @JvmStatic
        val instance = ShareHelper()
    }

}
