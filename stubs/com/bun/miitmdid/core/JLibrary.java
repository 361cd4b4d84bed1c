// Stand-in for com.bun.miitmdid.core.JLibrary of the MIIT/MSA device-identifier SDK (miit_mdid),
// which is not served. Only the entry the app calls; it loads no native library and does nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
