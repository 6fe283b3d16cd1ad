/*
 * Background music reference on a post: numeric id, name and address.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicMusicEntity implements Serializable{
    public int music_id;
    public String music_name;
    public String url;
}
