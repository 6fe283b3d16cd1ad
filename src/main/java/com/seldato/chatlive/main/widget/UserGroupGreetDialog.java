/*
 * Builds a dialog for greeting several recommended group users in one go: a three-column grid of
 * users, each of which toggles a selection flag, plus a text tab and a voice tab whose expandable
 * list lets one text and one voice greeting be picked. Data arrives through applyRecommendData,
 * reached from onRecommendLoaded or a change_user tap, and is kept in greetData; onRefresh later
 * swaps only its text and voice lists. Tab taps and list picks share hasTabSelection, selectedTab,
 * textSelected and voiceSelected: updateTabUi and updateListVisibility read them first, then
 * switchTab or updateSelectionState move them on. Both send paths report to sendCallback, which
 * toasts, may prompt on the day's third send and dismisses on success; every dismissal posts
 * GroupGreetDialogDismissEvent.
 */
package com.seldato.chatlive.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.AnalyticsHelper;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.base.viewmodel.TrackViewModel;
import com.seldato.chatlive.chat.chatcontact.ui.EmptyGreetCommonWordsView;
import com.seldato.chatlive.chat.chatroom.audio.TimeFormatter;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageVoiceHelloContent;
import com.seldato.chatlive.common.track.TrackCheckinPopupShow;
import com.seldato.chatlive.common.track.TrackGroupSayhiClick;
import com.seldato.chatlive.common.track.TrackGroupSayhiCloseClick;
import com.seldato.chatlive.common.track.TrackGroupSayhiShow;
import com.seldato.chatlive.common.track.TrackGroupSayhiTextClick;
import com.seldato.chatlive.common.track.TrackGroupSayhiVoiceClick;
import com.seldato.chatlive.common.track.TrackGroupsayhiSelectsoundClick;
import com.seldato.chatlive.common.track.TrackGroupsayhiSendClick;
import com.seldato.chatlive.common.track.TrackSayhiPopupButtonclick;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.AllUserInterviewActivity;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.main.model.UserGroupGreetModel;
import com.seldato.chatlive.main.model.UserGroupItemModel;
import com.seldato.chatlive.userinfo.entity.UserInfoGreetEntity;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeCommonDialog;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * Registers itself as the click listener for the tab containers, close, change_user, send and
 * hello views, and branches on view id in onClick after CommonDialog's own handler has run.
 */
public class UserGroupGreetDialog extends CommonDialog {

    /**
     * The last text and voice greeting picked from the lists. Only recordSelectedContent assigns
     * them and nothing here clears them, so a pick stays until another of the same kind replaces
     * it; sendSelectedGreet needs both non-null.
     */
    private RecommendGreetBean.TxtInfo selectedTxtInfo;
    private RecommendGreetBean.VoiceInfo selectedVoiceInfo;

    /**
     * 是否已选过文字、语音 用于界面切换
     */
    public boolean textSelected = false;
    public boolean voiceSelected = false;

    private RecyclerView recyclerView;

    private TextView changeUserText;

    /**
     * Holds one UserGroupItemModel per recommended user; bindGroupUsers refills it and the span
     * lookup asks it which position is drawn two columns wide.
     */
    private SimpleCementAdapter adapter;


    private LinearLayout txtBtnContainer;
    private LinearLayout voiceBtnContainer;
    private LinearLayout selectContainer;
    private TextView voiceSelecterText;
    private TextView txtSelecterText;


    private Button closeButton;

    //发送按钮
    private TextView sayHelloText;

    //男性主打招呼语
    private LinearLayout helloContainer;

    /**
     * fillList empties and rebuilds the rows here by hand, while showing and hiding the list is
     * done on voiceListFrame.
     */
    private LinearLayout voiceListContainer;

    private LinearLayout femaleButtonLayout;

    private Context context;
    private ImageView voiceArrowImage;
    private ImageView txtArrowImage;

    /**
     * The data last set by bindGroupUsers. Both send methods and getContentList return early while
     * it or its group_users is null, and mergeContentLists writes into it, so onRefresh relies on
     * an earlier load.
     */
    RecommendGreetBean.RecommendGreetData greetData;

    /**
     * -1: 未选中  1:文字  2 音频
     */
    private int selectedTab = -1;
    /**
     * Tells updateTabUi and updateListVisibility which branch to take. switchTab sets it on a
     * first tab tap and clears it on a second tap of the same tab; updateSelectionState clears it
     * once both kinds have been picked, sending the next tap back to the first-tap branch.
     */
    private boolean hasTabSelection;
    private FrameLayout voiceListFrame;
    private boolean initialized = true;

    private int selectedIndexA = -1;
    private int selectedIndexB = -1;
    private int lastSelectedType = -1;//上次选择的类型


    /**
     * Builds all views at once but loads no greeting data, so greetData stays null until
     * onRecommendLoaded or a change_user tap supplies it. With setCancelable(false) the back key
     * cannot cancel the dialog; in this code it closes through the close button or a successful
     * send.
     */
    public UserGroupGreetDialog(final Context context) {
        super(context);
        this.context = context;
        initViews();
        setCancelable(false);
    }

    /**
     * Looks up views, wires the clicks and the user grid, then sizes the dialog for male accounts
     * and sends the show tracking event. The item click listener is attached before the adapter is
     * set on the RecyclerView.
     */
    @SuppressLint("CutPasteId")
    private void initViews() {
        setContentView(R.layout.dialog_user_group_greet_layout);

        recyclerView = findViewById(R.id.recyclerView);

        selectContainer = findViewById(R.id.select_container);

        voiceSelecterText = findViewById(R.id.btn_voice_selecter);
        txtSelecterText = findViewById(R.id.btn_txt_selecter);

        txtBtnContainer = (LinearLayout) findViewById(R.id.txt_btn_container);
        txtBtnContainer.setOnClickListener(this);

        voiceBtnContainer = (LinearLayout) findViewById(R.id.voice_btn_container);
        voiceBtnContainer.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        changeUserText = findViewById(R.id.change_user);
        helloContainer = findViewById(R.id.tv_hello);
        adapter = new SimpleCementAdapter();
        // Spacing comes from dimension resources in pixels; see ItemDecoration for how it is
        // applied around each cell.
        ItemDecoration decoration = new ItemDecoration(AppContext.getResources().getDimensionPixelSize(R.dimen.dimens_dip_5), AppContext.getResources().getDimensionPixelSize(R.dimen.dimens_dip_16));
        recyclerView.addItemDecoration(decoration);
        closeButton = (Button) findViewById(R.id.dialog_greet_close_tv);
        closeButton.setOnClickListener(this);


        // Three columns. The adapter's wide item takes two of them and every other cell one, so a
        // row holding the wide item has room for just one more cell.
        SafeGridLayoutManager safeGridLayoutManager = new SafeGridLayoutManager(getContext(), 3);
        safeGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == adapter.getWideItemPosition()) {
                    return 2;
                }

                return 1;
            }
        });//设置合并节点
        recyclerView.setLayoutManager(safeGridLayoutManager);
        setupItemClick();
        recyclerView.setAdapter(adapter);
        changeUserText.setOnClickListener(this);
        setupWindow();

        AnalyticsHelper.trackEvent(getContext(), "group_sayhi_dialog");


        sayHelloText = findViewById(R.id.say_hello_tv);
        txtArrowImage = findViewById(R.id.btn_txt_arraw);
        voiceArrowImage = findViewById(R.id.btn_voice_arraw);
        voiceListContainer = findViewById(R.id.voice_list);

        sayHelloText.setOnClickListener(this);

        helloContainer.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(helloContainer);

        femaleButtonLayout = findViewById(R.id.female_button_lin);

        helloContainer.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dip2px(getContext(), 22), new int[]{
                Color.parseColor("#FF7377"),
                Color.parseColor("#FF4B96"),
        }));

        voiceListFrame = findViewById(R.id.voice_list_fra);


        // Male accounts get a fixed 450dp root height; other accounts keep the height from the
        // layout.
        if (LoginManager.getInstance().isMale()) {
            findViewById(com.quavatro.ingkee.common.R.id.root_view).getLayoutParams().height = DensityUtils.dip2px(getContext(), 450);
        }
        Trackers.getInstance().sendTrackData(new TrackGroupSayhiShow());
    }

    /**
     * Lets CommonDialog set up the window, then centres the dialog on screen.
     */
    private void setupWindow() {
        super.initWindow(getContext());
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Tapping a user cell flips isSelect on that cell's entity and redraws the whole grid.
     * buildUserModels hands each user.info to its model, and getSelectedUserIds later reads
     * isSelect from the same users list when a greeting is sent.
     */
    private void setupItemClick() {
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel<?> cementModel) {
                if (cementModel instanceof UserGroupItemModel) {
                    UserInfoGreetEntity user = ((UserGroupItemModel) cementModel).getUserInfo();
                    user.isSelect = !user.isSelect;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * For the two tabs the call order matters: updateTabUi and updateListVisibility read
     * hasTabSelection and selectedTab before switchTab moves them on, so both see the state left
     * by the previous tap.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_btn_container:
                updateTabUi(1, -1);
                updateListVisibility(1, -1);
                switchTab(1);
                //群二打 客户端2 点击文字的时候进行埋点
                Trackers.getInstance().sendTrackData(new TrackGroupSayhiTextClick());
                break;

            case R.id.voice_btn_container:
                updateTabUi(2, -1);
                updateListVisibility(2, -1);
                switchTab(2);
                //群二打 客户端2 点击语音的时候进行埋点
                Trackers.getInstance().sendTrackData(new TrackGroupSayhiVoiceClick());
                break;

            case R.id.change_user:
                loadRecommendData();
                break;
            case R.id.dialog_greet_close_tv:

                // Casts the constructor's context, so the dialog must be created with a
                // FragmentActivity or a close tap throws ClassCastException.
                TrackViewModel viewModel = ViewModelProviders.of((FragmentActivity) context).get(TrackViewModel.class);

                viewModel.sendTraceDialogDismiss(context);

                dismiss();
                //群二打 客户端2 点击叉叉的时候进行埋点
                Trackers.getInstance().sendTrackData(new TrackGroupSayhiCloseClick());
                break;
            // The send tracking goes out before sendSelectedGreet runs, so it is logged even when
            // that method stops early with a missing-pick toast.
            case R.id.say_hello_tv:
                //群二打 客户端2 点击发送的时候进行埋点
                Trackers.getInstance().sendTrackData(new TrackGroupsayhiSendClick());
                sendSelectedGreet();
//                 打招呼弹窗发送按钮的埋点
                Trackers.getInstance().sendTrackData(new TrackSayhiPopupButtonclick());
                break;
            // The hello button needs no tab picks; it sends the first recommended content to the
            // selected users.
            case R.id.tv_hello:
                sendRandomGreet();
//                 打招呼弹窗发送按钮的埋点
                Trackers.getInstance().sendTrackData(new TrackSayhiPopupButtonclick());
                break;

        }
    }

    /**
     * Trace from the start, where hasTabSelection is false and selectedTab is -1: tapping text
     * gives true and 1; tapping text again gives false and 1, matching the list being closed;
     * tapping voice instead gives true and 2. selectedTab always takes the tapped tab, even when
     * the flag is cleared.
     */
    private void switchTab(int type) {

        if (!hasTabSelection) {
            hasTabSelection = true;
        } else {
            if (type == selectedTab) {
                hasTabSelection = false;
            }
        }
        selectedTab = type;
    }


    /**
     * UI 刷新
     *
     * @param type  需要刷新展开列表的类型
     * @param pickedType 是新增语音还是新增文字导致的刷新
     */
    public void updateTabUi(int type, int pickedType) {
        // type is 1 or 2 for a tab tap and -1 after a list item was picked, with pickedType then
        // naming the picked kind. Once both kinds are chosen, both tabs go to normal style, the
        // container gets shape_greet_bg and the send button switches to the gradient.
        selectContainer.setVisibility(View.VISIBLE);

        // Both callers run before switchTab or updateSelectionState, so this branch means a first
        // tap or a state reset: the tapped tab is bold with the first arrow and the other gets the
        // dim colour and the other arrow. A type of -1 matches neither tab, so both come out dim.
        if (!hasTabSelection) {//顶部无选择状态

            txtSelecterText.setTypeface(type == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            txtSelecterText.setTextColor(Color.parseColor(type == 1 ? "#FF7377" : "#BFFF7377"));
            txtArrowImage.setImageResource(type == 1 ? R.mipmap.icon_group_hello_arrow : R.mipmap.icon_group_hello_arrow_selected);

            voiceSelecterText.setTypeface(type == 2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            voiceSelecterText.setTextColor(Color.parseColor(type == 2 ? "#FF7377" : "#BFFF7377"));
            voiceArrowImage.setImageResource(type == 2 ? R.mipmap.icon_group_hello_arrow : R.mipmap.icon_group_hello_arrow_selected);

            selectContainer.setBackgroundResource(R.drawable.transparent_drawable);
        } else {//顶部有选择状态
            // After a pick, the picked tab shows the start of its desc. If the other kind is still
            // unpicked, the picked tab is dimmed and the other bolded, matching
            // updateListVisibility opening the other list. textSelected and voiceSelected still
            // hold their values from before this pick.
            if (type == -1) {//刚选择完
                if (pickedType == 1) {
                    setDescText(selectedTxtInfo.desc, txtSelecterText);

                    //刚选择的是txt 刚选择完 这时根据当前另外一个选择项是否被选来定
                    if (voiceSelected) {
                        //如果选过了 啥都不关闭 直接收起
                        setActiveNormal(txtSelecterText, txtArrowImage);
                        setActiveNormal(voiceSelecterText, voiceArrowImage);
                        updateSendButtonBackground();
                        selectContainer.setBackgroundResource(R.drawable.shape_greet_bg);
                    } else {
                        //更新样式
                        setInactive(txtSelecterText, txtArrowImage);
                        setActiveBold(voiceSelecterText, voiceArrowImage);
                    }
                } else if (pickedType == 2) {
                    setDescText(selectedVoiceInfo.desc, voiceSelecterText);

                    if (textSelected) {
                        //如果选过了 啥都不关闭 直接收起
                        setActiveNormal(txtSelecterText, txtArrowImage);
                        setActiveNormal(voiceSelecterText, voiceArrowImage);
                        updateSendButtonBackground();
                        selectContainer.setBackgroundResource(R.drawable.shape_greet_bg);
                    } else {
                        //更新样式
                        setInactive(voiceSelecterText, voiceArrowImage);
                        setActiveBold(txtSelecterText, txtArrowImage);
                    }
                }

            } else {
                // A second tap on the open tab closes it, with both tabs in normal style; tapping
                // the other tab bolds it and dims the one just left.
                if (type == selectedTab) {//点击当前选中的 两个都恢复普通样式
                    setActiveNormal(txtSelecterText, txtArrowImage);
                    setActiveNormal(voiceSelecterText, voiceArrowImage);
                    selectContainer.setBackgroundResource(R.drawable.shape_greet_bg);
                } else {
                    setActiveBold(type == 1 ? txtSelecterText : voiceSelecterText, type == 1 ? txtArrowImage : voiceArrowImage);
                    setInactive(type == 2 ? txtSelecterText : voiceSelecterText, type == 2 ? txtArrowImage : voiceArrowImage);
                }

            }

        }

    }

    /**
     * Keeps at most three characters and appends "..." when longer, so a five-character desc
     * becomes its first three characters plus "..."; three or fewer are shown unchanged.
     */
    private void setDescText(String desc, TextView target) {
        if (desc.length() > 3) {
            desc = desc.substring(0, 3) + "...";
        }
        target.setText(desc);
    }

    /**
     * Active normal and active bold share the full accent colour and the first arrow and differ
     * only in weight; setInactive uses the other colour value and the second arrow.
     */
    private void setActiveNormal(TextView targetText, ImageView targetArrow) {
        targetText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        targetText.setTextColor(Color.parseColor("#FF7377"));
        targetArrow.setImageResource(R.mipmap.icon_group_hello_arrow);
    }

    private void setActiveBold(TextView targetText, ImageView targetArrow) {
        targetText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        targetText.setTextColor(Color.parseColor("#FF7377"));
        targetArrow.setImageResource(R.mipmap.icon_group_hello_arrow);
    }

    private void setInactive(TextView target, ImageView targetArrow) {
        target.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        target.setTextColor(Color.parseColor("#BFFF7377"));
        targetArrow.setImageResource(R.mipmap.icon_group_hello_arrow_selected);
    }

    /**
     * Switches the send button to the gradient once both a text and a voice pick exist; nothing in
     * this code switches it back.
     */
    private void updateSendButtonBackground() {
        if (selectedTxtInfo != null && selectedVoiceInfo != null) {
            sayHelloText.setBackground(ShapeDrawables.createHorizontalGradient(DensityUtils.dip2px(getContext(), 22), new int[]{
                    Color.parseColor("#FF7377"),
                    Color.parseColor("#FF4B96"),
            }));
        }
    }


    /**
     * Called for non-male accounts after data loads. It shows the tab row with both tabs in normal
     * style but leaves hasTabSelection and selectedTab untouched.
     */
    public void resetTabStyles() {
        selectContainer.setVisibility(View.VISIBLE);
        setActiveNormal(txtSelecterText, txtArrowImage);
        setActiveNormal(voiceSelecterText, voiceArrowImage);
    }


    /**
     * Mirrors updateTabUi's branches for the list and runs before the state update too. Example:
     * text list open and a text is picked while no voice was chosen, so hasTabSelection is true,
     * type is -1, pickedType is 1 and voiceSelected is false, and the voice list is filled next.
     * fillList itself never changes voiceListFrame's visibility.
     */
    public void updateListVisibility(int type, int pickedType) {
        if (!hasTabSelection) {
            voiceListFrame.setVisibility(View.VISIBLE);
            fillList(type);
        } else {
            if (type == -1) {
                if (pickedType == 1) {
                    if (voiceSelected) {
                        //如果选过了 啥都不关闭 直接收起
                        voiceListFrame.setVisibility(View.GONE);
                    } else {
                        //刚选择的是txt 刚选择完 这时根据当前另外一个选择项是否被选来定 展开列表到语音
                        fillList(2);
                    }
                } else if (pickedType == 2) {
                    if (textSelected) {
                        //如果选过了 啥都不关闭 直接收起
                        voiceListFrame.setVisibility(View.GONE);
                    } else {
                        fillList(1);
                    }
                }
            } else {//已经初始选过了 按照种类
                if (type == selectedTab) {
                    voiceListFrame.setVisibility(View.GONE);
                } else {
                    fillList(type);
                }
            }

        }
    }

    /**
     * 外部打开列表调用
     */
    public void showListForTab(int type) {
        // Opens the list regardless of hasTabSelection; onRefresh passes selectedTab, which is
        // still -1 if no tab was ever tapped.
        voiceListFrame.setVisibility(View.VISIBLE);
        fillList(type);
    }

    /**
     * 填充文字或语音列表
     */
    private void fillList(int type) {
        // Rebuilds from scratch: old rows, dividers and the trailing voice row all go first.
        voiceListContainer.removeAllViews();//先全部移除

        // getContentList returns a new list, so mergeContentLists swapping greetData's lists does
        // not disturb this loop.
        ArrayList<RecommendGreetBean.BaseContentInfo> targetModels = getContentList(type);


        if (CollectionUtils.isEmpty(targetModels)) {
            addEmptyView(type);
        } else {
            if (targetModels == null) {
                return;
            }
            for (RecommendGreetBean.BaseContentInfo model : targetModels) {
                // createItemView gives null only for a type other than 1 or 2, and that ends the
                // fill before the trailing voice row is added.
                BaseGroupGreetItemView itemView = createItemView(type);

                if (itemView == null) {
                    return;
                }

                bindItem(model, itemView);
                addDivider();  //列表项分割线
            }
        }

        // An empty text list gets only the empty view and the voice row, with no no-send row.
        if (type == 1 && !CollectionUtils.isEmpty(targetModels)) {
            //如果在填充文字列表则增加“不发送文字”项
            addNoSendTextItem();
            addDivider();  //列表项分割线
        }

        // Every fill that reaches this point ends with a voice row whose content is hidden, text
        // lists included.
        addVoiceItem();

    }


    //文字列表中增加“不发送文字”项
    private void addNoSendTextItem() {

        BaseGroupGreetItemView itemView = createItemView(1);
        if (itemView == null) {
            return;
        }

        // A TxtInfo with id 0, bound like any other row, so picking it sets selectedTxtInfo.
        // sendSelectedGreet recognises it by this exact desc and sends empty text instead, so the
        // two literals must stay identical.
        RecommendGreetBean.BaseContentInfo item = new RecommendGreetBean.TxtInfo();
        item.desc = "不发送文字";
        item.id = 0;
        bindItem(item, itemView);

    }

    /**
     * 添加语音录制底下的添加音频项
     */
    private void addVoiceItem() {
        // Unlike rows from bindItem, this row gets no data and no click listener here.
        GroupGreetNewVoiceItemView addVoiceView = new GroupGreetNewVoiceItemView(getContext());
        addVoiceView.hideContent();

        addVoiceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 44)));
        voiceListContainer.addView(addVoiceView);

    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        View divider = new View(getContext());

        divider.setBackgroundColor(Color.parseColor("#33FF7377"));

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 1));

        divider.setLayoutParams(dividerParams);
        // The margins go on the params object already attached; the view keeps that same object,
        // so they still apply when it is laid out.
        dividerParams.setMargins(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        voiceListContainer.addView(divider);
    }

    /**
     * Adds a 44dp row for one greeting and wires the pick flow: record the pick, redraw tabs and
     * list for it while both still read the old state, then let updateSelectionState move the
     * state on.
     */
    private void bindItem(RecommendGreetBean.BaseContentInfo model, BaseGroupGreetItemView item) {

        item.setData(model);
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 44)));

        voiceListContainer.addView(item);


        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //群二打 客户端2 点击选择打招呼的语音或者文字的时候进行埋点
                Trackers.getInstance().sendTrackData(new TrackGroupsayhiSelectsoundClick());

                recordSelectedContent(item);
                // Any model that is not a TxtInfo counts as a voice pick here.
                int selectedTab = model instanceof RecommendGreetBean.TxtInfo ? 1 : 2;

                updateTabUi(-1, selectedTab);
                updateListVisibility(-1, selectedTab);

                updateSelectionState(selectedTab, model);

                //群二打 客户端2 点击选择打招呼的语音或者文字的时候进行埋点
                Trackers.getInstance().sendTrackData(new TrackGroupSayhiClick());
            }
        });
    }

    /**
     * Example: a text picked first, with no voice yet, moves selectedTab from 1 to 2 because the
     * voice list is now open, and textSelected becomes true. A following voice pick finds
     * textSelected true and clears hasTabSelection, so the next tab tap starts over. The flags
     * come from the non-null picks, not from the model argument.
     */
    private void updateSelectionState(int selectedTab, RecommendGreetBean.BaseContentInfo model) {
        if ((selectedTab == 1 && voiceSelected) ||
                (selectedTab == 2 && textSelected)
        ) {//如果选择了 且另外一个也已选过 重置到初始状态
            hasTabSelection = false;
        } else {
            if (this.selectedTab == 1) {
                this.selectedTab = 2;
            } else if (this.selectedTab == 2) {
                this.selectedTab = 1;
            }
        }

        if (selectedTxtInfo != null) {
            textSelected = true;
        }
        if (selectedVoiceInfo != null) {
            voiceSelected = true;
        }

        lastSelectedType = selectedTab;
    }

    /**
     * Reads the bound data back from the row view; data of neither type changes nothing.
     */
    private void recordSelectedContent(BaseGroupGreetItemView item) {
        if (item.getData() instanceof RecommendGreetBean.TxtInfo) {
            this.selectedTxtInfo = (RecommendGreetBean.TxtInfo) item.getData();
        } else if (item.getData() instanceof RecommendGreetBean.VoiceInfo) {
            this.selectedVoiceInfo = (RecommendGreetBean.VoiceInfo) item.getData();
        }
    }

    /**
     * A 226dp block stands in for the rows; the type tells the view which kind is missing.
     */
    private void addEmptyView(int type) {
        EmptyGreetCommonWordsView emptyView = new EmptyGreetCommonWordsView(context);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 226)));
        emptyView.setGreetType(type);
        voiceListContainer.addView(emptyView);

    }


    //根据列表要展开的类型 来创建不同类型的列表项
    private BaseGroupGreetItemView createItemView(int type) {

        BaseGroupGreetItemView view = null;
        if (type == 2) {
            view = new GroupGreetNewVoiceItemView(getContext());
        } else if (type == 1) {
            view = new GroupGreetTxtItemView(getContext());
        }
        return view;
    }


    //根据列表展开的类型 数据列表音频还是文字
    private ArrayList<RecommendGreetBean.BaseContentInfo> getContentList(int type) {
        // Returns null when there is no data, the requested list is null or empty, or the type is
        // neither 1 nor 2. Otherwise it returns a new ArrayList with the same elements, so rows
        // and picks still refer to greetData's objects.
        if (greetData == null || greetData.group_users == null) {
            return null;
        }

        ArrayList<RecommendGreetBean.BaseContentInfo> result = null;

        if (type == 2) {
            if (CollectionUtils.isEmpty(greetData.group_users.voice_list)) {
                return null;
            } else {
                result = new ArrayList<>(greetData.group_users.voice_list);
            }
        } else if (type == 1) {
            if (CollectionUtils.isEmpty(greetData.group_users.text_list)) {
                return null;
            } else {
                result = new ArrayList<>(greetData.group_users.text_list);
            }
        }

        return result;
    }


    /**
     * Sends content[0] as plain text to the selected users, so content must hold at least one
     * element; without data it returns quietly.
     */
    private void sendRandomGreet() {
        if (greetData == null || greetData.group_users == null) {
            return;
        }

        int[] selectIds = getSelectedUserIds();

        IMChatContent data = new IMChatContent();

        IMChatMessageTextContent textContent = new IMChatMessageTextContent();
        textContent.content = greetData.content[0];
        data.text_content = textContent;

        UserGroupGreetModel.sendSayHi(getContext(), 11, data, selectIds, System.currentTimeMillis(), 1).doOnNext(sendCallback).subscribe(new DefaultSubscriber("UserGroupSendMessage"));
    }


    /**
     * The checks run in this order, so with nothing picked the combined toast wins over the single
     * ones. Text and voice travel as two separate IMChatContent objects in one sendMultiSayHi
     * request.
     */
    private void sendSelectedGreet() {

        if (greetData == null || greetData.group_users == null) {
            return;
        }

        if (selectedVoiceInfo == null && selectedTxtInfo == null) {
            ToastUtil.show("语音和文字均要选择哟");
            return;
        }
        if (selectedVoiceInfo == null) {
            ToastUtil.show("语音还未选择哟");
            return;
        }
        if (selectedTxtInfo == null) {
            ToastUtil.show("文字还未选择哟");
            return;
        }

        int[] selectIds = getSelectedUserIds();

        IMChatContent data = new IMChatContent();
        IMChatMessageTextContent textContent = new IMChatMessageTextContent();

        textContent.content = "不发送文字".equals(selectedTxtInfo.desc) ? "" : selectedTxtInfo.desc;

        textContent.ask_num = selectedTxtInfo.ask_num;
        data.text_content = textContent;

        IMChatContent voiceData = new IMChatContent();
        IMChatMessageVoiceHelloContent voiceHello = new IMChatMessageVoiceHelloContent();
        voiceHello.url = selectedVoiceInfo.url;
        voiceHello.id = selectedVoiceInfo.id;
        voiceData.voice_hello = voiceHello;

        UserGroupGreetModel.sendMultiSayHi(getContext(), data, voiceData, selectIds, System.currentTimeMillis(), 1).doOnNext(sendCallback).subscribe(new DefaultSubscriber("UserGroupSendMessage"));
    }

    /**
     * Two passes: count the selected users, then copy their uids in list order. Example: uids 5
     * (selected), 7 (not) and 9 (selected) give size 2 and [5, 9], and the loop stops once the
     * array is full. With nobody selected the result stays the initial nine-element array of
     * zeros, since the second pass writes nothing.
     */
    private int[] getSelectedUserIds() {

        int size = 0;
        for (RecommendGreetBean.UserInfoBean item : greetData.group_users.users) {
            if (item.info.isSelect) {
                size++;
            }
        }

        int[] ids = new int[9];

        if (size > 0) {
            ids = new int[size];
        }

        int index = 0;
        for (RecommendGreetBean.UserInfoBean item : greetData.group_users.users) {
            if (item.info.isSelect) {
                ids[index] = item.info.uid;
                index++;
            }
            if (index >= ids.length) {
                break;
            }

        }


        return ids;
    }

    //当天第三次发送时给予提示
    private boolean shouldShowLimitDialog() {
        // Counts successful sends per uid per day in SharedPrefs and returns true only on the
        // third; male accounts return false and store nothing. Example: the first send of a day
        // finds a stored day unlike TimeFormatter's current one, stores today and count 1; the
        // next stores 2; the third stores 3 and returns true; the fourth stores 4 and returns
        // false.
        boolean shouldShow = false;
        if (LoginManager.getInstance().isMale()) {
            return shouldShow;
        }
        //LAST_CLICK_MULTI_SEND_BTN_TIME
        //TODAY_CLICK_MULTI_SEND_BTN_COUNT
        if (!SharedPrefs.stringPref("LAST_CLICK_MULTI_SEND_BTN_TIME" + LoginManager.getInstance().getUid(), "").get().equals(TimeFormatter.getCurrentDay())) {

            SharedPrefs.stringPref("LAST_CLICK_MULTI_SEND_BTN_TIME" + LoginManager.getInstance().getUid(), "").set(TimeFormatter.getCurrentDay());


            SharedPrefs.intPref("TODAY_CLICK_MULTI_SEND_BTN_COUNT" + LoginManager.getInstance().getUid(), 0).set(1);
        } else {
            int count = SharedPrefs.intPref("TODAY_CLICK_MULTI_SEND_BTN_COUNT" + LoginManager.getInstance().getUid(), 0).get() + 1;


            if (count == 3) {
                SharedPrefs.intPref("TODAY_CLICK_MULTI_SEND_BTN_COUNT" + LoginManager.getInstance().getUid(), 0).set(count);

                shouldShow = true;
            } else {
                SharedPrefs.intPref("TODAY_CLICK_MULTI_SEND_BTN_COUNT" + LoginManager.getInstance().getUid(), 0).set(count);
            }
        }
        return shouldShow;
    }

    /**
     * Becomes true in dismiss after the check-in tracking; nothing here sets it back.
     */
    public boolean dismissed;


    /**
     * Shared by both send paths through doOnNext. On success the third-send prompt is created just
     * before this dialog dismisses itself, and its confirm button opens AllUserInterviewActivity.
     * On failure only error codes 8120 and 21102 get a reaction; any other failure leaves the
     * dialog open with no message.
     */
    Action1<HttpResponse<BaseModel>> sendCallback = new Action1<HttpResponse<BaseModel>>() {
        @Override
        public void call(HttpResponse<BaseModel> response) {
            if (response.isSuccess) {

                if (shouldShowLimitDialog()) {
                    DialogHelper.createCommonDialog(getContext(), "提示", "编辑小编专访会有更多男用户被你吸引呦~", false
                            , "取消", "去设置", Color.parseColor("#727E99"), Color.parseColor("#355CFE")
                            , new InkeCommonDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(InkeCommonDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(InkeCommonDialog dialog) {
                                    dialog.dismiss();
                                    AllUserInterviewActivity.start(context);
                                }
                            });
                }

                ToastUtil.show("打招呼成功");
                AnalyticsHelper.trackEvent(getContext(), "group_sayhi");
                dismiss();
            } else {

                if (response.getErrorCode() == 8120) {
                    new CertStatusHelper().requestCertStatusSimple(context, response.getErrorCode(), response.getErrorMessage());
                } else if (response.getErrorCode() == 21102) {

                    ToastUtil.show(response.errorMessage);
                }
            }
        }
    };


    /**
     * 刷新界面后恢复原状态
     */
    public void onRefresh(RecommendGreetBean bean) {
        // Swaps in fresh text and voice lists but keeps the users, grid selections and picks, then
        // reopens the list for selectedTab.
        mergeContentLists(bean);

        showListForTab(selectedTab);
    }

    /**
     * Writes into the current greetData, so it must already hold group_users from an earlier load;
     * a bean without data or group_users changes nothing.
     */
    private void mergeContentLists(RecommendGreetBean bean) {
        if (bean.data != null && bean.data.group_users != null) {
            greetData.group_users.voice_list = bean.data.group_users.voice_list;
            greetData.group_users.text_list = bean.data.group_users.text_list;
        } else {
            return;
        }
    }


    /**
     * Gives every grid cell the horizontal spacing on both its left and right, so neighbours end
     * up twice that apart, and the vertical spacing only below, with nothing above.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        private int verticalSpacing;

        public ItemDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
        }
    }

    /**
     * 加载接口 填充文案
     */
    private void loadRecommendData() {
        // Requests recommendations for the account's gender. Only a successful response with a
        // non-null entity reaches applyRecommendData; failures leave the screen as it was.
        UserGroupGreetModel.getRecommendGreet(getContext(), LoginManager.getInstance().getGender()).doOnNext(new Action1<HttpResponse<RecommendGreetBean>>() {
            @Override
            public void call(HttpResponse<RecommendGreetBean> hr) {
                if (hr.isSuccess) {
                    RecommendGreetBean bean = hr.getResultEntity();

                    if (bean != null) {
                        applyRecommendData(bean);
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("UserGroupGreetDialog -----loadData"));
    }

    /**
     * Updates the grid, then the hello area, and stops after the grid step when bindGroupUsers
     * returns null, that is when data or group_users is missing.
     */
    private void applyRecommendData(RecommendGreetBean bean) {
        RecommendGreetBean.GroupUsers groupUsers = bindGroupUsers(bean);
        if (groupUsers == null) {
            return;
        }
        updateHelloVisibility(groupUsers);
    }

    private RecommendGreetBean.GroupUsers bindGroupUsers(RecommendGreetBean bean) {
        // greetData is replaced even when bean.data or its group_users is null. Both send methods then
        // return early until data arrives again.
        greetData = bean.data;
        if (greetData == null) {
            return null;
        }
        RecommendGreetBean.GroupUsers groupUsers = greetData.group_users;
        // group_users without users still counts as loaded: the old grid stays and the hello area
        // is still updated.
        if (groupUsers == null || groupUsers.users == null) {
            return groupUsers;
        }
        List<CementModel<?>> models = buildUserModels(groupUsers.users);
        adapter.clearData();
        adapter.addDataList(models);
        adapter.notifyDataSetChanged();
        return groupUsers;
    }

    /**
     * Male accounts get the one-tap hello button and lose femaleButtonLayout; other accounts get
     * the tab row reset to normal style.
     */
    private void updateHelloVisibility(RecommendGreetBean.GroupUsers groupUsers) {
        if (LoginManager.getInstance().isMale()) {
            helloContainer.setVisibility(View.VISIBLE);
            femaleButtonLayout.setVisibility(View.GONE);
        } else {
            resetTabStyles();
        }
    }

    /**
     * One UserGroupItemModel per user in list order, each wrapping that user's info entity.
     */
    public List<CementModel<?>> buildUserModels(List<RecommendGreetBean.UserInfoBean> users) {
        List<CementModel<?>> models = new ArrayList<>();

        for (RecommendGreetBean.UserInfoBean user : users) {
            models.add(new UserGroupItemModel(user.info));
        }
        return models;
    }


    /**
     * Takes data fetched outside the dialog down the same path as a change_user reload.
     */
    public void onRecommendLoaded(RecommendGreetBean result) {
        applyRecommendData(result);
    }

    /**
     * 每天最多上报一次签到弹窗展示埋点
     */
    private void trackCheckinPopupOncePerDay() {
        // Only male accounts store the day and send TrackCheckinPopupShow. The key is per uid and
        // holds the day-of-month string, so a second dismiss on the same day sends nothing.
        if (!SharedPrefs.stringPref("lastShowLoginDialogTime" + LoginManager.getInstance().getUid(), "").get().equals(todayDayOfMonth())) {
            if (LoginManager.getInstance().isMale()) {
                SharedPrefs.stringPref("lastShowLoginDialogTime" + LoginManager.getInstance().getUid(), "").set(todayDayOfMonth());
                Trackers.getInstance().sendTrackData(new TrackCheckinPopupShow());

            }

        }
    }

    /**
     * Day of month in the device's default time zone with no padding, for example "7" on the
     * seventh.
     */
    private String todayDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        String todayDayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        return todayDayOfMonth;
    }

    /**
     * Every dismissal, whether from close, a successful send or an outside call, runs the check-in
     * tracking, sets dismissed and posts GroupGreetDialogDismissEvent on the default EventBus, in
     * that order after the window closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        trackCheckinPopupOncePerDay();
        dismissed = true;
        EventBus.getDefault().post(new GroupGreetDialogDismissEvent());
    }
}
