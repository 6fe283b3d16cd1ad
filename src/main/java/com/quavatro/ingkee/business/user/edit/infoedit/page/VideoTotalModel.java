/*
 * Private counters all_total and video_total with getters and setters named after the snake_case
 * fields.
 */
package com.quavatro.ingkee.business.user.edit.infoedit.page;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class VideoTotalModel extends BaseModel {

    /**
     * Both counters start at 0 until set or filled.
     */
    private int all_total;
    private int video_total;

    public int getAll_total() {
        return all_total;
    }

    public void setAll_total(int all_total) {
        this.all_total = all_total;
    }

    public int getVideo_total() {
        return video_total;
    }

    public void setVideo_total(int video_total) {
        this.video_total = video_total;
    }

}
