/*
 * Shows a profile card for the other person in a chat: avatar, nickname, a badge coloured by
 * gender with the age, and a self-introduction of one or two lines. setInfo fills the card from a
 * UserResultModel. When the user has no introduction, setInfo asks the IntroPresenter for it;
 * otherwise it passes the user to setData directly. setData is also this view's IntroView
 * callback. initView must run first, since it binds the views and creates the presenter that
 * setInfo uses.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.base.utils.SayHiUtils;
import com.seldato.chatlive.chat.call.guard.CallGuard;
import com.seldato.chatlive.chat.chatroom.IntroContract;
import com.seldato.chatlive.chat.chatroom.presenter.IntroPresenterImpl;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.time.TimeUtils;
import com.quavatro.ingkee.business.user.account.model.entity.UserResultModel;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMChatObjectCardCenterView extends CustomBaseViewLinear implements View.OnClickListener, IntroContract.IntroView {
    /**
     * Redirect hook read by PatchProxy.proxy. When the proxy reports isSupported, a method returns
     * early and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;

    private SimpleDraweeView avatar;
    private TextView nickText;

    private ImageView levelIcon;
    private ImageView nobleIcon;
    private FrameLayout levelContainer;

    private View labelContainer;
    private TextView labelText;

    private View descContainer;
    private TextView descText;

    protected LinearLayout genderAgeContainer;
    protected ImageView genderIcon;
    protected TextView ageText;

    /**
     * The user last shown, replaced on each setInfo call that has a user.
     */
    private UserModel user;
    private IntroContract.IntroPresenter presenter;

    public IMChatObjectCardCenterView(Context context) {
        super(context);
    }

    public IMChatObjectCardCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.imchat_layout_chat_object_card;
    }

    @Override
    public void initView()  {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10857, new Class[0], Void.class).isSupported) {
            return;
        }

        rootView = findViewById(R.id.root_view);
        avatar = (SimpleDraweeView) findViewById(com.seldato.chatlive.R.id.user_avatar);
        nickText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_user_nick);

        levelIcon = (ImageView) findViewById(com.seldato.chatlive.R.id.user_level);
        nobleIcon = (ImageView) findViewById(com.seldato.chatlive.R.id.noble_level);
        levelContainer = (FrameLayout) findViewById(com.seldato.chatlive.R.id.user_level_container);

        labelText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_label);
        labelContainer = findViewById(com.seldato.chatlive.R.id.label_container);

        descText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_desc);
        descContainer = findViewById(com.seldato.chatlive.R.id.desc_container);

        rootView.setOnClickListener(this);

        genderAgeContainer = (LinearLayout) findViewById(com.seldato.chatlive.R.id.container_gender_age);
        genderIcon = (ImageView) findViewById(com.seldato.chatlive.R.id.iv_gender);
        ageText = (TextView) findViewById(com.seldato.chatlive.R.id.tv_age);

        // The presenter is given this view as its IntroView, the interface that setData
        // implements.
        presenter = new IntroPresenterImpl(this);

    }

    public void setInfo(UserResultModel oneObject) {
        if (PatchProxy.proxy(new Object[]{oneObject}, this, changeQuickRedirect, false, 10858, new Class[]{UserResultModel.class}, Void.class).isSupported) {
            return;
        }

        // Returns before touching any view when the wrapper or its user is null, so the card keeps
        // its previous content.
        if (oneObject == null || oneObject.user == null) {
            return;
        }
        user = oneObject.user;

        // The avatar is loaded only when a portrait URL is present; otherwise the view keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(user.portrait)) {
            ImageLoader.loadBannerDp(user.portrait, avatar, com.seldato.chatlive.R.mipmap.default_head, 48, 48);
        }
        nickText.setText(SayHiUtils.nameOrDefault(user.nick, user.id));

        //设置性别 年龄
        genderAgeContainer.setBackgroundResource(user.gender == 1 ? com.seldato.chatlive.R.drawable.uh_bg_rect_male : com.seldato.chatlive.R.drawable.uh_bg_rect_female);
        // As with the badge background above, gender 1 selects the male icon. Any other value,
        // including 0, selects the female one.
        genderIcon.setImageResource(user.gender == 1 ? com.seldato.chatlive.R.mipmap.uh_dynamic_male : com.seldato.chatlive.R.mipmap.uh_dynamic_female);
        int age = TimeUtils.getAge(user.birth);
        // A non-positive age hides the age text. For example, 0 gives GONE, while 23 shows "23".
        if (age > 0) {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(String.valueOf(age));
        } else {
            ageText.setVisibility(View.GONE);
        }

        //贵族标志
        if (user.privilege_info != null) {
            int nobilityIcon = user.privilege_info.nobility_icon_v3;
        }
        if (user.liverank != null) {
            setLevelLabel(user.liverank.getLevel());
        }

        // With no introduction, a request is made with the user's id and the key "introduction".
        // Otherwise the user is wrapped in a fresh UserResultModel so that the same setData path
        // renders it.
        if (CollectionUtils.isEmpty(user.introduction)) {
            presenter.requestIntroduction(user.id, "introduction");
        } else {
            UserResultModel resultModel = new UserResultModel();
            resultModel.user = user;
            setData(resultModel);
        }
    }

    public void setLevelLabel(int level) {

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10859, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // A share block or a fast second tap ends the handler early.
        if (CallGuard.isShareBlocked()) {
            return;
        }
        if (ClickUtils.isFastDoubleClick(view)) {
            return;
        }
    }

    /**
     * 设置自我介绍
     */
    @Override
    public void setData(UserResultModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 10860, new Class[]{UserResultModel.class}, Void.class).isSupported) {
            return;
        }
        // No user, or an empty introduction list, shows the default greeting in the label and
        // hides the description row.
        if (model == null || model.user == null || CollectionUtils.isEmpty(model.user.introduction)) {
            labelText.setText("你好呀，快来和我聊聊天吧～");
            descContainer.setVisibility(View.GONE);
            return;
        }

        // The first entry fills the label, and a second entry, if present, fills the description.
        // Entries beyond two are not shown. For example, ["a"] hides the description, while
        // ["a","b","c"] shows a and b.
        labelText.setText(model.user.introduction.get(0));
        if (model.user.introduction.size() >= 2) {
            descText.setText(model.user.introduction.get(1));
            descContainer.setVisibility(View.VISIBLE);
        } else {
            descContainer.setVisibility(View.GONE);
        }
    }

}
