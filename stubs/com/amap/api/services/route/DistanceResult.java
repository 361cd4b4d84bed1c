// Stand-in for the AMap SDK class com.amap.api.services.route.DistanceResult: the answer to a
// distance query, one DistanceItem for each origin the service could measure.
package com.amap.api.services.route;

import java.util.List;

/**
 * The real class also returns its query, which this one does not.
 */
public class DistanceResult {
    private final List<DistanceItem> distanceResults;

    DistanceResult(List<DistanceItem> distanceResults) {
        this.distanceResults = distanceResults;
    }

    public List<DistanceItem> getDistanceResults() {
        return distanceResults;
    }
}
