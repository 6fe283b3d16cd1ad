package com.seldato.chatlive.discover.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.viewmodel.GetTalentListsReqBean;
import com.seldato.chatlive.base.viewmodel.TalentShowViewModel;
import com.seldato.chatlive.discover.model.DefaultDeleteRspData;
import com.seldato.chatlive.discover.model.TitledEditItemModel;
import com.seldato.chatlive.homehall.view.callback.HomeView;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;

import rx.Observable;
/**
 * Fills the generic discover list with talent entries. requestList and requestDelete both go
 * through the TalentShowViewModel scoped to the hosting activity. handleSuccess pulls talent_list
 * out of the response, and each entry becomes a TitledEditItemModel that also receives this
 * presenter.
 */
public class TalentPresenter extends DiscoverListPresenter<GetTalentListsReqBean, GetTalentListsReqBean.TalentItemInfo> {

    public TalentPresenter(HomeView view, Context context) {
        super(view, context);
    }

    @Override
    public TitledEditItemModel createItemModel(Context context, GetTalentListsReqBean.TalentItemInfo data, SimpleCementAdapter adapter) {
        // The presenter itself is handed to each item model, along with the context and the shared
        // adapter.
        return new TitledEditItemModel<>(context, data, adapter, this);
    }

    @Override
    public ArrayList<GetTalentListsReqBean.TalentItemInfo> handleSuccess(GetTalentListsReqBean model) {
        return extractTalentList(model);
    }

    public ArrayList<GetTalentListsReqBean.TalentItemInfo> extractTalentList(GetTalentListsReqBean model) {
        // model and model.data must be non-null, and talent_list must be an ArrayList at runtime,
        // or the cast throws ClassCastException.
        return (ArrayList<GetTalentListsReqBean.TalentItemInfo>) model.data.talent_list;
    }

    @Override
    public Observable<HttpResponse<GetTalentListsReqBean>> requestList(Context context, int uid, String sid) {
        // context must be a FragmentActivity. ViewModelProviders returns the same
        // TalentShowViewModel for that activity on every call, so list and delete requests share
        // it.
        return ViewModelProviders.of((FragmentActivity) context)
                .get(TalentShowViewModel.class).getMyTalentLists(context, uid, sid);
    }

    @Override
    public Observable<HttpResponse<DefaultDeleteRspData>> requestDelete(Context context, int uid, int id) {
        // Only the id is sent to deleteMyTalent; uid is not passed on.
        return ViewModelProviders.of((FragmentActivity) context)
                .get(TalentShowViewModel.class).deleteMyTalent(context, id);
    }

    @Override
    public String getListTag() {
        // refresh passes this tag to requestList as the sid.
        return "talent_list";
    }
}
