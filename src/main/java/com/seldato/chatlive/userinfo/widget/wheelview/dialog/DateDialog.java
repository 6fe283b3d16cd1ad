/*
 * Shows a date wheel in a bottom-anchored dialog and publishes the chosen birthday. Each change
 * reported through DateWheelView's callback overwrites the birthday field. Pressing the title
 * bar's confirm label posts that value as a DateWheelView.BirthHolder on the default EventBus and
 * closes the dialog. The constructor builds the views, so setBirthday can be called at any time
 * after construction to move the wheel.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.widget.wheelview.DateWheelView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.time.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;
import java.util.Calendar;

public class DateDialog extends CommonDialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the last value from the wheel callback and is null unless that callback has run.
     */
    private String birthday;

    private DateWheelView wheelView;
    private GlobalTitleBar titleBar;

    public DateDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        initView();
    }

    public void setBirthday(String birthday) {
        if (PatchProxy.proxy(new Object[]{birthday}, this, patchRedirect, false, 8087, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Null or empty input leaves the wheel at the position initView set.
        if (!TextUtils.isEmpty(birthday)) {
            Calendar calendar = TimeUtils.parseCalendar(birthday);
            // Calendar.MONTH counts from 0, so a March date has MONTH 2 and is passed as 3;
            // Calendar.DATE is the day of the month.
            wheelView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8088, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_date);

        wheelView = findViewById(R.id.date_wheel);
        // Only the latest selection is kept, and nothing is posted until confirm is pressed.
        wheelView.setBirthCallBack(s -> {
            onBirthdaySelected(s);
        });

        titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("\u9009\u62e9\u4f60\u7684\u751f\u65e5");
        titleBar.setStyle(5);
        titleBar.setOnSubTitleClick(() -> {
            submitBirthday();
        });
        titleBar.setSubTitle("确认");
        titleBar.getRightSubTitle().setTextColor(Color.parseColor("#FF4B96"));
        // Cancel is hidden, which leaves confirm as the title bar's only action.
        titleBar.getCancel().setVisibility(View.GONE);

        // Gives the wheel a starting date before any setBirthday call, with the same month shift
        // as setBirthday.
        Calendar calendar = TimeUtils.parseCalendar("");
        wheelView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    private void onBirthdaySelected(String birthday) {
        this.birthday = birthday;
    }

    private void submitBirthday() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8091, new Class[0], Void.class).isSupported) {
            return;
        }
        // Subscribers receive whatever birthday holds at this moment, which is the last value from
        // the wheel callback.
        EventBus.getDefault().post(new DateWheelView.BirthHolder(birthday));
        dismiss();
    }

    @Override
    public void initWindow(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8089, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        super.initWindow(context);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog takes full width and one third of the screen height at the bottom, so a 2400
        // px tall screen gives an 800 px dialog.
        attributes.height = DensityUtils.getScreenHeight(AppContext.getContext()) / 3;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8090, new Class[0], Void.class).isSupported) {
            // Any exception thrown while closing is swallowed, so dismiss never reports a failure
            // to its caller.
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
