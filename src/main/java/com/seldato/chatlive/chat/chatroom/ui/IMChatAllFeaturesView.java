/*
 * A paged panel of chat feature buttons. init inflates the layout, registers itself as the
 * ViewPager's page listener and calls loadFeatures. loadFeatures builds a fixed feature list that
 * depends on whether the logged-in user is male and hands it to setData. setData splits the list
 * into pages by area, gives them to the ChatAllFeatureSliderAdapter and sizes the dot indicator,
 * and onPageSelected moves the focused dot. The constructors inflate nothing, so init must run
 * before loadFeatures or setData, and setCallBack must come before init because the adapter
 * captures the callback when it is built.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.seldato.chatlive.chat.base.ChatFeatureClickListener;
import com.seldato.chatlive.chat.base.adapter.ChatAllFeatureSliderAdapter;
import com.seldato.chatlive.chat.entity.ChatFeatureInfo;
import com.seldato.chatlive.chat.utils.ChatLayoutConfig;
import com.seldato.chatlive.homehall.widget.PointHintView;
import com.seldato.chatlive.login.LoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class IMChatAllFeaturesView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is handed to the adapter only when loadFeatures constructs it, so a later setCallBack
     * does not reach an adapter that already exists.
     */
    ChatFeatureClickListener callBack;
    protected ChatAllFeatureSliderAdapter adapter;
    private Context context;
    private int lastSelectedPage;
    private List<List<ChatFeatureInfo>> featurePages;
    private int selectedPage;
    private int pendingPage;

    /**
     * This is read only when loadFeatures builds the adapter. The constructors set it to 0, and
     * because it is protected, a subclass can change it before init.
     */
    protected int sliderStyle;

    private ViewPager viewPager;
    private PointHintView pointHintView;

    public IMChatAllFeaturesView(Context context) {
        super(context);
        this.sliderStyle = 0;
        this.lastSelectedPage = -1;
        this.pendingPage = -1;
    }

    public IMChatAllFeaturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sliderStyle = 0;
        this.lastSelectedPage = -1;
        this.pendingPage = -1;
    }

    public IMChatAllFeaturesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sliderStyle = 0;
        this.lastSelectedPage = -1;
        this.pendingPage = -1;
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10985, new Class[0], Void.class).isSupported) {
            return;
        }
        this.context = getContext();
        LayoutInflater.from(context).inflate(R.layout.layout_imchat_all_features_view, this, true);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.viewPager.addOnPageChangeListener(this);
        this.pointHintView = (PointHintView) findViewById(R.id.view_pager_indicator);
        loadFeatures();
    }

    public void setCallBack(ChatFeatureClickListener callBack) {
        this.callBack = callBack;
    }

    public void loadFeatures() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10986, new Class[0], Void.class).isSupported) {
            return;
        }
        // Each call creates a fresh adapter and attaches it to the pager, replacing the earlier
        // adapter and its pages.
        ChatLayoutConfig layoutConfig = new ChatLayoutConfig();
        this.adapter = new ChatAllFeatureSliderAdapter(this.context, layoutConfig, this.callBack, this.sliderStyle);
        this.viewPager.setAdapter(this.adapter);
        List<ChatFeatureInfo> types = new ArrayList<>();
        // For a male user the order is 表白, 视频, 语音, 找话题, 联系方式, 阅后即焚, 真心话, 图片, 位置, which is 9 items.
        // Otherwise it is 求打赏, 送礼物, 视频, 语音, 联系方式, 阅后即焚, 真心话, 图片, 位置, 表白, which is 10 items.
        if (!LoginManager.getInstance().isMale()) {
            types.add(new ChatFeatureInfo(R.mipmap.need_money, "求打赏"));
        } else {
            types.add(new ChatFeatureInfo(R.mipmap.prevent, "表白"));
        }
        if (!LoginManager.getInstance().isMale()) {
            types.add(new ChatFeatureInfo(R.mipmap.gift, "送礼物"));
        }
        types.add(new ChatFeatureInfo(R.mipmap.video_chat, "视频"));
        types.add(new ChatFeatureInfo(R.mipmap.voice_chat, "语音"));
        if (LoginManager.getInstance().isMale()) {
            types.add(new ChatFeatureInfo(R.mipmap.im_msg_icon, "找话题"));
        }
        types.add(new ChatFeatureInfo(R.mipmap.contact_type, "联系方式"));
        types.add(new ChatFeatureInfo(R.mipmap.icon_fire_img_green, "阅后即焚"));
        types.add(new ChatFeatureInfo(R.mipmap.real_chat, "真心话"));
        types.add(new ChatFeatureInfo(R.mipmap.picture, "图片"));
        types.add(new ChatFeatureInfo(R.mipmap.icon_static_location, "位置"));
        if (!LoginManager.getInstance().isMale()) {
            types.add(new ChatFeatureInfo(R.mipmap.prevent, "表白"));
        }

        setData(types);
    }

    public void setData(List<ChatFeatureInfo> features) {
        if (PatchProxy.proxy(new Object[]{features}, this, changeQuickRedirect, false, 10987, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // The list must be non-empty: for an empty or null list paginateFeatures returns null, and
        // the size call below needs a real list.
        this.featurePages = paginateFeatures(features);
        this.selectedPage = 0;
        this.pointHintView.setDotCount(this.featurePages.size());
        this.pointHintView.setDotNormalColor("#1A000000");
        // All three focus colours are the same, so the focused dot looks the same on every page.
        int[] colors = {Color.parseColor("#40000000"), Color.parseColor("#40000000"), Color.parseColor("#40000000")};
        this.pointHintView.setDotFocusColors(colors);
        this.adapter.setPages(this.featurePages);
        this.adapter.notifyDataSetChanged();
    }

    private List<List<ChatFeatureInfo>> paginateFeatures(List<ChatFeatureInfo> features) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{features}, this, changeQuickRedirect, false, 10988, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Each feature takes widthRate * heightRate of a page whose capacity is 1.0. For example,
        // if every feature had rates 0.25 and 0.5, each would take 0.125, so 10 features would
        // fill a page of 8 and a page of 2.
        double usedSpace;
        if (CollectionUtils.isEmpty(features)) {
            return null;
        }

        List<List<ChatFeatureInfo>> pages = new ArrayList<>();//分几页
        List<ChatFeatureInfo> subPage = null;
        usedSpace = 0.0d;

        for (int i = 0; i < features.size(); i++) {
            ChatFeatureInfo featureInfo = features.get(i);
            // Null entries are skipped and take no space.
            if (featureInfo != null) {
                double featureSize = featureInfo.widthRate * featureInfo.heightRate;
                // A new page starts when the current one is still empty, or when the space left is
                // smaller than this feature. A feature of size 0 keeps usedSpace at 0, so the next
                // feature starts a new page.
                if (((double) 0) == usedSpace || 1.0d - usedSpace < featureSize) {//当前页放不下时新开一页
                    subPage = new ArrayList<>();
                    pages.add(subPage);
                    usedSpace = 0.0d;
                }
                // subPage is non-null here because the first non-null feature always meets
                // usedSpace == 0 and creates a page.
                subPage.add(featureInfo);
                usedSpace += featureSize;
            }
        }
        return pages;
    }

    @Override //androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10989, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // The modulo keeps the index within the dot count set in setData; it needs featurePages to
        // be non-null.
        this.pointHintView.setCurrent(position % this.featurePages.size());
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
