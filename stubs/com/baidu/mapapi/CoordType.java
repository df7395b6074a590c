// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi;

/**
 * Coordinate systems the SDK takes its coordinates in.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
