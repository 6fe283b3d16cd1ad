/*
 * Lineage of a follow-shoot or co-shoot video: two depth counters, parent and root album ids, and
 * the root owner's uid.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicVideoTraceEntity implements Serializable {
    public int follow_step;     //  跟拍层级
    public int in_step;         //  随拍层级
    public String parent_id;    // 父相册id
    public String root_id;      // 源相册id
    public int root_uid;        // 原相册 uid
}
