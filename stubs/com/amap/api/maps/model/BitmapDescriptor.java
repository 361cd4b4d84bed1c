// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptor: an icon for the map,
// kept as the app resource it comes from; the map view draws it with its own context.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable resource the map view draws. */
    public int getResourceId() {
        return resourceId;
    }
}
