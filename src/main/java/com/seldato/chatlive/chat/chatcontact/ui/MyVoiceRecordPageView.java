/*
 * Fetches the user's recorded voice list from the server and shows it in a vertical RecyclerView,
 * or shows an empty placeholder instead. Loading starts only when setListener is called, and again
 * on refresh, because the adapter is built with that presenter. The response handler switches
 * between the list and the empty container. It also posts a RecordUrlList event on the default
 * EventBus, carrying the list, or an empty list on failure. Pause, resume, press and recording
 * state are passed to the adapter once it exists; before the first successful load only
 * isRecording is kept, in a field.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.recordvoice.bean.RecordUrlData;
import com.seldato.chatlive.recordvoice.bean.RecordVoiceData;
import com.seldato.chatlive.recordvoice.model.RecordVoiceRequestModel;
import com.seldato.chatlive.recordvoice.recorder2.RecordVoicePresenter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class MyVoiceRecordPageView extends PercentRelativeLayout {

    private RecyclerView recyclerView;
    private Context context;
    private RecordVoicePresenter listener;
    private MyRecordVoiceAdapter adapter;
    private RelativeLayout emptyContainer;
    private View tempView;

    public MyVoiceRecordPageView(Context context) {
        super(context);
        init(context);
    }

    public MyVoiceRecordPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyVoiceRecordPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_myvoicerecordpage, this);
        findViews();
    }

    /**
     * Each call starts a new request. Call it before the first successful response so the adapter
     * is created with this presenter rather than null.
     */
    public void setListener(RecordVoicePresenter listener) {
        this.listener = listener;

        getDataByServer();
    }

    private void getDataByServer() {
        RecordVoiceRequestModel.requestRecordList(getContext()).doOnNext(new Action1<HttpResponse<RecordVoiceData>>() {
            @Override
            public void call(HttpResponse<RecordVoiceData> response) {
                // Success needs the flag, a result entity and non-null data; anything else,
                // including a failed flag with data, goes to the empty branch.
                if (response.isSuccess && response.getResultEntity() != null && response.getResultEntity().data != null) {
                    // The cast assumes the runtime type of data is ArrayList; another List type
                    // would throw ClassCastException here.
                    ArrayList<RecordUrlData> list = (ArrayList<RecordUrlData>) response.getResultEntity().data;
                    setAdapter(list);
                    // An empty list still reaches the adapter, but with 0 items the list is hidden
                    // and the empty container is shown.
                    recyclerView.setVisibility(list.size() > 0 ? VISIBLE : GONE);
                    emptyContainer.setVisibility(list.size() > 0 ? GONE : VISIBLE);
                    EventBus.getDefault().post(new RecordUrlList(list));
                } else {
                    // On failure the adapter, if any, keeps its old data but has its press state
                    // reset. Subscribers still get an event, with an empty list.
                    emptyContainer.setVisibility(VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.updateState(false, true);
                    }
                    EventBus.getDefault().post(new RecordUrlList(new ArrayList<>()));
                }
            }
        }).subscribe(new DefaultSubscriber("update voice"));
    }


    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.myrecordvoice_recycleview);
        emptyContainer = (RelativeLayout) findViewById(R.id.empty_container);
        tempView = findViewById(R.id.temp_view);
        // The height is set from a posted Runnable, so it runs after init returns: screen height
        // times the fixed factor, truncated to int.
        tempView.post(new Runnable() {
            @Override
            public void run() {
                float height = DensityUtils.getScreenHeight(context) * 0.14992504F;
                tempView.getLayoutParams().height = (int) height;
            }
        });
    }

    /**
     * Does nothing until the first successful load has created the adapter.
     */
    public void updateState(boolean newPressed, boolean isThis) {
        if (adapter != null) {
            adapter.updateState(newPressed, isThis);
        }
    }

    /**
     * A new layout manager is attached on every load, while the same adapter instance is reused
     * across refreshes and only given new data.
     */
    private void setAdapter(ArrayList<RecordUrlData> list) {
        LinearLayoutManager manager = new SafeLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        if (adapter == null) {
            adapter = new MyRecordVoiceAdapter(context, listener);
        }
        recyclerView.setAdapter(adapter);
        adapter.setData(list);
    }

    public void refresh() {
        getDataByServer();
    }

    public void onPause() {
        if(adapter!=null){
            adapter.onPause();
        }
    }

    public void onResume() {
        if(adapter!=null){
            adapter.onResume();
        }
    }

    /**
     * Stored even when no adapter exists yet; only an existing adapter is updated.
     */
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
        if(adapter!=null){
            adapter.setIsRecording(isRecording);
        }
    }

    private boolean isRecording;
}
