/*
 * Bottom-sheet dialog that lists the members of a live room. Construction registers a keyed
 * observer on roomExtraDatas of the activity's LiveRoomViewModel. showForRoom shows the sheet and
 * asks the view model to load that room's data. Each update writes the total into the header and
 * rebuilds the list with a new adapter. dismiss hands the observer key back to the view model and
 * releases the adapter's hold on the dialog.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetLiveRoomExtraDatasReqBean;
import com.seldato.chatlive.base.viewmodel.LiveRoomViewModel;
import com.seldato.chatlive.chat.chatcontact.ui.LiveMembersAdapter;
import com.seldato.chatlive.chat.chatroom.ui.BaseBottomSheetDialog;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.serenegiant.utils.UIThreadHelper;

import java.util.ArrayList;

/**
 * Class Description: 观众列表
 */
public class LiveMembersListDialog extends BaseBottomSheetDialog {

    private Context context;
    private LiveMembersAdapter adapter;
    private LiveRoomViewModel viewModel;
    /**
     * Passed to every LiveMembersAdapter built in showMembers; the one-argument constructor sets
     * it to false.
     */
    private boolean showDetails;
    private TextView titleNum;
    private RecyclerView memberList;

    public LiveMembersListDialog(@NonNull Context context) {
        this(context, false);
    }

    public LiveMembersListDialog(@NonNull Context context, boolean showDetails){
        super(context);
        this.showDetails = showDetails;
        init(context);
    }

    /**
     * Caches the header count view and the list; handleData and showMembers write to these fields,
     * so they must be set before the first update arrives.
     */
    @Override
    public void initViews() {
        titleNum = (TextView) findViewById(R.id.title_num);
        memberList = (RecyclerView) findViewById(R.id.livemembers_recycleview);
    }

    private void init(Context context) {
        this.context = context;
        // observeData fetches the view model itself, so registering before the next line is fine;
        // both lookups return the same activity-scoped instance.
        observeData();
        viewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveRoomViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_livememberslist;
    }

    /**
     * The sheet is shown first and the data is requested afterwards, so the list fills in once the
     * response reaches the observer.
     */
    public void showForRoom(String chatRoomId){
        super.show();
        viewModel.loadRoomExtraDatas(context, chatRoomId, 100);
    }

    private void observeData() {

        viewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveRoomViewModel.class);
        // This dialog is used as the observer key, and removeListener passes the same object back
        // on dismiss.
        viewModel.roomExtraDatas.observeKeyed((FragmentActivity)context, this, new Observer() {
            @Override
            public void onChanged(@Nullable Object getLiveRoomExtraDatasReqBean) {
                handleData((GetLiveRoomExtraDatasReqBean) getLiveRoomExtraDatasReqBean);
            }

            private void handleData(@Nullable GetLiveRoomExtraDatasReqBean getLiveRoomExtraDatasReqBean) {
                // The header and RecyclerView are touched on the UI thread; for a total of 37 the
                // header reads "(37)".
                UIThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleNum.setText("(" +getLiveRoomExtraDatasReqBean.data.total+ ")");
                        showMembers(getLiveRoomExtraDatasReqBean.data.list);
                    }
                });
            }
        }, false);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // removeListener passes this dialog, the key used in observeData, back to the view model
        // after the sheet is closed.
        removeListener();
        // The adapter is read from the RecyclerView, so this runs only if showMembers has
        // installed one, meaning at least one update arrived.
        if(memberList != null && memberList.getAdapter() != null){
            ((LiveMembersAdapter)memberList.getAdapter()).releaseDialog();
        }
    }

    private void removeListener(){
        viewModel.dispatchEvent(this);
    }


    /**
     * Every update builds a new layout manager and adapter instead of reusing the field, so the
     * list is replaced as a whole; the adapter is given this dialog and showDetails.
     */
    private void showMembers(ArrayList<GetLiveRoomExtraDatasReqBean.DataBean.LiveMemberInfo> members) {
        LinearLayoutManager mLayoutManager = new SafeLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        memberList.setLayoutManager(mLayoutManager);
        adapter = new LiveMembersAdapter(getContext(), this, showDetails);
        memberList.setAdapter(adapter);
        adapter.setMembers(members);
    }

}
