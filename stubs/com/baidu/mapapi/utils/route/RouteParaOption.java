// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Start and end of a route to plan. The geo: view has no names or bus strategy, so they are not
 * kept.
 */
public class RouteParaOption {
    LatLng startPoint;
    LatLng endPoint;

    public enum EBusStrategyType {
        bus_recommend_way
    }

    public RouteParaOption startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public RouteParaOption startName(String startName) {
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public RouteParaOption endName(String endName) {
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType busStrategyType) {
        return this;
    }
}
