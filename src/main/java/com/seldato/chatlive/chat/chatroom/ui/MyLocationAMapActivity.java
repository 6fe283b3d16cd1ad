/*
 * Shows a map point in one of three modes picked from the launching intent. A fuzzy point
 * ("SOURCE" equal to "dim_model") gets an invisible marker at zoom 15, a fixed point gets a
 * visible icon at zoom 17, and otherwise pick mode starts at the last known device location. In
 * pick mode the map center after each pan becomes the chosen point, and the title-bar confirm
 * sends that point to LocationMapModel. On a successful reply it posts a FiveTextEvent on EventBus
 * and finishes. The `location` field is shared by all of these: set at startup, rewritten by the
 * camera listener, read by confirm. Delayed runnables are tagged "dd" and "ss" so onDestroy can
 * cancel them.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.seldato.chatlive.MainThreadUtils;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.chat.chatroom.bean.LocationMapBean;
import com.seldato.chatlive.chat.chatroom.model.LocationMapModel;
import com.seldato.chatlive.chat.event.FiveTextEvent;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.location.IKLocation;
import com.quavatro.ingkee.location.model.LocationInfo;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;

/**
 * @ 类描述：高德地图
 */

public class MyLocationAMapActivity extends ChatBaseActivity {
    /**
     * Meituan Robust hook: each method first asks PatchProxy whether a patch replaces it and
     * returns early when the patch reports it handled the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MapView mapView;
    /**
     * Null until a mode sets it; while null the confirm button does nothing.
     */
    private LatLng location = null;
    /**
     * Cleared by every programmatic camera move, so the first finish event after that move is
     * stored as a baseline instead of being taken as the user's pick.
     */
    private boolean cameraInitialized;
    /**
     * Baseline for dropping camera-finish events whose center has not changed.
     */
    private CameraPosition lastCameraPosition;

    /**
     * Hidden in both display modes and left as laid out in pick mode.
     */
    public ImageView selectPositionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10822, new Class[]{Bundle.class}, Void.class).isSupported) return;
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.mapview);
        GlobalTitleBar titleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        titleBar.setTitle("位置");
        titleBar.setOnClick(() -> close());
        // The MapView must receive onCreate before the mode methods below add markers and move the
        // camera through getMap.
        mapView.onCreate(savedInstanceState);
        selectPositionView = (ImageView) findViewById(R.id.select_position);
        Intent intent = getIntent();
        String dimPositionModel = intent.getStringExtra("SOURCE");
        // The dim check wins even when latitude is present; otherwise the presence of a latitude
        // extra alone selects fixed mode, and neither leads to pick mode.
        if (dimPositionModel != null && dimPositionModel.equals("dim_model")) {
            showDimLocation(intent);
        } else if (intent.getStringExtra("latitude") != null) {
            showFixedLocation(intent);
        } else {
            setupTitleBar(titleBar);
        }

    }

    private void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10833, new Class[0], Void.class).isSupported) return;
        finish();
    }

    private void showFixedLocation(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 10823, new Class[]{Intent.class}, Void.class).isSupported) return;
        // A missing longitude extra or a non-numeric string makes parseDouble throw here, and
        // nothing catches it.
        location = new LatLng(Double.parseDouble(intent.getStringExtra("latitude")), Double.parseDouble(intent.getStringExtra("longitude")));
        selectPositionView.setVisibility(View.GONE);
        addCenterMarker();
    }

    private void showDimLocation(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 10824, new Class[]{Intent.class}, Void.class).isSupported) return;
        // Dim mode only checked "SOURCE", so it also relies on both coordinate extras being
        // present and numeric.
        location = new LatLng(Double.parseDouble(intent.getStringExtra("latitude")), Double.parseDouble(intent.getStringExtra("longitude")));
        selectPositionView.setVisibility(View.GONE);
        addTransparentMarker();
    }

    private void setupTitleBar(GlobalTitleBar titleBar) {
        if (PatchProxy.proxy(new Object[]{titleBar}, this, changeQuickRedirect, false, 10825, new Class[]{GlobalTitleBar.class}, Void.class).isSupported) return;
        titleBar.setSubTitle("确定");
        titleBar.setSubTitleStyle(this, R.style.mapConfirmStyle);
        titleBar.getRightSubTitle().setClickable(true);
        titleBar.getRightSubTitle().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11185, new Class[]{View.class}, Void.class).isSupported) return;
                // Location is still null when pick mode found no last known position.
                if (location != null) {
                    LocationMapModel.requestLocationMap(String.valueOf(location.latitude), String.valueOf(location.longitude))
                            .doOnNext(new rx.functions.Action1() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Object t) {
                                    // The raw Action1 hands over an Object, so it is cast before
                                    // the typed handler runs.
                                    handleResponse((HttpResponse) t);
                                }


                                public void handleResponse(HttpResponse<LocationMapBean> response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11241, new Class[]{HttpResponse.class}, Void.class).isSupported)
                                        return;
                                    // A failed reply leaves the activity open; a successful one
                                    // finishes it even when bean or data is null, in which case no
                                    // event is posted.
                                    if (response.isSuccess) {
                                        LocationMapBean bean = response.getResultEntity();
                                        if (bean != null && bean.data != null) {
                                            LocationMapBean.LocationMapData locationMapData = bean.data;
                                            FiveTextEvent event = new FiveTextEvent();
                                            event.firstText = locationMapData.url;
                                            // Note the field order: secondText carries longitude
                                            // and thirdText latitude.
                                            event.thirdText = location.latitude + "";
                                            event.secondText = location.longitude + "";
                                            event.fourthText = locationMapData.name;
                                            event.fifthText = locationMapData.address;
                                            de.greenrobot.event.EventBus.getDefault().post(event);
                                        }
                                        finish();
                                    }
                                }
                            }).subscribe(new DefaultSubscriber("request location map"));
                }
            }
        });

        // 尝试获取上次获取位置，如果有，显示地图和标点
        LocationInfo info = new LocationInfo();
        // Any exception from the location library is ignored, so the freshly built LocationInfo is
        // what the check below sees.
        try {
            info = IKLocation.getInstance().getLastKnownLocation();
        } catch (Exception e) {
        }

        // No known location (null, or the location library's empty one) ends setup here. No
        // marker or camera listener is installed, so location stays null and confirm never sends
        // anything.
        if (info == null || info.latitude == null || info.longitude == null) {
            return;
        }
        location = new LatLng(Double.parseDouble(info.latitude),Double.parseDouble(info.longitude));
        // addCenterMarker moves the camera, which resets cameraInitialized before the listener
        // below is installed.
        addCenterMarker();
        // 地图停止移动后，延迟把地图中心设为选中的位置
        getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(final CameraPosition cameraPosition) {
                if (PatchProxy.proxy(new Object[]{cameraPosition}, this, changeQuickRedirect, false, 10868, new Class[]{CameraPosition.class}, Void.class).isSupported) return;
                // The first finish after a programmatic move only records the baseline, leaving
                // location at the point the marker was placed on.
                if (!cameraInitialized) {
                    cameraInitialized = true;
                    lastCameraPosition = cameraPosition;
                } else {
                    // A finish whose center exactly matches the baseline, such as a zoom that kept
                    // the same target, is ignored.
                    if (lastCameraPosition != null &&
                            isSameCoordinate(lastCameraPosition.target.latitude, cameraPosition.target.latitude) &&
                            isSameCoordinate(lastCameraPosition.target.longitude, cameraPosition.target.longitude)) {
                        return;
                    }
                    cameraInitialized = true;
                    lastCameraPosition = cameraPosition;
                    // The new center becomes location only 200 ms later, so a confirm tapped
                    // inside that window still sends the previous point.
                    MainThreadUtils.postDelayedWithTag("dd", new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11140, new Class[0], Void.class).isSupported) return;
                            LatLng latlng = cameraPosition.target;
                            location = latlng;
                        }
                    }, 200);

                }
            }
        });

        // 默认不显示zoom control.
        getMap().getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Exact comparison with no tolerance: new BigDecimal(double) keeps the full binary value, so
     * 39.9 and 39.900000001 count as different.
     */
    private boolean isSameCoordinate(double first, double second) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 10826, new Class[]{Double.class, Double.class}, Boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        if (new BigDecimal(first).compareTo(new BigDecimal(second)) == 0) {
            return true;
        }
        return false;
    }

    private AMap getMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10827, new Class[0], AMap.class);
        if (result.isSupported)
            return (AMap) result.result;
        return mapView.getMap();
    }

    @Override
    public void initViews() {

    }

    /**
     * Centers the icon on location, opens its info window after 500 ms, and zooms to 17.
     */
    private void addCenterMarker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10828, new Class[0], Void.class).isSupported) return;
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_static_location))
                .period(50);
        options.position(location);

        final Marker marker = getMap().addMarker(options);
        MainThreadUtils.postDelayedWithTag("ss", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11249, new Class[0], Void.class).isSupported) return;
                marker.showInfoWindow();
            }
        }, 500);
        moveCameraToZoom(17);
    }

    /**
     * Uses a transparent 5 dp view as the icon, so only the info window is visible at the point,
     * and zooms out to 15.
     */
    private void addTransparentMarker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10829, new Class[0], Void.class).isSupported) return;
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f);
        options
                .period(50);

        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dip2px(this, 5), DensityUtils.dip2px(this, 5)));
        view.setBackgroundColor(Color.parseColor("#00000000"));
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.position(location);

        final Marker marker = getMap().addMarker(options);
        MainThreadUtils.postDelayedWithTag("ss", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11244, new Class[0], Void.class).isSupported) return;
                marker.showInfoWindow();
            }
        }, 500);
        moveCameraToZoom(15);
    }

    /**
     * Clearing the flag first makes the listener treat the finish event from this move as a
     * baseline.
     */
    private void moveCameraToZoom(int zoom) {
        if (PatchProxy.proxy(new Object[]{zoom}, this, changeQuickRedirect, false, 10830, new Class[]{Integer.class}, Void.class).isSupported) return;
        // 重新获取
        cameraInitialized = false;
        moveCamera(location, zoom);
    }

    public void moveCamera(LatLng latLng, float zoomLevel) {
        if (PatchProxy.proxy(new Object[]{latLng, zoomLevel}, this, changeQuickRedirect, false, 10831, new Class[]{LatLng.class, Float.class}, Void.class).isSupported) return;
        // moveCamera jumps straight to the target with no animation.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        getMap().moveCamera(cameraUpdate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_location_map;
    }

    @Override
    public void applyImmerse() {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10832, new Class[0], Void.class).isSupported) return;
        // The listener is detached and the tagged runnables are cancelled before the MapView is
        // destroyed, so no late callback touches the cleared map or its markers.
        getMap().setOnCameraChangeListener(null);
        getMap().clear();
        lastCameraPosition = null;
        MainThreadUtils.cancelByTag("dd");
        MainThreadUtils.cancelByTag("ss");
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }
}
