package com.brinorix.supercompass.huawei.util

import com.angke.brinorix.baseutil.AppConfig
import com.brinorix.news.tools.ApplicationUtils
import com.brinorix.supercompass.huawei.CompassApplication

class AnimationStyleHelper {
    /**
     * The application argument is unused and the result is always the ordinal of NONE.
     */
    fun getDefaultAnimationStyle(application: CompassApplication?): Int {
        return AppConfig.AnimationStyle.NONE.ordinal
    }

    fun saveAnimationStyle(
        application: CompassApplication?,
        animationstyle: AppConfig.AnimationStyle
    ) {
        // Stores the ordinal, so reordering the AnimationStyle constants changes the meaning of
        // saved values.
        ApplicationUtils.getInstance().saveInt(AppConfig.getInstance().animationStyleKey, animationstyle.ordinal)
    }

    companion object {
        @JvmStatic
        val INSTANCE = AnimationStyleHelper()
    }
}
