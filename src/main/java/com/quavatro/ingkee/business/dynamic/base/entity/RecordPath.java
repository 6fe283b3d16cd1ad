/*
 * One recorded segment file and its playback speed; the field default of 1 is always replaced by
 * the constructor argument.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class RecordPath implements Serializable {
    public String path;
    public float speed = 1;

    public RecordPath(String path,float speed){
        this.path = path;
        this.speed = speed;
    }
}
