/*
 * Convene section of a square response: a list of entries plus a flag that tells whether more
 * exist.
 */
package com.quavatro.ingkee.business.dynamic.base.entity.convene;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class SquareConveneEntity extends BaseModel {

    public boolean has_more_convene;

    public List<ListConveneEntity> convene_list;
}
