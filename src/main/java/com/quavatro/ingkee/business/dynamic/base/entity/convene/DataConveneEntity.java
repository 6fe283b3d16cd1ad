/*
 * One page of convene results, with paging fields such as next_offset and has_more beside the
 * entry list.
 */
package com.quavatro.ingkee.business.dynamic.base.entity.convene;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class DataConveneEntity extends BaseModel {

    public long nowtime;

    public int next_offset;
    public int size;
    public int num;

    public boolean has_more;
    public List<ListConveneEntity> list;
}
