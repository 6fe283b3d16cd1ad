/*
 * Shows the home hall filter as a bottom sheet. It has two seek bars for the age range, measured
 * as offsets from the server's lower age limit, and a flexbox list of favourite types. The
 * constructor wires the views, observes the fetch and upload results and errors of the
 * activity-scoped UserFilterViewModel, and then requests the saved filter, which bindFilter puts
 * into the controls. Confirm uploads the chosen ages and type, and dismiss removes the observers
 * again.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.EmptyHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.homehall.UserFilterReqBean;
import com.seldato.chatlive.homehall.UserFilterViewModel;
import com.seldato.chatlive.homehall.model.LikeTypeModel;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home hall filter: an age range inside the server's limits and at most one favourite type.
 * The saved filter is read on opening; a successful save posts an EmptyHolder, which makes the
 * home lists refresh, and closes the dialog.
 */
public class FilterSelectDialog extends CommonDialog implements View.OnClickListener {
    private final FragmentActivity activity;
    private final UserFilterViewModel viewModel;
    private final SimpleCementAdapter adapter = new SimpleCementAdapter();
    private final TextView ageView;
    private final SeekBar minSeek;
    private final SeekBar maxSeek;
    private final RecyclerView typeList;
    /**
     * Null until the fetch result arrives. Its type items are the ones selectType flips and
     * onClick reads.
     */
    private UserFilterReqBean.DataBean filter;

    public FilterSelectDialog(Context context) {
        super(context, R.style.CommonDialog);
        // The context must be a FragmentActivity; the view model and every observer are scoped to
        // it.
        activity = (FragmentActivity) context;
        setContentView(R.layout.dialog_filter_select);
        ageView = (TextView) findViewById(R.id.filter_age_tv);
        minSeek = (SeekBar) findViewById(R.id.filter_min_age_seek);
        maxSeek = (SeekBar) findViewById(R.id.filter_max_age_seek);
        typeList = (RecyclerView) findViewById(R.id.filter_type_list);
        typeList.setLayoutManager(new FlexboxLayoutManager(context));
        typeList.setAdapter(adapter);
        adapter.setOnItemClickListener((view, holder, position, model) -> selectType(((LikeTypeModel) model).typeItem));
        findViewById(R.id.filter_confirm_tv).setOnClickListener(this);
        // One listener serves both bars and tells them apart by reference.
        SeekBar.OnSeekBarChangeListener ageListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The two ends never cross: moving one past the other drags the other along.
                if (seekBar == minSeek && progress > maxSeek.getProgress()) {
                    maxSeek.setProgress(progress);
                } else if (seekBar == maxSeek && progress < minSeek.getProgress()) {
                    minSeek.setProgress(progress);
                }
                // Runs on every change, including the drag-along change above, which calls this
                // listener again for the other bar.
                showAges();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        minSeek.setOnSeekBarChangeListener(ageListener);
        maxSeek.setOnSeekBarChangeListener(ageListener);

        viewModel = ViewModelProviders.of(activity).get(UserFilterViewModel.class);
        Observer<String> toastObserver = message -> ToastUtil.show(message);
        // Both error streams only show their message as a toast.
        viewModel.fetchResult.observeOptionally(activity, bean -> bindFilter(bean.data), false);
        viewModel.fetchError.observeOptionally(activity, toastObserver, false);
        viewModel.uploadResult.observeOptionally(activity, bean -> {
            EventBus.getDefault().post(new EmptyHolder());
            dismiss();
        }, false);
        viewModel.uploadError.observeOptionally(activity, toastObserver, false);
        // Requested last so that the observers above are in place before any result is posted.
        viewModel.fetchUserFilter(context);
    }

    @Override
    public void initWindow(Context context) {
        // Docked to the bottom at full screen width, with the height set by its content.
        super.initWindow(context);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void bindFilter(UserFilterReqBean.DataBean data) {
        filter = data;
        // Both bars run from 0 to the upper limit minus the lower limit, clamped at 0. For
        // example, limits 18 and 60 give a max of 42, and a saved range of 20-30 sets progress 2
        // and 12.
        int range = Math.max(0, data.upper_limit_age - data.lower_limit_age);
        minSeek.setMax(range);
        maxSeek.setMax(range);
        // Either bar may drag the other while these are set, but when the saved min is not above
        // the saved max, both bars end on the saved values. SeekBar clamps any value outside
        // 0..range.
        maxSeek.setProgress(data.selected_max_age - data.lower_limit_age);
        minSeek.setProgress(data.selected_min_age - data.lower_limit_age);
        showAges();
        // The list shows only if the server allows a favourite type and sent the list; the models
        // are built either way.
        typeList.setVisibility(data.can_set_my_favorite_type && data.my_favorite_type != null ? View.VISIBLE : View.GONE);
        List<CementModel<?>> models = new ArrayList<>();
        if (data.my_favorite_type != null) {
            for (UserFilterReqBean.TypeItem item : data.my_favorite_type) {
                LikeTypeModel model = new LikeTypeModel();
                model.setTypeItem(item);
                models.add(model);
            }
        }
        adapter.setDataList(models);
    }

    private void showAges() {
        if (filter != null) {
            // Adds the lower limit back to get real ages: with a limit of 18 and progress 2 and
            // 12, the text reads 20-30 followed by the suffix.
            ageView.setText((filter.lower_limit_age + minSeek.getProgress()) + "-" + (filter.lower_limit_age + maxSeek.getProgress()) + "岁");
        }
    }

    // One type at most: picking a type drops the others, picking the chosen one again drops it.
    private void selectType(UserFilterReqBean.TypeItem picked) {
        // filter is set here, because the adapter has no items to click before bindFilter runs.
        for (UserFilterReqBean.TypeItem item : filter.my_favorite_type) {
            // Items are matched by reference, so picked must be one of filter's own items for the
            // flip to take effect.
            item.is_selected = item == picked && !item.is_selected;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Confirm does nothing until the saved filter has loaded, because the bar offsets have no
        // base before then.
        if (filter == null) {
            return;
        }
        // 0 is sent when no type is selected or types cannot be set. The loop keeps the last
        // selected id it finds.
        int typeId = 0;
        if (filter.can_set_my_favorite_type && filter.my_favorite_type != null) {
            for (UserFilterReqBean.TypeItem item : filter.my_favorite_type) {
                if (item.is_selected) {
                    typeId = item.id;
                }
            }
        }
        // The dialog stays open here; it closes only when uploadResult fires.
        viewModel.uploadUserFilter(getContext(), filter.lower_limit_age + minSeek.getProgress(),
                filter.lower_limit_age + maxSeek.getProgress(), typeId);
    }

    @Override
    public void dismiss() {
        // The view model lives as long as the activity; each dialog takes its observers away.
        viewModel.fetchResult.removeObservers(activity);
        viewModel.fetchError.removeObservers(activity);
        viewModel.uploadResult.removeObservers(activity);
        viewModel.uploadError.removeObservers(activity);
        super.dismiss();
    }
}
