/*
 * Shows a full-screen dialog with two certification steps, and restyles their icons, texts and
 * buttons from a certification status fetched through an activity-scoped CertStatusViewModel. The
 * constructor inflates the layout and starts observing the view model's status data, keyed by this
 * dialog. showFullScreen registers with EventBus and asks for a fresh status, and each status that
 * arrives passes through updateStatus. A WidgetPlaceholder event asks for the status again while
 * the dialog is registered. dismiss hands the observation key back and unregisters, and the two
 * flags set by updateStatus decide which button clicks lead anywhere.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.base.viewmodel.CertStatusViewModel;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class CertStatusDialog extends CurDialog implements  View.OnClickListener{

    /**
     * Each method below first offers its arguments to PatchProxy with this field; when the result
     * reports isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be a FragmentActivity, because it is cast to one to obtain the view model; any other
     * Context fails with ClassCastException.
     */
    private Context context;

    private ImageView closeButton;

    private ImageView icon1;
    private TextView content1;
    private TextView button1;

    private ImageView icon2;
    private TextView centerTag;
    private TextView content2;
    private TextView button2;

    /**
     * Set by updateStatus from the last status received. Both stay false until then, so before any
     * data arrives, button1 opens certification and button2 does nothing.
     */
    private boolean realCert;
    private boolean isRealName;

    private CertStatusViewModel viewModel;

    /**
     * Everything is wired here, including the observer, so status data can update the views even
     * before showFullScreen requests it.
     */
    public CertStatusDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    @Override
    public void showFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6476, new Class[0], Void.class).isSupported) {
            return;
        }
        super.showFullScreen();
        // The isRegistered check keeps a second show from registering twice; dismiss unregisters
        // behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initWindow normally sets this already; the null check only matters if initWindow
        // returned early through the proxy. ViewModelProviders returns the same instance for the
        // same activity.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of((FragmentActivity) context).get(CertStatusViewModel.class);
        }
        // The reply reaches updateStatus through the observer set up in initWindow, not through a
        // return value.
        viewModel.requestCertStatus(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6477, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        setContentView(R.layout.dialog_certstatus);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        icon1 = (ImageView) findViewById(R.id.img1);
        content1 = (TextView) findViewById(R.id.content1);
        button1 = (TextView) findViewById(R.id.btn_cert1);
        button1.setOnClickListener(this);

        icon2 = (ImageView) findViewById(R.id.img2);
        centerTag = (TextView) findViewById(R.id.center_tag);
        content2 = (TextView) findViewById(R.id.content2);
        button2 = (TextView) findViewById(R.id.btn_cert2);
        button2.setOnClickListener(this);
        initWindow();
    }

    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6478, new Class[0], Void.class).isSupported) {
            return;
        }
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(CertStatusViewModel.class);
        // This dialog is the observation key, and detachViewModel passes the same object back to
        // the view model on dismiss.
        viewModel.certStatusData.observeKeyed((FragmentActivity) context, this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(@Nullable Object o) {
                handleBean((GetCertStatusReqBean) o);
            }

            public void handleBean(@Nullable GetCertStatusReqBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 6463, new Class[]{GetCertStatusReqBean.class}, Void.class).isSupported) {
                    return;
                }
                updateStatus(bean);
            }
        }, false);
    }

    /**
     * EventBus calls this on the main thread for each posted WidgetPlaceholder while the dialog is
     * registered, which is between showFullScreen and dismiss.
     */
    public void onEventMainThread(WidgetPlaceholder event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6479, new Class[]{WidgetPlaceholder.class}, Void.class).isSupported) {
            return;
        }
        if (viewModel != null) {
            viewModel.requestCertStatus(context);
        }
    }


    private void updateStatus(GetCertStatusReqBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 6480, new Class[]{GetCertStatusReqBean.class}, Void.class).isSupported) {
            return;
        }
        // A null bean or null data leaves the views and both flags as they were.
        if (bean != null && bean.data != null) {
            // Example: is_real_cert 1 with is_realname "1" gives realCert true and isRealName
            // false, which takes the inner branch: step one shows as finished and step two becomes
            // the active one.
            realCert = bean.data.is_real_cert == 1;
            isRealName = bean.data.is_realname.equals("2");

            // With neither flag set, step one is styled as active and step two as greyed. With
            // only isRealName set, or with both set, no view is changed here.
            if (realCert || isRealName) {
            if (realCert && !isRealName) {
                    icon1.setImageResource(R.mipmap.finish_cert);
                    content1.setTextColor(context.getResources().getColor(R.color.color_727e99));
                    button1.setTextColor(context.getResources().getColor(R.color.color_b3ffffff));
                    button1.setText("已认证");
                    button1.setBackgroundResource(R.drawable.shape_80ff506d_radius_20);
                    centerTag.setBackgroundResource(R.mipmap.center_status_tag1);
                    icon2.setImageResource(R.mipmap.cur_cert);
                    content2.setTextColor(context.getResources().getColor(R.color.color_ff506d));
                    button2.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    button2.setText("去认证");
                    button2.setBackgroundResource(R.drawable.shape_ff506d_radius_20);
                }

            } else {
                icon1.setImageResource(R.mipmap.cur_cert);
                content1.setTextColor(context.getResources().getColor(R.color.color_ff506d));
                button1.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                button1.setText("去认证");
                button1.setBackgroundResource(R.drawable.shape_ff506d_radius_20);

                centerTag.setBackgroundResource(R.mipmap.center_status_tag2);
                icon2.setImageResource(R.mipmap.no_cert);
                content2.setTextColor(context.getResources().getColor(R.color.color_727e99));
                button2.setTextColor(context.getResources().getColor(R.color.color_b3ffffff));
                button2.setText("去认证");
                button2.setBackgroundResource(R.drawable.shape_80ff506d_radius_20);
            }

        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6481, new Class[0], Void.class).isSupported) {
            return;
        }
        super.dismiss();
        // Runs after super.dismiss, so the observation key is handed back each time the dialog
        // closes, whichever path closed it.
        detachViewModel();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void detachViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6482, new Class[0], Void.class).isSupported) {
            return;
        }
        viewModel.updateCertStatusData(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6483, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.close:
                dismiss();
                break;
            case R.id.btn_cert1:
                // Once realCert is true, button1 shows a finished label and the click is ignored.
                if (!realCert) {
                    ActivityNavigator.openRealCertification(context, 0);
                    dismiss();
                }
                break;
            case R.id.btn_cert2:
                // Step two starts certification only in the state styled by the inner branch of
                // updateStatus; the dialog closes after starting either flow.
                if (realCert && !isRealName) {
                    new OnlineStatusStyler().startCertification(context);
                    dismiss();
                }
                break;
        }
    }

}
