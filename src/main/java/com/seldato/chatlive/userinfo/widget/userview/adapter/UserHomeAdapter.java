/*
 * Feeds a RecyclerView exactly one row: the profile page view supplied at construction, wrapped in
 * HomePageVideoViewHolder. Binding that row hands the head view's portrait frame and container to
 * the pull-zoom RecyclerView, so the zoom wiring is redone each time the row is bound. The three
 * views come from the caller and are kept for the adapter's lifetime; the context argument is not
 * stored.
 */
package com.seldato.chatlive.userinfo.widget.userview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.userinfo.widget.userview.UserHomeHeadView;
import com.seldato.chatlive.userinfo.widget.userview.UserHomePageView;
import com.seldato.chatlive.userinfo.widget.userview.UserPullZoomRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Robust hot-patch redirect; when an installed patch claims a method through PatchProxy, its
     * result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private UserHomeHeadView headView;
    private UserHomePageView homePageView;
    private UserPullZoomRecyclerView pullZoomRecyclerView;

    public UserHomeAdapter(Context context, UserHomeHeadView head,
                           UserHomePageView homePage,
                           UserPullZoomRecyclerView zoomRecycler) {
        this.headView = head;
        this.homePageView = homePage;
        this.pullZoomRecyclerView = zoomRecycler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, patchRedirect, false,8292, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        RecyclerView.ViewHolder holder;

        // Always wraps the single stored homePageView; getItemCount keeps the list at one row, so
        // only one holder needs it.
        holder = new HomePageVideoViewHolder(homePageView);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, patchRedirect, false,8293, new Class[]{RecyclerView.class}, Void.class).isSupported) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, patchRedirect, false,8294, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // 绑定背景以及头像设置
        pullZoomRecyclerView.setZoomView(headView.portraitFrame);
        // Zoom view and header container both come from headView, so its portraitFrame and
        // portraitContainer fields must be set before the first bind.
        pullZoomRecyclerView.setHeaderContainer(headView.portraitContainer);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
