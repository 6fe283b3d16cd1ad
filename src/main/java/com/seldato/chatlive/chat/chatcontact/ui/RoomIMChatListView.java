/*
 * Contact list used inside a live room that pins the room creator to the top. setData copies the
 * incoming list. When no entry's peer id matches the creator's id, it inserts a contact built from
 * the creator serialized to JSON at index 0 and sets pendingCount to 1; otherwise pendingCount
 * becomes 0. With no creator, or a creator id of 0, the list goes to the parent unchanged.
 * Greetings are always shown.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.view.View;

import com.seldato.chatlive.chat.chatcontact.entity.IMChatCommonEntity;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.ralmevia.chatdata.entity.ChatContact;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.json.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomIMChatListView extends IMChatListView {
    public RoomIMChatListView(Context context) {
        super(context);
    }

    @Override
    public void initStatistics() {
        super.initStatistics();
    }

    @Override
    public boolean shouldShowGreeting() {
        return true;
    }

    @Override
    public void setData(List<IMChatCommonEntity> list) {
        UserModel creator = getCreator();
        if (creator == null || creator.id == 0 || creator.id == 0) {
            super.setData(list);
            return;
        }
        // A copy, so inserting the creator at index 0 leaves the caller's list unchanged.
        List<IMChatCommonEntity> newList = new ArrayList<>(list);
        boolean contains = false;
        for (IMChatCommonEntity entity : newList) {
            if (entity.getPeer_id() == creator.id) {
                contains = true;
                break;
            }
        }

        if (contains) {
            pendingCount = 0;
        } else {
            // put the room creator at the top of the contact list
            adapter.setPeerId(creator.id);
            // The contact wraps an empty ChatContact, so only contact_user and peer_id carry data.
            IMChatContactEntity imChatContactEntity = new IMChatContactEntity(new ChatContact());
            imChatContactEntity.setContact_user(GsonUtils.toJson(creator));
            imChatContactEntity.setPeer_id(creator.id);
            newList.add(0, imChatContactEntity);
            pendingCount = 1;
        }
        super.setData(newList);
    }

    /**
     * The creator is read from a freshly constructed LiveModel on every call.
     */
    private UserModel getCreator() {
        LiveModel model = new LiveModel();
        return model.creator;
    }

    @Override
    public void onItemClick(View view, IMChatCommonEntity item, int position, int index) {
        // Clicks within 500ms of a previous one, null items and items of contact type 8 all return
        // early.
        if (ClickUtils.isFastClick(500L, view)) {
            return;
        }
        if (item == null) {
            return;
        }
        if (item.getContact_type() == 8) {
            return;
        }
        UserInfoDetailEntity user = IMChatContactEntity.getContact_user_bean(item);
        // When the parsed bean has uid 0, the uid is read again from the raw contact JSON. optInt
        // gives 0 if the key is missing, and a parse error is only printed.
        if (user != null && user.uid == 0) {
            try {
                JSONObject object = new JSONObject(item.getContact_user());
                user.uid = object.optInt("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        selectedPosition = position;

    }
}
