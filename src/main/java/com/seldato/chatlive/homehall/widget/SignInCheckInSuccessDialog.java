/*
 * Shows the reward after a successful check-in, filling an icon, title and text from the bonus
 * inside the given SignInReqBean's data. Only the confirm button gets a click listener, and it
 * closes the dialog through a dismiss that runs only while the context is a FragmentActivity that
 * is not destroyed.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.view.CurDialog;
import com.seldato.chatlive.base.viewmodel.SignInReqBean;

public class SignInCheckInSuccessDialog extends CurDialog implements View.OnClickListener {
    private Context context;
    private SignInReqBean signInBean;


    private SimpleDraweeView iconView;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;


    private PercentRelativeLayout rootLayout;

    public SignInCheckInSuccessDialog(@NonNull Context context, SignInReqBean signInBean) {
        super(context);
        this.signInBean = signInBean;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is set before findViews so the lookups find the inflated views.
        setContentView(R.layout.dialog_signincheckinsuccess);
        findViews();
        initWindow();
    }

    private void initWindow() {
        // A null bean or null data leaves the inflated layout unchanged; when data is set,
        // data.bonus is read without a null check, so it must be set too.
        if (signInBean == null || signInBean.data == null) {
            return;
        }
        iconView.setImageURI(signInBean.data.bonus.img_link);
        titleView.setText(signInBean.data.bonus.title);
        contentView.setText(signInBean.data.bonus.content);
    }

    private void findViews() {
        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.content1);
        contentView = (TextView) findViewById(R.id.content2);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        rootLayout = (PercentRelativeLayout) findViewById(R.id.root_view);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // For a destroyed activity, or for a context that is not a FragmentActivity, the call does
        // nothing and the dialog stays shown.
        if (null != context && context instanceof FragmentActivity
                && !((FragmentActivity) context).isDestroyed()) {
            super.dismiss();
        }
    }
}
