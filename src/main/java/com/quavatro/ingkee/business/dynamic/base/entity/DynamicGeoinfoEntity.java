/*
 * Location data attached to a post, kept as plain strings: area and city codes, a combined
 * coordinate pair, and display names.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicGeoinfoEntity implements Serializable {
    public String adcode;       // 行政区划
    public String citycode;     // 城市代码
    public String location;     // 经度,纬度
    public String address;      // 地址
    public String name;         // POI的具体名称
    public String location_name;//地址加POI
}
