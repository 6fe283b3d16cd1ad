/*
 * Plain field holder extending BaseModel, with four ints, a long live value and a custom string,
 * and no methods of its own.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class LiveStreamPushStatusModel extends BaseModel{

    public int enc;
    public int bit;
    public long live;
    public String custom;

    public int w;
    public int h;
}
