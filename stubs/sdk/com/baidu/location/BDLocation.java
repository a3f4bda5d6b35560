package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix, which cannot be had here: it holds only the result
 * type and the city that LocationClient reports.
 */
public class BDLocation {

    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be made (no permission, no GPS, no network). */
    public static final int TypeCriteriaException = 62;
    /** The network request failed. */
    public static final int TypeNetWorkException = 63;
    /** A fix from the offline cache. */
    public static final int TypeOffLineLocation = 66;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** The location server failed. */
    public static final int TypeServerError = 167;

    private final int locType;
    private final String city;

    BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    /** The result type, one of the Type constants. */
    public int getLocType() {
        return locType;
    }

    /** The city name, e.g. "深圳市"; null when there is no fix or no address was asked for. */
    public String getCity() {
        return city;
    }
}
