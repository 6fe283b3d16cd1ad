/*
 * Screen that lists online users, with pull-to-refresh and a per-row chat shortcut. initViews
 * wires the title bar, refresh layout, loading view and list. It then creates an
 * OnlineUsersPresenterImpl with this activity as its HomeListView. applyImmerse issues the first
 * load through that presenter. The presenter reports back through HomeListView: bindAdapter
 * receives the adapter, onLoadStart and onLoadFinish toggle the loading view, and onRefresh and
 * onLoadError end the pull animation. Tapping a row's hello view opens that user's chat room.
 */
package com.seldato.chatlive.homehall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.listener.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.TabAwareRefreshChecker;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.view.PullRefreshHeaderView;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.model.OnlineUsersItemModel;
import com.seldato.chatlive.homehall.presenter.OnlineUsersPresenter;
import com.seldato.chatlive.homehall.presenter.impl.OnlineUsersPresenterImpl;
import com.seldato.chatlive.homehall.view.HomeListView;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;

public class OnlineUsersListActivity extends ChatBaseActivity implements android.view.View.OnClickListener, HomeListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in initViews. onRefresh and onLoadError call stopRefresh on it, so it must exist
     * before the presenter reports back.
     */
    public InkePullToRefresh pullToRefresh;
    private TextView emptyTextView;
    private View loadingView;
    private LoadMoreRecyclerView visitorList;
    private Context context;
    /**
     * Created in initViews with this activity as its view. Every load, initial or pulled, goes
     * through it.
     */
    private OnlineUsersPresenter presenter;

    /**
     * Static entry point. The Intent names only this activity and carries no extras.
     */
    public static void start(Context context){
        // In the methods that open with this check, a Robust patch installed for the method makes
        // PatchProxy report isSupported, and the original body is skipped. This static variant
        // passes null as the receiver.
        if(PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6137, new Class[]{Context.class}, Void.class).isSupported)return;

        Intent intent = new Intent(context, OnlineUsersListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void applyImmerse() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6150, new Class[0], Void.class).isSupported)return;

        context = this;
        // loadUsers dereferences presenter, so initViews must already have run before this method.
        // Otherwise the first load throws NullPointerException.
        initData();
        initListeners();
        loadUsers();
    }

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6149, new Class[0], Void.class).isSupported)return;

        initTitleBar();
        // The cast assumes the layout holds an InkePullToRefresh at this ID. Some views are found
        // by raw resource IDs as written and others by R.id names.
        pullToRefresh = (InkePullToRefresh)findViewById(2131297952);
        emptyTextView = (TextView)findViewById(R.id.list_empty_tv);
        // The same header view is set as the visible header and also registered as a header
        // handler, so one object serves both roles.
        PullRefreshHeaderView view = new PullRefreshHeaderView(this);
        pullToRefresh.setHeaderView(view);
        pullToRefresh.addHeaderHandler(view);
        loadingView  = findViewById(2131297470);
        // The handler subclass overrides only onRefreshBegin, so a completed pull gesture calls
        // refreshUsers.
        pullToRefresh.setPtrHandler(new TabAwareRefreshChecker(this.pullToRefresh, 0)
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                if(PatchProxy.proxy(new Object[] { ptrFrameLayout }, this, changeQuickRedirect, false, 6521, new Class[] { PtrFrameLayout.class }, Void.class).isSupported)return;

                refreshUsers();
            }
        });
        // Must be assigned before bindAdapter runs, because bindAdapter sets the layout manager,
        // load-more listener and adapter on it.
        visitorList = (LoadMoreRecyclerView)findViewById(R.id.visitor_list);
        // Created after every view lookup. Any callback from the presenter into bindAdapter or the
        // load methods then finds visitorList, loadingView and pullToRefresh already set.
        presenter = new OnlineUsersPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every ID that initViews looks up, including visitor_list and
        // list_empty_tv. Otherwise findViewById returns null and the later calls fail.
        return R.layout.activity_onlineuserslist;
    }

    private void initData(){

    }

    private void initTitleBar(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6151, new Class[0], Void.class).isSupported) {return;}
        // The title bar ID comes from the common module's R class, not from this app's R.
        final CommonTitleBar titleBar = (CommonTitleBar)this.findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // Adds a right icon button sized 22 by 22 with a left margin of 13. A click on its view
        // finishes the activity.
        titleBar.addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13).getView().setOnClickListener(new View.OnClickListener() {
           public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5828, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                OnlineUsersListActivity.this.finish();
            }
        });
        titleBar.addCenterText("当前在线").setBold().setTextSize(18).setTextColor(R.color.inke_color_100);
    }

    private static void onItemClick(View view, CementViewHolder cementViewHolder, int n, CementModel cementModel) {
    }

    private void initListeners(){
    }

    @Override
    public void onClick(View view){
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6145, new Class[]{View.class}, Void.class).isSupported)return;

        switch (view.getId()){
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6146, new Class[0], Void.class).isSupported)return;

        super.onBackPressed();
    }

    /**
     * Pull-to-refresh path. It reloads through the presenter and then calls startRefresh.
     * onRefresh or onLoadError later call stopRefresh to end the animation.
     */
    private void refreshUsers() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6147, new Class[0], Void.class).isSupported)return;

        presenter.load();
        pullToRefresh.startRefresh();

    }
    /**
     * Initial-load path. It makes the same presenter call but never calls startRefresh, so the
     * pull header is not shown for the first load.
     */
    private void loadUsers() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6148, new Class[0], Void.class).isSupported)return;

        presenter.load();
    }

    /**
     * HomeListView callback that receives the adapter. It installs row click handling and the
     * load-more model, and attaches the adapter to visitorList last, so the adapter is fully
     * configured when attached.
     */
    @Override
    public void bindAdapter(SimpleCementAdapter simpleCementAdapter) {
        if(PatchProxy.proxy(new Object[]{simpleCementAdapter}, this, changeQuickRedirect, false, 6138, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported)return;

        simpleCementAdapter.setOnItemClickListener((view, viewHolder, index, cementModel) -> onItemClick(view, viewHolder, index, cementModel));
        // Click wiring for rows held by OnlineUserItemHolder. getClickTargets returns the
        // helloLayout of each holder, and onBindItem forwards to handleItemClick, which opens the
        // row's chat room.
        simpleCementAdapter.addItemBinder(new ItemBinder(OnlineUsersItemModel.OnlineUserItemHolder.class) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBindItem(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int index, @NonNull CementModel cementModel) {
                // The cast assumes every holder routed here is an OnlineUserItemHolder, the class
                // given to this ItemBinder's constructor.
                this.handleItemClick(view, (OnlineUsersItemModel.OnlineUserItemHolder)cementViewHolder, index, cementModel);
            }
            @Override
            @Nullable
            public List getClickTargets(@NonNull CementViewHolder cementViewHolder) {
                return this.getClickViews((OnlineUsersItemModel.OnlineUserItemHolder)cementViewHolder);
            }
            public void handleItemClick(@NonNull View view, @NonNull OnlineUsersItemModel.OnlineUserItemHolder onlineUserItemHolder, int index, @NonNull CementModel cementModel) {
                if(PatchProxy.proxy(new Object[] { view, onlineUserItemHolder, new Integer(index), cementModel }, this, changeQuickRedirect, false, 6299, new Class[] { View.class, OnlineUsersItemModel.OnlineUserItemHolder.class, Integer.class, CementModel.class }, Void.class).isSupported)return;

                // Models of any other type are ignored. For an OnlineUsersItemModel, userInfo must
                // be non-null, or reading info throws.
                if(cementModel instanceof OnlineUsersItemModel){
                    OnlineUsersItemModel item = (OnlineUsersItemModel)cementModel;
                    ActivityNavigator.openChatRoomDefault(OnlineUsersListActivity.this, item.userInfo.info);
                }

            }
            @Nullable
            public List<? extends View> getClickViews(@NonNull OnlineUsersItemModel.OnlineUserItemHolder onlineUserItemHolder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] { onlineUserItemHolder }, this, changeQuickRedirect, false, 6300, new Class[] { OnlineUsersItemModel.OnlineUserItemHolder.class }, List.class);
                if (result.isSupported) return (List) result.result;
                // A one-element list, so within this binder only helloLayout responds, not the
                // rest of the row.
                return Arrays.asList(new View[] { onlineUserItemHolder.helloLayout });
            }
        });
        // The constructor that takes only a context gives vertical orientation, so rows stack top
        // to bottom.
        final LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this);
        this.visitorList.setLayoutManager(layoutManager);
        this.visitorList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() { }
        });
        // Set before setAdapter below, so the adapter already has its load-more model when the
        // list first binds rows.
        simpleCementAdapter.setLoadMoreModel(new CommonLoadMoreModel());
        this.visitorList.setAdapter(simpleCementAdapter);

    }

    /**
     * Shows the loading view while a load is in progress. onLoadFinish hides it again.
     */
    @Override
    public void onLoadStart() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6139, new Class[0], Void.class).isSupported)return;

        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLoadFinish() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6140, new Class[0], Void.class).isSupported)return;

        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6143, new Class[0], Void.class).isSupported)return;

        // Ends the pull animation started by refreshUsers and jumps back to the first row.
        // onRefresh takes the same two steps.
        pullToRefresh.stopRefresh();
        visitorList.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6144, new Class[0], Void.class).isSupported)return;

        // Scrolling to position 0 shows the reloaded list from its top.
        pullToRefresh.stopRefresh();
        visitorList.scrollToPosition(0);
    }
}
