/*
 * Entry config that inherits the scene check and adds an image URL, a link, a string type and a
 * recommended card.
 */
package com.quavatro.ingkee.increase.user.beckonanchor.model;

import com.quavatro.ingkee.increase.user.DisplayPageConfigModel;
import com.quavatro.ingkee.increase.user.singlecard.model.SingleCardModel;

public class BeckonAnchorModel extends DisplayPageConfigModel {
    public String img_url;
    public String link;
    public SingleCardModel recommend_card;
    public String type;
}
