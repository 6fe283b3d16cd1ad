/*
 * Gson-kept model describing one resource entry listed inside a ResDataEntity.
 */
package com.quavatro.ingkee.download.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ResInfoEntity implements ProguardKeep {
    public String field;
    public int type;
    public String value;
    public String md5;
    public long size;
}
