// Stand-in for the AMap search SDK's BusRouteResult (the stand-in plans drive routes only; this is never filled).
package com.amap.api.services.route;

public class BusRouteResult {
}
