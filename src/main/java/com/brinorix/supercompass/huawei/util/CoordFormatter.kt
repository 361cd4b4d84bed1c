/*
 * Converts a WGS-84 latitude and longitude to UTM and MGRS text. Both library calls take longitude
 * first, so the arguments are passed in the reverse of this class's lat, lng order.
 */
package com.brinorix.supercompass.huawei.util

import mil.nga.grid.features.Point
import mil.nga.mgrs.MGRS
import mil.nga.mgrs.utm.UTM

/**
 * 经纬度（WGS-84）转 UTM 和 MGRS 文本，计算交给 mil.nga:mgrs。
 */
class CoordFormatter {
    fun toUtm(lat: Double, lng: Double): String {
        return UTM.from(Point.degrees(lng, lat)).toString()
    }

    fun toMgrs(lat: Double, lng: Double): String {
        return MGRS.from(lng, lat).toString()
    }
}
