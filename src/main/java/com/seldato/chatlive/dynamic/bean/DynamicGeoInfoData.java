/*
 * Serializable place record that keeps name, address and location as plain strings.
 */
package com.seldato.chatlive.dynamic.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class DynamicGeoInfoData implements ProguardKeep, Serializable {
    public String name;
    public String address;
    public String location;
}
