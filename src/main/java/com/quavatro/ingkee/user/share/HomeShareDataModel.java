/*
 * Response model carrying a share's title, address and content strings.
 */
package com.quavatro.ingkee.user.share;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class HomeShareDataModel extends BaseModel {
    public String title;
    public String share_addr;
    public String content;
}
