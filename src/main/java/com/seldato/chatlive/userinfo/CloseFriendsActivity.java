/*
 * Shows a paged list of close friends for one target user, fed by a CloseFriendsViewModel, with a
 * gift panel that can open over the list. start puts the target id and source into the Intent;
 * applyImmerse reads them, wires the gift listener, subscribes to the view model, builds the list
 * and requests the first page, relying on initViews having already created the views and the
 * GiftController. Each response either replaces or extends the rows, depending on the adapter's
 * load-more state, and updates the empty view, footer and rank view. The mask, back key and gift
 * callbacks each hide the panel and restore the screen.
 */
package com.seldato.chatlive.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.common.UserViewModels;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.gift.CommonGiftPanel;
import com.seldato.chatlive.gift.GiftController;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.guard.flag.BooleanFlag;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.userinfo.event.CloseFriendsRepBean;
import com.seldato.chatlive.userinfo.model.CloseFriendsCementModel;
import com.seldato.chatlive.userinfo.model.EmptyCementModel;
import com.seldato.chatlive.userinfo.viewmodel.CloseFriendsViewModel;
import com.seldato.chatlive.userinfo.widget.dialog.DialogHelper;
import com.seldato.chatlive.userinfo.widget.dialog.InkeSubCommonDialog;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collection;

public class CloseFriendsActivity extends ChatBaseActivity {

    /**
     * Builds the launch Intent; the "TARGETID" and "SOURCE" keys must match the ones
     * readIntentExtras reads back.
     */
    public static void start(Context context, long targetId, String source) {
        // Every method here opens with the same guard: when PatchProxy.proxy reports the call as
        // supported through changeQuickRedirect, the method returns at once and none of its own
        // body runs.
        if (PatchProxy.proxy(new Object[]{context, new Long(targetId), source}, null, changeQuickRedirect, true, 7578, new Class[]{Context.class, Long.class, String.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, CloseFriendsActivity.class);
        intent.putExtra("TARGETID", targetId);
        intent.putExtra("SOURCE", source);
        context.startActivity(intent);
    }

    /**
     * Created in observeViewModel; requestData, reloadData and the delayed reload after a gift all
     * go through it, so observeViewModel must run before any of them.
     */
    private CloseFriendsViewModel viewModel;
    /**
     * Created in setupRecyclerView; the response observer reads its load-more state to decide
     * between replacing and appending rows.
     */
    private SimpleCementAdapter adapter;
    private Context context;
    /**
     * Stays zero until readIntentExtras runs, and is also zero when the Intent carries no TARGETID
     * extra.
     */
    private long targetId = 0;
    /**
     * Overwritten by readIntentExtras with the SOURCE extra, which is null when the extra is
     * missing; row clicks open a user's home only when this equals "".
     */
    private String source = "";
    private LoadMoreRecyclerView loadMoreList;
    private LinearLayout emptyView;
    private TextView emptyText;
    private GiftController giftController;
    private CommonGiftPanel giftPanel;
    private CommonTitleBar titleBar;
    private View rootView;
    /**
     * Shown or hidden by the response observer only for a logged-in uid, and otherwise toggled
     * opposite to the gift panel.
     */
    private OnePointToRankTopView rankView;
    /**
     * Mask view that is visible only while the gift panel is open; tapping it closes the panel.
     */
    private View tempView;
    private View giftContainer;
    /**
     * Created when the activity is constructed, so the delayed reload after a gift runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();


    /**
     * Requests the first page for targetId; it runs once from applyImmerse, after the observers
     * exist, so its response reaches handleResponse.
     */
    private void requestData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7579, new Class[0], Void.class).isSupported) {
            return;
        }
        //获取亲密信息
        viewModel.loadCloseFriends(context, targetId);
    }

    /**
     * Load-more callback making the same loadCloseFriends call as requestData; handleResponse
     * tells the two apart only by the adapter's load-more state, appending when it is
     * LOAD_MORE_LOADING.
     */
    private void reloadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7580, new Class[0], Void.class).isSupported) {
            return;
        }
        viewModel.loadCloseFriends(context, targetId);
    }

    /**
     * Builds a fresh adapter, attaches it with a vertical layout manager and gives it a
     * CommonLoadMoreModel as its load-more row.
     */
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7581, new Class[0], Void.class).isSupported) {
            return;
        }
        adapter = new SimpleCementAdapter();
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        loadMoreList.setLayoutManager(layoutManager);


        // Reaching the end of the list calls reloadData to fetch another page.
        loadMoreList.setOnLoadMoreListener(CloseFriendsActivity.this::reloadData);

        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel<?> model) {
                if (PatchProxy.proxy(new Object[]{view, cementViewHolder, new Integer(position), model}, this, changeQuickRedirect, false, 7854, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Only friend rows react to clicks; the load-more row and the footer are ignored.
                if (model instanceof CloseFriendsCementModel) {
                    // With a missing SOURCE extra, source is null, this test fails and rows do
                    // nothing; the uid is narrowed to int for openUserHomeById, so values beyond
                    // the int range wrap.
                    if ("".equals(source)) {
                        //无来源时才可打开用户主页
                        ActivityNavigator.openUserHomeById(CloseFriendsActivity.this, (int) ((CloseFriendsCementModel) model).getDataBean().uid);
                    }

                }
            }
        });
        loadMoreList.setAdapter(adapter);
    }

    /**
     * Gets the activity-scoped CloseFriendsViewModel and observes two LiveData streams, one
     * carrying responses and one carrying error messages, both bound to this activity's lifecycle.
     */
    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7582, new Class[0], Void.class).isSupported) {
            return;
        }
        viewModel = ViewModelProviders.of(this).get(CloseFriendsViewModel.class);
        //亲密信息
        viewModel.getCloseFriends().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onChanged(@Nullable Object value) {
                // The raw Observer receives Object, so the value is cast to CloseFriendsRepBean
                // before handling.
                handleResponse((CloseFriendsRepBean) value);
            }

            public void handleResponse(@Nullable CloseFriendsRepBean closeFriendsRepBeans) {
                if (PatchProxy.proxy(new Object[]{closeFriendsRepBeans}, this, changeQuickRedirect, false, 7871, new Class[]{CloseFriendsRepBean.class}, Void.class).isSupported) {
                    return;
                }
                // A null response or null data ends the load-more attempt as failed and leaves
                // rows, footer and views unchanged.
                if (closeFriendsRepBeans == null || closeFriendsRepBeans.data == null) {
                    loadMoreList.loadMoreFailed();
                    return;
                }
                // A page asked for by load more adds to the list; any other replaces it.
                boolean nextPage = adapter.getLoadMoreState() == SimpleCementAdapter.LOAD_MORE_LOADING;

                //通知亲密界面
                if (!nextPage) {
                    // Only non-appending responses are posted to the app-wide UserViewModels
                    // holder, so its observers see first pages only; postValue delivers later on
                    // the main thread.
                    UserViewModels.getInstance().closeFriendsViewModel.getCloseFriends().postValue(closeFriendsRepBeans);
                }


                // Example: a first page of 3 items clears the adapter and adds 3 rows; a following
                // load-more page of 2 keeps those and adds 2, giving 5. An empty or null item list
                // shows the empty view and leaves existing rows as they are.
                if (closeFriendsRepBeans.data.items != null && closeFriendsRepBeans.data.items.size() > 0) {
                    ArrayList<CloseFriendsCementModel> models = new ArrayList<>();
                    if (!nextPage) {
                        adapter.clearData();
                    }
                    for (int i = 0; i < closeFriendsRepBeans.data.items.size(); i++) {
                        models.add(new CloseFriendsCementModel(closeFriendsRepBeans.data.items.get(i)));
                    }
                    adapter.addDataList((Collection) models);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // A non-empty introduce text makes showIntroDialog change the title bar on every
                // such response.
                if (!TextUtils.isEmpty(closeFriendsRepBeans.data.introduce)) {
                    // 亲密介绍
                    showIntroDialog();
                }

                // Footers are removed before one EmptyCementModel is added, so each response
                // leaves exactly one footer rather than one per page.
                adapter.removeAllFooters();
                adapter.addFooter(new EmptyCementModel());
                // has_more decides whether the list keeps offering load more; loadMoreComplete
                // then ends the current attempt.
                adapter.setHasMore(closeFriendsRepBeans.data.has_more);
                loadMoreList.loadMoreComplete();

                // The rank view changes only for a logged-in user (uid not 0): shown when
                // rank_info has content, hidden otherwise. With uid 0 it keeps its previous
                // visibility.
                if ((LoginManager.getInstance().getUid() != 0)) {
                    if ((closeFriendsRepBeans.data.rank_info != null) && !TextUtils.isEmpty(closeFriendsRepBeans.data.rank_info.content)) {
                        rankView.setVisibility(View.VISIBLE);
                    } else {
                        rankView.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Error messages only end the load-more attempt as failed; the message text is not shown.
        viewModel.getCloseFriendsMessage().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onChanged(@Nullable Object value) {
                handleError((String) value);
            }

            public void handleError(@Nullable String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7684, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                loadMoreList.loadMoreFailed();
            }
        });
    }

    /**
     * Must run before requestData, because targetId is the id sent with each load.
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7583, new Class[0], Void.class).isSupported) {
            return;
        }
        // A missing TARGETID extra gives 0.
        targetId = getIntent().getLongExtra("TARGETID", 0);
        source = getIntent().getStringExtra("SOURCE");
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return R.layout.activity_close_friends;
    }

    /**
     * Looks up the views and creates the GiftController; applyImmerse uses giftController, and the
     * listeners use tempView and rankView, so this has to have run first.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7584, new Class[0], Void.class).isSupported) {
            return;
        }

        loadMoreList = (LoadMoreRecyclerView) findViewById(R.id.list_view);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        emptyText = (TextView) findViewById(R.id.list_empty_tv);

        tempView = findViewById(R.id.temp);
        giftContainer = findViewById(R.id.container_gift);
        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        // The mask starts hidden and is shown only when the gift panel opens.
        tempView.setVisibility(View.GONE);
        //添加点击蒙层
        tempView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7870, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // A tap on the mask while the panel shows closes it, brings the rank view back and
                // sets the container to fully transparent; otherwise the tap does nothing.
                if (giftController.isShowing()) {
                    giftController.hide();
                    rankView.setVisibility(View.VISIBLE);
                    giftContainer.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
        });

        // rankView is looked up after the mask listener is created; that listener reads the field
        // only when tapped, so the order works.
        rankView = (OnePointToRankTopView) findViewById(R.id.one_point_view);

        final TextView onePointButton = (TextView) rankView.findViewById(R.id.one_point_btn);
        ClickUtils.addClickGuard(onePointButton);
        onePointButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8461, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Together with addClickGuard above, isFastClick drops rapid repeated taps, so a
                // double tap opens the panel once.
                if (ClickUtils.isFastClick(onePointButton)) {
                    return;
                }
                giftController.show();
                tempView.setVisibility(View.VISIBLE);
                // ARGB "#80000000" is black at about half opacity, dimming the list behind the
                // open panel while the mask catches outside taps.
                giftContainer.setBackgroundColor(Color.parseColor("#80000000"));
                rankView.setVisibility(View.GONE);

            }
        });

        giftPanel = (CommonGiftPanel) findViewById(2131297213);
        // The controller is created here, before applyImmerse gives it its listener in
        // setupGiftController.
        giftController = new GiftController(giftPanel, this);

        // Adds the back button and title; showIntroDialog later edits the same bar.
        setupTitleBar();
    }

    /**
     * Runs the setup in a fixed order: intent extras, gift listener, observers, list, first
     * request. readIntentExtras must precede requestData for targetId, and setupRecyclerView
     * creates the adapter that the response handler reads.
     */
    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7585, new Class[0], Void.class).isSupported) {
            return;
        }
        // context is set here, so code reading it before applyImmerse sees null.
        context = this;
        //读参数
        readIntentExtras();

        setupGiftController();

        //绑定view监听
        observeViewModel();
        setupRecyclerView();
        //请求数据
        requestData();
    }

    private void setupGiftController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7586, new Class[0], Void.class).isSupported) {
            return;
        }
        giftController.setListener(new GiftController.GiftListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only a hide is handled here; restoring the rank view and background is left to the
            // paths that close the panel.
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (PatchProxy.proxy(new Object[]{new Boolean(visible)}, this, changeQuickRedirect, false, 8360, new Class[]{Boolean.class}, Void.class).isSupported) {
                    return;
                }
                if (!visible) {
                    //隐藏背景
                    tempView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGiftSent(GiftModel gift) {
                if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 8361, new Class[]{GiftModel.class}, Void.class).isSupported) {
                    return;
                }
                // After a send, a reload is posted 700 ms later: reloadFromFirstPage then
                // loadCloseFriends. The load-more state is not loading then, so handleResponse
                // replaces the rows and republishes to UserViewModels.
                Toast.makeText(context, "礼物已经发送", Toast.LENGTH_SHORT).show();
                //礼物发送后关闭礼物面板
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7724, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        viewModel.reloadFromFirstPage();
                        viewModel.loadCloseFriends(context, targetId);
                    }
                }, 700);
                // Closing mirrors the back key and mask paths, except the rank view returns only
                // for a logged-in uid.
                giftController.hide();
                if ((LoginManager.getInstance().getUid() != 0)) {
                    rankView.setVisibility(View.VISIBLE);
                }
                tempView.setVisibility(View.GONE);
                giftContainer.setBackgroundColor(Color.parseColor("#00000000"));

                // Posts BooleanFlag(false) on the default greenrobot EventBus for its subscribers.
                de.greenrobot.event.EventBus.getDefault().post(new BooleanFlag(false));
            }

            @Override
            public void onVoiceMeetRequest(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8362, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                // The URL from the panel is passed to ActivityNavigator as a deep link opened from
                // this activity.
                ActivityNavigator.handleDeepLink(CloseFriendsActivity.this, url);
            }

            // Uses the result-returning PatchProxy form: when supported, its result is returned as
            // the int; otherwise targetId is narrowed from long to int, so ids beyond the int
            // range wrap.
            @Override
            public int getTargetId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8363, new Class[0], Integer.class);
                if (result.isSupported) {
                    return ((Number) result.result).intValue();
                }
                return (int) targetId;
            }
        });
    }


    /**
     * Pauses the gift controller after super; the null check covers a pause before initViews
     * created it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7587, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        if (giftController != null) {
            giftController.pause();
        }
    }


    /**
     * Only the guard and super.onResume; nothing is restarted here.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7588, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
    }


    /**
     * Adds a sized left icon whose click finishes the activity, then centers the close-friends
     * title string.
     */
    private void setupTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7589, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.addLeftIconButton()
                .setSize(21, 21)
                .setLeftMargin(13).getView()
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8364, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        finish();
                    }
                });
        titleBar.addCenterText(getString(R.string.user_close_friends));
    }

    /**
     * Removes the title bar's last view and adds a text entry whose click opens a styled sub
     * dialog; the dialog's button only dismisses it.
     */
    private void showIntroDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7590, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar.removeLastView();
        titleBar.addLeftText("")
                .setTextSize(13).setRightMargin(30)
                .getView().setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7708, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        DialogHelper.showSubDialogStyled(view.getContext(), "", 0, "", "", false, new InkeSubCommonDialog.OnBtnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onBtnClick(InkeSubCommonDialog dialogFragment) {
                                if (PatchProxy.proxy(new Object[]{dialogFragment}, this, changeQuickRedirect, false, 8463, new Class[]{InkeSubCommonDialog.class}, Void.class).isSupported) {
                                    return;
                                }
                                dialogFragment.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * super.onDestroy runs before the controller is released; the null check covers destroy before
     * initViews ran.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7591, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (giftController != null) {
            giftController.release();
        }
    }


    /**
     * While the gift panel shows, back closes it, restores the rank view, hides the mask, clears
     * the dim colour and is consumed; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7592, new Class[0], Void.class).isSupported) {
            return;
        }
        if (giftController.isShowing()) {
            giftController.hide();

            rankView.setVisibility(View.VISIBLE);
            tempView.setVisibility(View.GONE);
            giftContainer.setBackgroundColor(Color.parseColor("#00000000"));

            return;
        }
        super.onBackPressed();
    }

}
