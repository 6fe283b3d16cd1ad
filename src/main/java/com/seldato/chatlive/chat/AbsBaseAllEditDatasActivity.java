/*
 * Builds a screen listing editable entries: initViews adds a back button and title, routes the add
 * button to the subclass's onClickAddData and inserts the subclass-made list view into the root
 * FrameLayout. The list view receives onInit, onShow, onViewPause and refreshData at matching
 * points in the screen's life, and a DataAddedEvent, which AbsBaseAddDataActivity.onResult posts
 * after a save, makes it reload. Pausing posts EditListPauseEvent, and destroying the screen
 * resets the static CommonWordsVoiceView.currentPosition to -1.
 */
package com.seldato.chatlive.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.discover.view.AbsAllEditDatasTxtView;
import com.seldato.chatlive.discover.view.CommonWordsVoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

/**
 * T is the list view type that createListView returns; it is kept in listView and driven through
 * the AbsAllEditDatasTxtView methods.
 */
public abstract class AbsBaseAllEditDatasActivity<T extends AbsAllEditDatasTxtView> extends ChatBaseActivity implements View.OnClickListener{

    public static ChangeQuickRedirect patchRedirect6;
    private Context context;
    private Button addButton;
    private FrameLayout rootLayout;
    private AbsAllEditDatasTxtView listView;

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect6, false, 9188, new Class[0], Void.class).isSupported)
            return;
        setupTitleBar();
        addButton = (Button) findViewById(R.id.add_common_words);
        addButton.setOnClickListener(this);

        // The list must be created and attached before onInit, and onInit must run before onShow.
        listView = createListView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        rootLayout = (FrameLayout) findViewById(com.quavatro.ingkee.common.R.id.root_view);
        rootLayout.addView(listView);
        listView.onInit();
        listView.onShow();

    }

    public abstract T createListView();

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect6, false, 9189, new Class[0], Void.class).isSupported)
            return;
        super.onDestroy();
        // The field is static, so without this reset its value would carry over to the next screen
        // that reads it.
        CommonWordsVoiceView.currentPosition = -1;
    }

    /**
     * greenrobot EventBus delivers this on the main thread only to registered subscribers, and it
     * needs initViews to have created listView first.
     */
    public void onEventMainThread(DataAddedEvent dataAddedEvent) {
        if (PatchProxy.proxy(new Object[]{dataAddedEvent}, this, patchRedirect6, false, 9190, new Class[]{DataAddedEvent.class}, Void.class).isSupported)
            return;
        if (dataAddedEvent != null) {
            listView.refreshData();
        }

    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect6, false, 9191, new Class[0], Void.class).isSupported)
            return;
        // The three init helpers have empty bodies, so this only records the context.
        this.context = this;
        initPresenter();
        initExtras();
        initAdapter();
    }

    private void initPresenter() {
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect6, false, 9192, new Class[0], Void.class).isSupported)
            return;
        super.onPause();
        // Announces the pause to EventBus subscribers before pausing the list view, which
        // initViews must have created.
        EventBus.getDefault().post(new EditListPauseEvent());
        listView.onViewPause();
    }

    private void setupTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect6, false, 9193, new Class[0], Void.class).isSupported)
            return;
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.addRightIconButton(R.mipmap.user_ino_title_back).setSize(22, 22).setLeftMargin(13).getView()
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10136, new Class[]{View.class}, Void.class).isSupported)
                            return;
                        finish();
                    }
                });
        titleBar.addCenterText(getTitleText()).setBold().setTextSize(18).setTextColor(R.color.inke_color_100);
    }

    private void initAdapter() {
    }

    public String getTitleText() {
        return "自定义打招呼";
    }



    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect6, false, 9194, new Class[]{View.class}, Void.class).isSupported)
            return;
        int id = v.getId();
        // Only the add button is routed on; clicks from any other view are ignored.
        if (id == R.id.add_common_words) {
            onClickAddData(v);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect6, false, 9195, new Class[0], Void.class).isSupported)
            return;
        super.onStop();
    }

    public abstract void onClickAddData(View v);

    private void initExtras() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editcommonwords;
    }


}
