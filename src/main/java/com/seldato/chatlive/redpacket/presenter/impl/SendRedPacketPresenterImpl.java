/*
 * Drives the send red packet screen. The constructor gives the view a topic adapter and a type
 * adapter, loadConfig fills both from the server config, and the select methods move the
 * isSelected flags and recompute the count text. Shared state is selectedType, selectedTypeId,
 * amount and the two item lists; the lists stay null until a successful loadConfig, so
 * selectTopic, selectType and sendRedPacket need it to finish first. On success, sendRedPacket
 * posts a RedPacketSentEvent and dismisses the view.
 */
package com.seldato.chatlive.redpacket.presenter.impl;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.main.NetErrorHandlers;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.redpacket.bean.RedPacketConfigBean;
import com.seldato.chatlive.redpacket.bean.RedPacketType;
import com.seldato.chatlive.redpacket.event.RedPacketSentEvent;
import com.seldato.chatlive.redpacket.model.SendRedPacketTypeItemModel;
import com.seldato.chatlive.redpacket.model.data.RedPacketRequestModel;
import com.seldato.chatlive.redpacket.presenter.SendRedPacketPresenter;
import com.seldato.chatlive.redpacket.view.RedPacketConfigView;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class SendRedPacketPresenterImpl implements SendRedPacketPresenter {

    /**
     * Starts at 1, the id buildTypeItems gives the video entry; applyTypeSelection, selectType and
     * sendRedPacket overwrite it.
     */
    private int selectedTypeId = 1; //默认视频

    List<CementModel<?>> topicItems;
    List<CementModel<?>> typeItems;

    private SimpleCementAdapter topicAdapter;
    private SimpleCementAdapter typeAdapter;
    /**
     * Current topic, set to the first topic by buildTopicItems and replaced by selectTopic. It is
     * null before that, and then updateCoinText returns without showing anything.
     */
    private RedPacketType selectedType;

    private RedPacketConfigView view;

    /**
     * Set through setAmount and read only by updateCoinText; sendRedPacket sends its own parameter
     * instead.
     */
    private int amount;

    public SendRedPacketPresenterImpl(RedPacketConfigView view) {
        this.view = view;

        topicAdapter = new SimpleCementAdapter();

        typeAdapter = new SimpleCementAdapter();

        this.view.showAdapter(topicAdapter);

        this.view.hideAdapter(typeAdapter);

    }

    @Override
    public void loadConfig() {
        RedPacketRequestModel
                .getRedPacketConfig()
                .doOnNext(new rx.functions.Action1<HttpResponse<RedPacketConfigBean>>() {
                    @Override
                    public void call(HttpResponse<RedPacketConfigBean> response) {
                        RedPacketConfigBean data = response.getResultEntity();
                        // A failed or empty response leaves the lists and the view as they were.
                        if (!response.isSuccess || data == null) {
                            return;
                        }

                        // buildTopicItems also sets selectedType to the first topic, and
                        // applyTypeSelection below depends on that.
                        List<CementModel<?>> builtTopicItems = buildTopicItems(
                                data.data.topic, data.data.type);
                        if (builtTopicItems == null) {
                            return;
                        }
                        topicItems = builtTopicItems;

                        topicAdapter.setModels(topicItems);

                        topicAdapter.notifyDataSetChanged();

                        // Type items are rebuilt as fresh objects on every load, so flags from an
                        // earlier load are dropped.
                        typeItems = buildTypeItems();

                        applyTypeSelection(selectedType);

                        typeAdapter.updateModels(typeItems);

                        view.showRange(data.data.range);
                    }
                })
                .subscribe(new DefaultSubscriber("SendRedPacketPresenterImpl getConfig"));
    }

    @Override
    public void selectTopic(RedPacketType topic) {
        selectedType = topic;

        // Marks only the topics whose rp_topic matches the chosen one and clears the flag on all
        // others.
        for (CementModel<?> topicItem : topicItems) {
            RedPacketType item = ((SendRedPacketTypeItemModel) topicItem).redPacketType;
            if (topic.rp_topic == item.rp_topic) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }

        topicAdapter.notifyDataSetChanged();

        // Recomputes which types the new topic offers and picks one, so a topic change can also
        // change selectedTypeId.
        applyTypeSelection(topic);

        typeAdapter.notifyDataSetChanged();

        refreshCoinText();
    }

    /**
     * Works in two passes. The first clears isSelected on every type and sets isClick where the
     * topic's rp_type has an entry with that type_id. The second selects the first clickable type
     * in list order and copies its id into selectedTypeId. For a topic whose rp_type holds only
     * type_id 3, video gets isClick false, image gets true, and selectedTypeId becomes 3. If no
     * type is clickable, nothing is selected and selectedTypeId keeps its old value.
     */
    private void applyTypeSelection(RedPacketType item) {
        for (CementModel<?> typeItem : typeItems) {
            RedPacketType topicType = ((SendRedPacketTypeItemModel) typeItem).redPacketType;

            topicType.isSelected = false;

            // The break keeps isClick true once a match is found. An empty rp_type skips this loop
            // and leaves isClick as the previous topic set it.
            for (RedPacketType.RedPacketTypeItem redPacketTypeItem : item.rp_type) {
                if (redPacketTypeItem.type_id == topicType.type) {
                    topicType.isClick = true;
                    break;
                } else {
                    topicType.isClick = false;
                }
            }

        }


        for (CementModel<?> model : typeItems) {
            RedPacketType type = ((SendRedPacketTypeItemModel) model).redPacketType;
            if (type.isClick) {
                selectedTypeId = type.type;
                type.isSelected = true;
                break;
            }
        }

        refreshCoinText();
    }

    /**
     * Selects the matching type even when its isClick is false; the count text still uses the coin
     * values of the current topic.
     */
    @Override
    public void selectType(RedPacketType type) {
        //换type,更换topic下的某种
        //修改topic type
        for (CementModel<?> typeItem : typeItems) {
            RedPacketType topicType = ((SendRedPacketTypeItemModel) typeItem).redPacketType;

            if (type.type == topicType.type) {
                topicType.isSelected = true;
                selectedTypeId = type.type;
            } else {
                topicType.isSelected = false;
            }
        }

        updateCoinText(selectedType);

        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up type_coin for selectedTypeId in the topic's rp_type, using 1 when it is absent,
     * then shows amount / coin with integer division: amount 100 and type_coin 30 give 3.
     */
    public void updateCoinText(RedPacketType currentType) {
        if(currentType == null){
            return;
        }

        int coin = 1;

        List<RedPacketType.RedPacketTypeItem> rp_type = currentType.rp_type;

        for (RedPacketType.RedPacketTypeItem item : rp_type) {

            if (selectedTypeId == item.type_id) {
                coin = item.type_coin;
                break;
            }
        }

        // Ids 1, 2 and 3 get video, voice and image unit labels; any other id shows no message.
        switch (selectedTypeId) {
            case 1:
                view.showMessage(amount / coin + "段视频");
                break;
            case 2:
                view.showMessage(amount / coin + "段语音");
                break;
            case 3:
                view.showMessage(amount / coin + "张图片");
                break;
        }
    }


    /**
     * The type id is read again from whichever type item is selected; if none is selected, the
     * last selectedTypeId is sent.
     */
    @Override
    public void sendRedPacket(int amount) {
        for (CementModel<?> typeItem : typeItems) {
            RedPacketType type = ((SendRedPacketTypeItemModel) typeItem).redPacketType;
            if (type.isSelected) {
                selectedTypeId = type.type;
                break;
            }
        }

        // The token-expired handler needs a Context, so the view passed to the constructor must be
        // one or the cast fails.
        RedPacketRequestModel
                .sendRedPacket(selectedTypeId, selectedType.rp_topic, amount)
                .filter(NetErrorHandlers.<ObjectResponser<BaseModel>>newTokenExpiredHandler((Context) view))
                .doOnNext(new rx.functions.Action1<ObjectResponser<BaseModel>>() {
                    @Override
                    public void call(ObjectResponser<BaseModel> response) {
                        // Only on success is a RedPacketSentEvent posted and the view dismissed;
                        // otherwise the server's error message is toasted and the view stays open.
                        if (response.isSuccess) {
                            ToastUtil.show("红包发送成功");
                            de.greenrobot.event.EventBus.getDefault().post(new RedPacketSentEvent());
                            view.dismiss();
                        } else {
                            ToastUtil.show(response.errorMessage);
                        }

                    }
                })
                .subscribe(new DefaultSubscriber("SendRedPacketPresenterImpl sendRedPacket"));
    }

    @Override
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public void refreshCoinText() {
        updateCoinText(selectedType);
    }

    /**
     * 构造顶部topic信息
     *
     * @param topic
     * @param type
     */
    public List<CementModel<?>> buildTopicItems(List<RedPacketType> topic, List<RedPacketType> type) {
        // Returns null for a null or empty topic list. Otherwise it marks the first topic
        // selected, stores it as selectedType, and gives each topic the rp_type list of the type
        // entry with the same rp_topic, changing the passed objects in place.
        List<CementModel<?>> items = new ArrayList();

        if (CollectionUtils.isEmpty(topic)) {
            return null;
        }

        for (int i = 0; i < topic.size(); i++) {
            RedPacketType topicType = topic.get(i);
            if (i == 0) {
                topicType.isSelected = true;

                selectedType = topicType;
            }

            // There is no break, so when several type entries share an rp_topic the last one wins;
            // with no match, rp_type stays as received.
            for (RedPacketType redPacketType : type) {
                if (topicType.rp_topic == redPacketType.rp_topic) {
                    topicType.rp_type = redPacketType.rp_type;
                }
            }

            items.add(new SendRedPacketTypeItemModel(topicType));
        }

        return items;
    }

    /**
     * 构造下边type信息
     */
    public List<CementModel<?>> buildTypeItems() {
        // Builds two fixed entries, video with id 1 and image with id 3, so id 2 is never offered
        // here.
        List<RedPacketType> typeList = new ArrayList();

        RedPacketType videoPacketType = new RedPacketType();
        videoPacketType.rp_topic_desc = "视频";
        videoPacketType.type = 1;
        typeList.add(videoPacketType);

        RedPacketType imagePacketType = new RedPacketType();
        imagePacketType.rp_topic_desc = "图片";
        imagePacketType.type = 3;
        typeList.add(imagePacketType);

        List<CementModel<?>> items = new ArrayList();
        if (CollectionUtils.isEmpty(typeList)) {
            return null;
        }

        for (RedPacketType type : typeList) {
            items.add(new SendRedPacketTypeItemModel(type));
        }

        return items;
    }

}
