// Stand-in for the AMap SDK class com.amap.api.services.route.WalkRouteResult: the walking routes
// found for a query (empty when no walking route exists).
package com.amap.api.services.route;

import java.util.List;

/**
 * Only the paths here, while the real class also gives the start and target points.
 */
public class WalkRouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
