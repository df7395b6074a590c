// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * The user's position as handed to BaiduMap.setMyLocationData, which draws no my-location layer
 * here, so nothing of it is kept.
 */
public class MyLocationData {

    public static class Builder {

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
