/*
 * One entry of a feed list response: the post plus its token, distance text and tag, kept beside
 * the post rather than inside it.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicMessageListDataEntity implements Serializable {
    public String token;
    public String distance;
    public DynamicMessageEntity feed_info;
    public DynamicMessageTagEntity tags;
}
