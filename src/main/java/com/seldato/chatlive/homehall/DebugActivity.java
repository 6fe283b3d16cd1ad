/*
 * Debug screen that lists toggle items in a vertical RecyclerView and opens a user's home page
 * from a typed user ID. initViews sets up the title bar and the jump button. applyImmerse stores
 * the context, builds the item list and passes it to MyDebugAdapter through showItems. The context
 * field is assigned only in applyImmerse, so the jump button's handler and showItems read it after
 * that call. Each guarded method first asks Robust's PatchProxy whether to divert the call, and
 * returns early when it reports isSupported.
 */
package com.seldato.chatlive.homehall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.view.commontitlebarlib.CommonTitleBar;
import com.seldato.chatlive.chat.chatcontact.ui.MyDebugAdapter;
import com.seldato.chatlive.chat.chatcontact.ui.MyDebugReqBean;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class DebugActivity extends ChatBaseActivity {

    /**
     * Robust redirect slot that each PatchProxy.proxy call in this class passes in.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private RecyclerView recyclerView;
    private MyDebugAdapter adapter;

    private Button gotoUserButton;

    private EditText userIdInput;

    /**
     * Opens this screen from the given Context with a plain explicit Intent and no extras.
     */
    public static void launch(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6514, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6515, new Class[0], Void.class).isSupported) {
            return;
        }
        initTitleBar();
        gotoUserButton = (Button) findViewById(R.id.goto_target_user_page);
        userIdInput = (EditText) findViewById(R.id.edit_user_id);
        gotoUserButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6156, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The input must be a decimal int: Integer.parseInt throws NumberFormatException
                // for empty or non-numeric text such as "12a". The handler also reads the context
                // field, which applyImmerse sets.
                ActivityNavigator.openUserHomeById(DebugActivity.this.context, Integer.parseInt(userIdInput.getText().toString()));
            }
        });
    }

    @Override
    public void applyImmerse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6516, new Class[0], Void.class).isSupported) {
            return;
        }
        // Must come before showItems, which builds the layout manager and adapter from this field.
        this.context = this;
        prepareData();
        prepareExtras();
        prepareViews();
        // Each item pairs a display label with a key string, and the list keeps this order.
        ArrayList<MyDebugReqBean.MyDebugItemInfo> items = new ArrayList<>();
        items.add(new MyDebugReqBean.MyDebugItemInfo("是否可以截屏", "IS_SCREENSHOT"));
        items.add(new MyDebugReqBean.MyDebugItemInfo("是否需要在个人资料页显示额外信息", "IS_SHOW_EXTRA_INFO_IN_USER_PAGE"));
        // The third item is added only when the ChannelConfig service exists and reports
        // environment type 2; a null service skips it.
        ChannelConfig config = IKFramework2.getInstance().getService(ChannelConfig.class);
        if (config != null && config.getEnvType() == 2) {
            items.add(new MyDebugReqBean.MyDebugItemInfo("是否展示性能浮窗", "IS_SHOW_CPU_INFO"));
        }

        showItems(items);
    }

    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6517, new Class[0], Void.class).isSupported) {
            return;
        }
        // The title bar ID comes from the common module's R, not this app's R.
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);

        // Right-side icon, 22 by 22 with a left margin of 13, that closes the screen through
        // finish.
        titleBar.addRightIconButton(R.mipmap.user_ino_title_back)
                .setSize(22, 22)
                .setLeftMargin(13)
                .getView()
                .setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6541, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        finish();
                    }
                });

        titleBar.addCenterText("调试白板（内部人员专用）")
                .setBold()
                .setTextSize(18)
                .setTextColor(R.color.inke_color_100);
    }

    /**
     * Finds the RecyclerView, gives it a vertical SafeLinearLayoutManager and a new
     * MyDebugAdapter, then passes the items to the adapter. Each call creates a fresh adapter and
     * replaces any earlier one.
     */
    private void showItems(ArrayList<MyDebugReqBean.MyDebugItemInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 6518, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.mydebug_recycleview);
        LinearLayoutManager linearlayout = new SafeLinearLayoutManager(this.context);
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearlayout);
        this.adapter = new MyDebugAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setData(items);
    }

    private void prepareExtras() {
    }

    private void prepareViews() {
    }

    private void prepareData() {
    }
}
