/*
 * Shows the user's talent list on the shared edit-list screen. It supplies a
 * TalentAllEditDatasTxtView as the list view, plus talent-specific hint and button texts and a
 * title. Tapping add opens AddTalentActivity, tracking events mark the page view and the add
 * click, and closing the screen posts a MainTabConfig event on the default EventBus.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.AbsBaseAllEditDatasActivity;
import com.seldato.chatlive.common.track.TrackMytalentClick;
import com.seldato.chatlive.common.track.TrackMytalentShow;
import com.seldato.chatlive.discover.view.AbsAllEditDatasTxtView;
import com.seldato.chatlive.discover.view.TalentAllEditDatasTxtView;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 包名：com.seldato.chatlive.main
 * 用途：我的才艺
 */
public class EditTalentActivity extends AbsBaseAllEditDatasActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context activityContext;
    private TextView addButtonText;
    private TextView emptyHintText;

    /**
     * The base class gets its list view here; it comes from initPresenter, which builds a new
     * TalentAllEditDatasTxtView bound to this activity.
     */
    @Override
    public AbsAllEditDatasTxtView createListView() {
        return initPresenter();
    }

    public static void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8725, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, EditTalentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs the base setup first, then sends the page-show event and binds the add button label and
     * the empty-list hint.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8726, new Class[0], Void.class).isSupported) {
            return;
        }
        super.initViews();
        Trackers.getInstance().sendTrackData(new TrackMytalentShow());
        addButtonText = findViewById(R.id.add_common_words);
        emptyHintText = findViewById(R.id.default_txt);
    }

    public TalentAllEditDatasTxtView initPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8727, new Class[0], TalentAllEditDatasTxtView.class);
        if (result.isSupported) {
            return (TalentAllEditDatasTxtView) result.result;
        }
        return new TalentAllEditDatasTxtView(this);
    }

    /**
     * Records the talent click before opening AddTalentActivity.
     */
    @Override
    public void onClickAddData(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8728, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        Trackers.getInstance().sendTrackData(new TrackMytalentClick());
        AddTalentActivity.start(this);
    }

    /**
     * Each time this screen is destroyed it posts one MainTabConfig, after the base teardown,
     * whether or not anything was added.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8730, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().post(new MainTabConfig());
    }

    /**
     * Calls setText on addButtonText and emptyHintText, which are found in initViews, so initViews
     * must have run before this.
     */
    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8729, new Class[0], Void.class).isSupported) {
            return;
        }
        super.applyImmerse();
        activityContext = this;
        emptyHintText.setText("您填写的才艺将会在通话中展示给异性哦！");
        addButtonText.setText("新增才艺");
        initAdapter();
        setupTitleBar();
        initExtras();
    }

    private void initAdapter() {
    }

    @Override
    public String getTitleText() {
        return "我的才艺";
    }

    private void setupTitleBar() {
    }

    private void initExtras() {
    }
}
