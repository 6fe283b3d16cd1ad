/*
 * Custom layout that lists one user's interviews and offers an add button. The constructor
 * inflates the layout and fetches a UserInterviewsViewModel scoped to the hosting
 * FragmentActivity. It then registers observers for add, delete and list results. bindUser records
 * which user to show and requests that user's list. Each list result rebuilds the RecyclerView
 * adapter and toggles the caller's optional extra view. The list is fetched again when an
 * InterviewsRefreshEvent arrives on EventBus while the view is attached, and after each delete
 * result. Every method first consults PatchProxy and skips its own body when the proxy reports
 * isSupported.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.viewmodel.AddInterviewReqBean;
import com.seldato.chatlive.base.viewmodel.DeleInterviewReqBean;
import com.seldato.chatlive.base.viewmodel.GetInterviewsReqBean;
import com.seldato.chatlive.base.viewmodel.UserInterviewsViewModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.AllUserInterviewActivity;
import com.seldato.chatlive.main.event.InterviewsRefreshEvent;
import com.seldato.chatlive.userinfo.UserInfoMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserInterviewsView extends PercentRelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AddedInterviewsAdapter adapter;
    private TextView addInterviewButton;
    private Context context;
    private View emptyView;
    private RecyclerView interviewsRecyclerView;
    private UserInterviewsViewModel viewModel;
    /**
     * Set only by bindUser. It is passed to each new adapter and, when equal to 1, shows the add
     * button for any user.
     */
    private int viewType;
    /**
     * Stays 0 until bindUser runs. Any fetch made before that asks for user 0.
     */
    private int userId;

    public UserInterviewsView(Context context) {
        super(context);
        initView(context);
    }

    public UserInterviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInterviewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onAttachedToWindow() {
        // Registers only when not already registered, so repeated attach calls do not register the
        // view twice.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9757, new Class[0], Void.class).isSupported) {
            super.onAttachedToWindow();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops refresh events from reaching a view that is off screen.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.class).isSupported) {
            super.onDetachedFromWindow();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Order matters here. The layout must be inflated before initAddButton can find the button,
     * and the view model must exist before the three observers subscribe to its results. The
     * context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    private void initView(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9759, new Class[]{Context.class}, Void.class).isSupported) {
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.view_userinterviews, this);
            // Scoped to the activity, so every view in that activity shares the same
            // UserInterviewsViewModel and its results.
            this.viewModel = ViewModelProviders.of((FragmentActivity) this.context).get(UserInterviewsViewModel.class);
            initAddButton();
            observeAddInterviews();
            observeDeleteInterview();
            observeInterviewList();
        }
    }

    /**
     * Fire-and-forget: the answer arrives later through getInterviewsResult, handled by
     * observeInterviewList. The third argument is always 1.
     */
    private void getDatasByServer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9760, new Class[0], Void.class).isSupported) {
            this.viewModel.getInterviews(this.context, this.userId, 1);
        }
    }

    private void initAddButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9761, new Class[0], Void.class).isSupported) {
            this.addInterviewButton = (TextView) findViewById(R.id.txt_add_interview);
            // Tapping the button opens AllUserInterviewActivity and does not change this view's
            // list.
            this.addInterviewButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10007, new Class[]{View.class}, Void.class).isSupported) {
                        AllUserInterviewActivity.start(UserInterviewsView.this.context);
                    }
                }
            });
        }
    }

    /**
     * Called for every list result. Each call builds a new layout manager and a new
     * AddedInterviewsAdapter, replacing the old ones. The adapter uses the viewType and userId
     * current at that moment.
     */
    private void setAdapter(ArrayList<GetInterviewsReqBean.InterviewItemInfo> datas) {
        if (!PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 9762, new Class[]{ArrayList.class}, Void.class).isSupported) {
            this.interviewsRecyclerView = (RecyclerView) findViewById(R.id.noaddinterviews_recycleview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.interviewsRecyclerView.setLayoutManager(layoutManager);
            this.adapter = new AddedInterviewsAdapter(this.context, this.viewType, this.userId);
            this.interviewsRecyclerView.setAdapter(this.adapter);
            // A null or empty list becomes a fresh empty ArrayList, so the adapter never receives
            // null.
            if (datas == null || datas.size() <= 0) {
                this.adapter.setInterviews(new ArrayList());
            } else {
                this.adapter.setInterviews(datas);
            }
        }
    }

    /**
     * Any non-null refresh event, whatever it contains, triggers a full refetch for the current
     * userId.
     */
    public void onEventMainThread(InterviewsRefreshEvent refreshEvent) {
        if (!PatchProxy.proxy(new Object[]{refreshEvent}, this, changeQuickRedirect, false, 9763, new Class[]{InterviewsRefreshEvent.class}, Void.class).isSupported && refreshEvent != null) {
            getDatasByServer();
        }
    }

    private void observeAddInterviews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9764, new Class[0], Void.class).isSupported) {
            // Add results are observed, but the handler leaves the view unchanged.
            this.viewModel.addInterviewResult.observeUnkeyed((FragmentActivity) this.context, new Observer() {
                @Override
                public void onChanged(@Nullable Object value) {
                    onResult((AddInterviewReqBean) value);
                }

                public void onResult(@Nullable AddInterviewReqBean result) {
                }
            }, false);
        }
    }

    private void observeDeleteInterview() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9765, new Class[0], Void.class).isSupported) {
            // A delete result posts a UserInfoMarker for other subscribers and then refetches the
            // list. The view updates only when the refetch's result arrives.
            this.viewModel.deleteInterviewResult.observeUnkeyed((FragmentActivity) this.context, new Observer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(@Nullable Object value) {
                    onResult((DeleInterviewReqBean) value);
                }

                public void onResult(@Nullable DeleInterviewReqBean result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9618, new Class[]{DeleInterviewReqBean.class}, Void.class).isSupported) {
                        EventBus.getDefault().post(new UserInfoMarker());
                        UserInterviewsView.this.viewModel.getInterviews(UserInterviewsView.this.context, UserInterviewsView.this.userId, 1);
                    }
                }
            }, false);
        }
    }

    private void observeInterviewList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9766, new Class[0], Void.class).isSupported) {
            // Drives all list rendering, whether the fetch came from bindUser, a refresh event or
            // a delete.
            this.viewModel.getInterviewsResult.observeUnkeyed((FragmentActivity) this.context, new Observer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(@Nullable Object value) {
                    onResult((GetInterviewsReqBean) value);
                }

                public void onResult(@Nullable GetInterviewsReqBean result) {
                    // Starts as VISIBLE and is lowered to GONE only for a missing or empty list.
                    int visibility = View.VISIBLE;
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 10048, new Class[]{GetInterviewsReqBean.class}, Void.class).isSupported) {
                        // Passes result.data.list straight through, so result and result.data must
                        // be non-null here.
                        UserInterviewsView.this.setAdapter(result.data.list);
                        if (UserInterviewsView.this.emptyView != null) {
                            View emptyView = UserInterviewsView.this.emptyView;
                            // Example: a list of 3 interviews leaves the extra view VISIBLE, while
                            // a null or 0-length list sets it to GONE. The view is shown when
                            // interviews exist, not when the list is empty.
                            if (result.data.list == null || result.data.list.size() <= 0) {
                                visibility = View.GONE;
                            }
                            emptyView.setVisibility(visibility);
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * All three fields are set before the fetch. This way the request, and the later setAdapter
     * and visibility logic, see the new user, view type and extra view.
     */
    public void bindUser(int userId, int viewType, View emptyView) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(userId), Integer.valueOf(viewType), emptyView}, this, changeQuickRedirect, false, 9767, new Class[]{Integer.class, Integer.class, View.class}, Void.class).isSupported) {
            this.userId = userId;
            this.emptyView = emptyView;
            this.viewType = viewType;
            getDatasByServer();
            // The button is null only if initView's body was skipped by the proxy.
            if (this.addInterviewButton != null) {
                // Only the logged-in user's own page or view type 1 shows the add button
                this.addInterviewButton.setVisibility((this.userId == LoginManager.getInstance().getUid() || this.viewType == 1) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * With a null emptyView, list results rebuild the adapter but skip the visibility toggle.
     */
    public void bindUserWithoutEmptyView(int userId, int viewType) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(userId), Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 9768, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            bindUser(userId, viewType, null);
        }
    }
}
