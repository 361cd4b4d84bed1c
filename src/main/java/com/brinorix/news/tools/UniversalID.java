/*
 * Supplies a persistent identifier and a writable storage path. getUniversalID prefers the uuid
 * from AppConfigManager's config, then the value under myID in the APP_PREFERENCES preferences,
 * then the contents of the UUID file in the app-private UUIDTips directory. Only when all of these
 * are absent does it generate a random UUID and save it to both the preference and the file. The
 * path helpers try primary external storage first, then mount points parsed from vold.fstab, and
 * finally the app's internal files directory.
 */
package com.brinorix.news.tools;

import android.content.Context;
import android.os.Environment;

import com.angke.brinorix.baseutil.AppConfigManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

/**
 * 唯一ID
 *
 */

public class UniversalID {

    private static String fileDir = "UUIDTips";

    private static String filename = "UUID";

    private static ArrayList<String> getDevMountList() {
        // Splits the fstab text on single spaces and takes the token two places after each
        // dev_mount as a mount point, so "dev_mount sdcard /mnt/sdcard auto" yields /mnt/sdcard;
        // only paths that exist are kept.
        String[] toSearch = FileUtils.readFile("/system/etc/vold.fstab").split(" ");
        ArrayList<String> out = new ArrayList<String>();
        for (int i = 0; i < toSearch.length; i++) {
            if (toSearch[i].contains("dev_mount")) {
                if (new File(toSearch[i + 2]).exists()) {
                    out.add(toSearch[i + 2]);
                }
            }
        }
        return out;
    }

    public static String getExternalSdCardPath() {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardFile = Environment.getExternalStorageDirectory();
            return sdCardFile.getAbsolutePath();
        } else {
            // Each candidate that is a writable directory is tested by creating and deleting a
            // timestamped folder; the result comes from the last such candidate, or is null if its
            // test folder could not be created.
            for (String devMount : getDevMountList()) {
                File file = new File(devMount);
                if (file.isDirectory() && file.canWrite()) {
                    path = file.getAbsolutePath();
                    String testWritable = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    String testPath = path + File.separator + "test_" + testWritable;
                    if (new File(testPath).mkdirs()) {
                        new File(testPath).delete();
                    } else {
                        path = null;
                    }
                }
            }
        }
        path = path != null ? new File(path).getAbsolutePath() : null;
        return path;
    }

    private static File getLocalDir(Context context, String dirName) {
        return context.getDir(dirName, Context.MODE_PRIVATE);
    }

    public static String getPath(Context context) {
        String sdCardPath = getExternalSdCardPath();
        // Falls back to internal app storage when no external path is found.
        if (sdCardPath == null) {
            sdCardPath = context.getFilesDir().getAbsolutePath();
        }
        return sdCardPath;
    }

    public static String getUniversalID(Context context) {
        String appUUID = "";
        if (AppConfigManager.getInstance().getConfig() != null && AppConfigManager.getInstance().getConfig().getUuid() != null && !AppConfigManager.getInstance().getConfig().getUuid().isEmpty()) {
            appUUID = AppConfigManager.getInstance().getConfig().getUuid();
        } else {
            File f = new File(getLocalDir(context, fileDir), filename);

            String strPath = f.getAbsolutePath();
            // The default is the literal text null, so both a missing key and a stored "null" send
            // the lookup on to the file.
            appUUID = SPUtil.instance(context).setPreference("APP_PREFERENCES").getString("myID", "null");
            if (appUUID.equalsIgnoreCase("null")) {
                appUUID = FileUtils.readFile(strPath);
            }
            // A UUID found only in the file is returned without being copied back into
            // preferences.
            if (appUUID == null || appUUID.equals("")) {
                try {
                    appUUID = UUID.randomUUID().toString();
                } catch (Exception e) {
                    appUUID = UUID.randomUUID().toString();
                }
                if (!appUUID.equals("")) {
                    saveUUID(context, appUUID);
                }
            }
        }
        return appUUID;
    }

    /**
     * Writes the same value to preferences and to the private file, so either source can supply it
     * later.
     */
    private static void saveUUID(Context c, String s) {
        SPUtil.instance(c).setPreference("APP_PREFERENCES").saveString("myID", s);
        FileUtils.writeFile(new File(getLocalDir(c, fileDir), filename).getAbsolutePath(), s);
    }

}
