// Stand-in for the AMap search SDK (com.amap.api.services.route.RideRouteResult): a ride route answer (this stand-in plans walking routes only).
package com.amap.api.services.route;

public class RideRouteResult {
}
