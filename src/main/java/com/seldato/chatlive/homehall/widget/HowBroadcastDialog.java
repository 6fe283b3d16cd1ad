/*
 * Shows a dialog whose title and body text come from the homeRobinContent LiveData of the
 * activity-scoped HowBroadcastViewModel. The constructor inflates the layout, wires the close
 * handlers and registers the observer, so the text is filled in whenever that LiveData holds or
 * receives a bean. Tapping the close icon or the root view dismisses the dialog.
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
import com.seldato.chatlive.homehall.HomeRobinContentReqBean;
import com.seldato.chatlive.homehall.HowBroadcastViewModel;

public class HowBroadcastDialog extends CurDialog implements View.OnClickListener {

    private Context context;
    private HowBroadcastViewModel viewModel;


    public HowBroadcastDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The context must be a FragmentActivity, or this cast throws; the view model is scoped to
        // that activity, so it is the same instance other screens of the activity get.
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(HowBroadcastViewModel.class);
        setContentView(R.layout.dialog_how_broadcast);
        TextView title = findViewById(R.id.dialog_title);
        TextView content = findViewById(R.id.dialog_content);
        ImageView ivClose = findViewById(R.id.iv_dialog_close);
        View vRoot = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        ivClose.setOnClickListener(this);
        vRoot.setOnClickListener(this);
        // The activity is the lifecycle owner, so this observer stays registered after the dialog
        // is dismissed and is dropped only when the activity is destroyed.
        viewModel.homeRobinContent.observe((FragmentActivity) context, new Observer() {
            @Override
            public void onChanged(@Nullable Object homeRobinContentReqBean) {
                bindContent((HomeRobinContentReqBean) homeRobinContentReqBean);
            }

            private void bindContent(@Nullable HomeRobinContentReqBean homeRobinContentReqBean) {
                // A null bean leaves whatever text is already shown.
                if (homeRobinContentReqBean != null) {
                    title.setText(homeRobinContentReqBean.data.title);
                    content.setText(homeRobinContentReqBean.data.content);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two ids dismiss; a click on any other view is ignored.
        if (id == R.id.iv_dialog_close || id == com.quavatro.ingkee.common.R.id.root_view) {
            dismiss();
        }
    }
}
