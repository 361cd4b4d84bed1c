package com.brinorix.supercompass.huawei.util

import com.angke.brinorix.baseutil.AppConfig
import com.brinorix.news.tools.ApplicationUtils
import com.brinorix.supercompass.huawei.CompassApplication

class AnimationStyleHelper {
    /**
     * The application argument is unused; the result is the saved style's ordinal, NONE when none is saved.
     */
    fun getDefaultAnimationStyle(application: CompassApplication?): Int {
        return ApplicationUtils.getInstance().getInt(AppConfig.getInstance().animationStyleKey, AppConfig.AnimationStyle.NONE.ordinal)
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
        val instance = AnimationStyleHelper()
    }
}
