// Stand-in for the AMap SDK class com.amap.api.services.route.DriveRouteResult: the result type of a driving
// route search. Only its type is used (RouteSearch.OnRouteSearchListener); the stand-in plans
// walking routes only, so it is never filled.
package com.amap.api.services.route;

/**
 * Empty here, while the real class holds the planned driving paths.
 */
public class DriveRouteResult {
}
