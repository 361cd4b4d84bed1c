/*
 * Each call reads the install channel again through ApplicationUtils, using the context it is
 * given.
 */
package com.angke.brinorix.baseutil;

import android.content.Context;

import com.brinorix.news.tools.ApplicationUtils;

/**
 * 安装渠道，即清单中 BaiduMobAd_CHANNEL 的值。
 */
public class ChannelUtil {

    public String getChannel(Context context) {
        return ApplicationUtils.getInstance().getAppMetaDataInstallChannel(context);
    }
}
