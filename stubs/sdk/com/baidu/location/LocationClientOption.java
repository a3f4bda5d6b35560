package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options, which cannot be had here: LocationClient reads
 * the address and scan settings; the coordinate type and GPS settings are kept but not used.
 */
public class LocationClientOption {

    boolean needAddress;
    int scanSpan;
    String coorType = "gcj02";
    boolean openGps;

    /** Whether fixes carry the address, and with it the city. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        needAddress = isNeedAddress;
    }

    /** The coordinate system, e.g. "bd09ll"; not used by the stand-in. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between reports; below 1000 means a single report per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether GPS may be used; not used by the stand-in. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
