/*
 * Builds the fixed list of entries for the "more" panel. buildItems calls one private builder per
 * entry. Each builder fills a MoreGridItemInfo with an id matching a MoreGridItemInfo type
 * constant, an icon resource and display flags, and it can copy desc, display or content from a
 * CallChatShowResp.FuncItem. buildItems passes null to every builder, so all optional fields come
 * out empty. The returned list is the factory's own field, refilled on each call.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel.more;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.call.net.resp.CallChatShowResp;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item.MoreGridItemInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class MoreItemFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared across calls: buildItems clears and refills this same instance, so a list returned
     * earlier changes on the next call.
     */
    ArrayList<MoreGridItemInfo> items = new ArrayList<>();

    public ArrayList<MoreGridItemInfo> buildItems(ArrayList<CallChatShowResp.FuncItem> infos) {
        // When the PatchProxy call reports isSupported, its result is returned in place of the
        // built list. The same check opens most methods in these files.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, 10389, new Class[]{ArrayList.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        // The infos argument is not read here. Each builder gets null, so content is null for all
        // five entries.
        MoreGridItemInfo photoItem = photoItem(null);
        MoreGridItemInfo trueWordItem = trueWordItem(null);
        MoreGridItemInfo vCallItem = videoCallItem(null);
        // The cast picks the FuncItem overload type for the null argument.
        MoreGridItemInfo voiceItem = voiceCallItem((CallChatShowResp.FuncItem) null);
        MoreGridItemInfo giftItem = giftItem(null);
        // Clearing before adding keeps the list at exactly five entries however many times
        // buildItems runs.
        this.items.clear();
        // The grid shows entries in list order, not id order: photo (id 0), trueWordItem (3),
        // voice call (2), video call (4), gift (5).
        this.items.add(photoItem);
        this.items.add(trueWordItem);
        this.items.add(voiceItem);
        this.items.add(vCallItem);
        this.items.add(giftItem);
        return this.items;
    }

    private MoreGridItemInfo voiceCallItem(CallChatShowResp.FuncItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10390, new Class[]{CallChatShowResp.FuncItem.class}, MoreGridItemInfo.class);
        if (proxyResult.isSupported) {
            return (MoreGridItemInfo) proxyResult.result;
        }
        MoreGridItemInfo result = new MoreGridItemInfo();
        result.id = 2;
        result.resId = R.mipmap.chat_input_more_call_voice_icon;
        result.text = "\u8bed\u97f3\u901a\u8bdd";
        // With a null item, desc is the empty string, so MoreGridHolder hides the price arrow and
        // price text for this entry.
        result.desc = item == null ? "" : item.desc;
        // Unlike the other builders, show follows item.display here. With null it is false, so
        // when built through buildItems this entry has show false.
        result.show = item == null ? false : item.display;
        result.content = item == null ? null : item.content;
        return result;
    }

    private MoreGridItemInfo photoItem(CallChatShowResp.FuncItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10391, new Class[]{CallChatShowResp.FuncItem.class}, MoreGridItemInfo.class);
        if (proxyResult.isSupported) {
            return (MoreGridItemInfo) proxyResult.result;
        }
        MoreGridItemInfo result = new MoreGridItemInfo();
        result.id = 0;
        result.resId = R.mipmap.chat_input_pic;
        result.text = "\u7167\u7247";
        // show is fixed to true whatever the item holds. Only content can come from the item.
        result.show = true;
        result.content = item == null ? null : item.content;
        return result;
    }

    private MoreGridItemInfo trueWordItem(CallChatShowResp.FuncItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10392, new Class[]{CallChatShowResp.FuncItem.class}, MoreGridItemInfo.class);
        if (proxyResult.isSupported) {
            return (MoreGridItemInfo) proxyResult.result;
        }
        MoreGridItemInfo result = new MoreGridItemInfo();
        result.id = 3;
        result.resId = R.mipmap.chat_input_more_true_word;
        result.text = "\u771f\u5fc3\u8bdd";
        result.show = true;
        result.content = item == null ? null : item.content;
        return result;
    }

    private MoreGridItemInfo videoCallItem(CallChatShowResp.FuncItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10393, new Class[]{CallChatShowResp.FuncItem.class}, MoreGridItemInfo.class);
        if (proxyResult.isSupported) {
            return (MoreGridItemInfo) proxyResult.result;
        }
        MoreGridItemInfo result = new MoreGridItemInfo();
        result.id = 4;
        result.resId = R.mipmap.chat_input_more_call_video_icon;
        result.text = "\u89c6\u9891\u901a\u8bdd";
        result.show = true;
        result.content = item == null ? null : item.content;
        return result;
    }

    private MoreGridItemInfo giftItem(CallChatShowResp.FuncItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10394, new Class[]{CallChatShowResp.FuncItem.class}, MoreGridItemInfo.class);
        if (proxyResult.isSupported) {
            return (MoreGridItemInfo) proxyResult.result;
        }
        MoreGridItemInfo result = new MoreGridItemInfo();
        result.id = 5;
        result.resId = R.mipmap.chat_input_more_gift_icon;
        // No text is set, so text stays null for this entry.
        result.show = true;
        result.content = item == null ? null : item.content;
        return result;
    }
}
