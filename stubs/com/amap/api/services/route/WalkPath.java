// Stand-in for the AMap SDK class com.amap.api.services.route.WalkPath: one walking route, its
// length in metres and its duration in seconds.
package com.amap.api.services.route;

/**
 * Only length and duration here, while the real path also lists its steps.
 */
public class WalkPath {
    private final float distance;
    private final long duration;

    WalkPath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
