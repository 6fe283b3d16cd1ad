/*
 * A serializable bundle for one fix: time, latitude and longitude held as strings, and address
 * parts. Every field is public, with Java's 0 or null until set.
 */
package com.quavatro.ingkee.location.model;

import java.io.Serializable;

/**
 * 一次定位的结果；未定位时各字段为空。
 */
public class LocationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long time;
    public String latitude;
    public String longitude;
    /** "国家码,省,市"，省或市缺失时为空串。 */
    public String address;
    public String province;
    public String city;
    public String cityCode;
    public String adCode;
    public String country;
    public String district;
}
