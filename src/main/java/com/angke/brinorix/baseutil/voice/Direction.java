/*
 * Each constant stores the raw resource id passed to its constructor and returns it from getRawId,
 * ready to be opened as a raw resource.
 */
package com.angke.brinorix.baseutil.voice;

import com.brinorix.supercompass.huawei.R;

/**
 * 语音播报的八个方向，以及开头的“方向”提示音。每个值对应一段 raw 语音。
 */
public enum Direction {
    FANGXIANG(R.raw.voice_fangxiang),
    BEI(R.raw.voice_bei),
    DONGBEI(R.raw.voice_dongbei),
    DONG(R.raw.voice_dong),
    DONGNAN(R.raw.voice_dongnan),
    NAN(R.raw.voice_nan),
    XINAN(R.raw.voice_xinan),
    XI(R.raw.voice_xi),
    XIBEI(R.raw.voice_xibei);

    private final int rawId;

    Direction(int rawId) {
        this.rawId = rawId;
    }

    public int getRawId() {
        return rawId;
    }
}
