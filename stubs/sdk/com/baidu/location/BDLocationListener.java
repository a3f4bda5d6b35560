package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener, which cannot be had here: it receives what
 * LocationClient reports, on the main thread.
 */
public interface BDLocationListener {

    /** Called with each reported fix or failure. */
    void onReceiveLocation(BDLocation location);
}
