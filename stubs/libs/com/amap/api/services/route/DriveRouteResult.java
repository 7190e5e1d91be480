// Stand-in for the AMap search SDK (com.amap.api.services.route.DriveRouteResult): a drive route answer (this stand-in plans walking routes only).
package com.amap.api.services.route;

public class DriveRouteResult {
}
