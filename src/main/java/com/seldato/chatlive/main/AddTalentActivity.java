/*
 * Configures the shared add-data screen for entering a talent. It supplies the title, hint, a
 * maximum length of 6 and an AddTalentPresenter. It also sends tracking events when the screen
 * opens and when a talent is submitted.
 */
package com.seldato.chatlive.main;

import android.content.Context;
import android.content.Intent;

import com.seldato.chatlive.chat.AbsBaseAddDataActivity;
import com.seldato.chatlive.chat.base.presenter.AddDataPresenter;
import com.seldato.chatlive.common.track.TrackAddTalentShow;
import com.seldato.chatlive.common.track.TrackAddTalentSubmitClick;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AddTalentActivity extends AbsBaseAddDataActivity{

    public static ChangeQuickRedirect changeQuickRedirect;
    public static void start(Context context) {
        // Static, so the PatchProxy check passes null instead of an instance.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8525, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Launches the screen with a plain Intent carrying no extras.
        Intent intent = new Intent(context, AddTalentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8526, new Class[0], Void.class).isSupported) {
            return;
        }
        // The base views are built first, and the show event is sent only after that.
        super.initViews();
        //全局埋点：新增才艺页面展示
        TrackAddTalentShow trackAddTalentShow = new TrackAddTalentShow();
        Trackers.getInstance().sendTrackData(trackAddTalentShow);
    }

    @Override
    public AddDataPresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8527, new Class[0], AddDataPresenter.class);
        if (result.isSupported) {
            return (AddDataPresenter) result.result;
        }
        // Each call builds a new presenter bound to this activity.
        return new AddTalentPresenter(this);
    }


    private Context activityContext;

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8528, new Class[0], Void.class).isSupported) {
            return;
        }
        // The base setup runs before activityContext is set and the local helpers are called.
        super.applyImmerse();
        activityContext = this;
        initLoadingAnimation();
        applyStatusBarStyle();
        applyExitTransition();
    }

    private void initLoadingAnimation() {
    }

    private void applyExitTransition() {
    }

    @Override
    public void saveData(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 8529, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The base class saves first; the tracked talent is the raw content passed in, unchanged.
        super.saveData(content);
        //新增才艺点击提交按钮埋点
        TrackAddTalentSubmitClick addTalentSubmitClick = new TrackAddTalentSubmitClick();
        addTalentSubmitClick.talent = content;
        Trackers.getInstance().sendTrackData(addTalentSubmitClick);
    }

    private void applyStatusBarStyle() {
    }

    @Override
    public int getMaxLength() {
        return 6;
    }

    @Override
    public String getHintText() {
        return "您填写的才艺将会在通话中展示给异性哦！";
    }

    @Override
    public String getTitleText() {
        return "新增才艺";
    }
}
