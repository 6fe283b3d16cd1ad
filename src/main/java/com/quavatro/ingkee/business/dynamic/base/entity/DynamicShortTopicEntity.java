/*
 * Short topic reference inside post content: numeric id and display name.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicShortTopicEntity implements Serializable {

    public int topic_id;

    public String topic_name;
}
