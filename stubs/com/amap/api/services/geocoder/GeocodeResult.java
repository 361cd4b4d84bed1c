// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeResult: the answer type
// of a forward geocode, which nothing in this app asks for.
package com.amap.api.services.geocoder;

/**
 * Empty here, while the real class holds its query and the list of geocoded addresses.
 */
public class GeocodeResult {
}
