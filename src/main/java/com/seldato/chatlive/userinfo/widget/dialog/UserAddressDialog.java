/*
 * Bottom-sheet picker for a hometown that uses two wheels: provinces from the AddressBean, and the
 * cities of the chosen province. Picking a province refills the city wheel and sets the city to
 * its first entry, or to null when there are none. Confirming passes "province,city" to the
 * callback, or the province alone when no city is set, then closes.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seldato.chatlive.R;
import com.seldato.chatlive.userinfo.model.AddressBean;
import com.seldato.chatlive.userinfo.widget.wheelview.CommonWheelView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;

public class UserAddressDialog extends CommonDialog {
    private CommonWheelView provinceWheel;
    private CommonWheelView cityWheel;
    private AddressBean addressBean;
    private AddressCallback callback;
    private GlobalTitleBar titleBar;
    private String province;
    private String city;

    public UserAddressDialog(Context context, AddressBean addressBean, AddressCallback callback) {
        super(context, R.style.BottomShowDialog);
        this.addressBean = addressBean;
        this.callback = callback;

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.user_address_dialog);

        provinceWheel = findViewById(R.id.common_wheel_one_view);
        cityWheel = findViewById(R.id.common_wheel_two_view);
        titleBar = findViewById(com.quavatro.ingkee.common.R.id.titlebar);

        titleBar.setTitle("选择家乡");
        titleBar.setStyle(5);
        // The subtitle, labelled as the confirm action, commits the current selection.
        titleBar.setOnSubTitleClick(() -> confirmSelection());

        provinceWheel.setCallBackAndValues(value -> onProvinceSelected(value), addressBean.getOneStrings());
        // Keeps city in step with the user's scrolling of the city wheel.
        cityWheel.setCallBack(value -> setCity(value));

        provinceWheel.setupWheel(0);
        // Starts from the first province. City stays null until a province selection or a city
        // wheel callback sets it, so an immediate confirm returns the province alone.
        province = addressBean.getOneStrings()[0];

        titleBar.setSubTitle("确认");
        titleBar.getCancel().setVisibility(View.GONE);
    }

    private void confirmSelection() {
        String address = null;
        if (city != null) {
            // For example, province Guangdong and city Shenzhen give "Guangdong,Shenzhen".
            address = province + "," + city;
            callback.onAddressSelected(address);
        } else {
            callback.onAddressSelected(province);
        }

        dismiss();
    }

    private void onProvinceSelected(String province) {
        this.province = province;
        String[] cities = addressBean.getTwoString(province);
        // Both branches reset the city wheel to its first row. A province with no cities leaves
        // city null, so confirming reports just the province.
        if (cities != null && cities.length > 0) {
            cityWheel.setValue(cities);
            cityWheel.setupWheel(0);
            city = cities[0];
        } else {
            cityWheel.setValue(cities);
            cityWheel.setupWheel(0);
            city = null;
        }
    }

    private void setCity(String city) {
        this.city = city;
    }

    @Override
    public void initWindow(Context context) {
        super.initWindow(context);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Uses one third of the screen height at full width, anchored to the bottom; for example,
        // a 2340 px screen gives 780 px.
        params.height = DensityUtils.getScreenHeight(AppContext.getContext()) / 3;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    public interface AddressCallback {
        void onAddressSelected(String address);
    }
}
