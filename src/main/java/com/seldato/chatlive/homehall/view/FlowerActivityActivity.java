/*
 * Shows a standalone follow screen: a title bar with a close icon and a centred title, above a
 * HomeFollowView. initViews builds the title bar, looks up the view and calls its onInit;
 * applyImmerse then runs the top-bar and content steps, which are empty, and calls onShow through
 * refreshFollow. Each IntPair event that reaches onEventMainThread calls onShow again.
 */
package com.seldato.chatlive.homehall.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.dynamic.holder.IntPair;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FlowerActivityActivity extends ChatBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context activity2;


    /**
     * Assigned in initViews; refreshFollow and onEventMainThread dereference it, so both need
     * initViews to have run first.
     */
    private HomeFollowView followView;

    public static void start(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5832, new Class[]{Context.class}, Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Plain intent with no extras or flags, started from the context the caller passes in.
        Intent intent = new Intent(context, FlowerActivityActivity.class);
        context.startActivity(intent);
    }

    private void refreshFollow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5833, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        followView.onShow();
    }

    @Override
    public void onResume() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5834, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void initViews() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5835, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // The title bar is set up first, then the follow view is found and initialized, so a later
        // refreshFollow finds it ready.
        setupTitleBar();
        followView = findViewById(R.id.home_flower_view);
        followView.onInit();
    }

    @Override
    public void applyImmerse() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5836, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        activity2 = this;
        setupTopBar();
        setupContent();
        // Needs followView, which is assigned in initViews, so initViews must have run before this
        // method.
        refreshFollow();
    }

    private void setupTitleBar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5837, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        // The icon added on the right acts as the close button: its click handler finishes the
        // activity.
        mTitleBar.addRightIconButton(R.mipmap.user_ino_title_back)
                .setSize(22, 22)
                .setLeftMargin(13)
                .getView().setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5841, new Class[]{View.class}, Void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                finish();
            }
        });


        mTitleBar.addCenterText("关注").setBold().setTextSize(18).setTextColor(R.color.inke_color_100);

    }

    private void setupTopBar() {


    }

    private void setupContent() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_floweractivity;
    }

    /**
     * Any IntPair event re-shows the follow view; the values in the pair are never read.
     */
    public void onEventMainThread(IntPair homeRedPoint) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{homeRedPoint}, this, changeQuickRedirect, false, 5838, new Class[]{IntPair.class}, Void.class);
        if (proxyResult.isSupported) {
            return;
        }
        followView.onShow();
    }



}
