/*
 * Link and icon pair for one content tag.
 */
package com.quavatro.ingkee.business.main.dynamic.entity;

import java.io.Serializable;

public class DynamicContentTagEntity implements Serializable {
    public String link;
    public String icon;
}
