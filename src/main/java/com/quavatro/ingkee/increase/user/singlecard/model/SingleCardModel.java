/*
 * Extends SearchModel with one added integer gesture flag.
 */
package com.quavatro.ingkee.increase.user.singlecard.model;

import com.quavatro.ingkee.business.search.model.entity.SearchModel;

public class SingleCardModel extends SearchModel {
    public int gesture_flag;
}
