// Stand-in for the AMap SDK class com.amap.api.services.route.DistanceItem: the distance (metres)
// and duration (seconds) from one origin of a distance query to its destination.
package com.amap.api.services.route;

/**
 * No origin id here, unlike the real class, so once an origin is skipped, item positions no longer
 * match origin positions.
 */
public class DistanceItem {
    private final float distance;
    private final float duration;

    DistanceItem(float distance, float duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }
}
