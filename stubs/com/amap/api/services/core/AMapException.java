// Stand-in for the AMap SDK class com.amap.api.services.core.AMapException: the exception that
// carries a search service's error text.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
