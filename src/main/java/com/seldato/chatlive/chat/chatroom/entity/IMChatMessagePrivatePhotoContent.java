/*
 * Private photo payload with a coin price, clear and blurred image links, a size, an id and an
 * unlock flag that isLock reads.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMChatMessagePrivatePhotoContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;//卡片信息
    public int coin;//聊币价格
    public String img_url;
    public String vague_img_url;
    public int is_unlock;//是否解锁；0 未解锁，1 已解锁
    public int width;
    public int height;
    public long id;//私密照id，查询该私密照是否解锁时需要

    /**
     * Only is_unlock == 0 counts as locked; 1 or any other value reads as unlocked.
     */
    public boolean isLock() {
        return is_unlock == 0;
    }
}
