/*
 * Extra card attributes: channel_type, color and num, all kept as strings.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import java.io.Serializable;

public class RecExtra implements Serializable {

    public String channel_type;
    public String color;
    public String num;
}
