// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptorFactory: makes map icons
// from app resources.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
