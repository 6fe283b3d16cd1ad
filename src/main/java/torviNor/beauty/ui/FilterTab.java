/*
 * Filter tab: a seek bar sets the strength of the selected filter. The value is stored per filter
 * name in the tab's config and sent to the video manager as a 0–1 value. Selection is handled by a
 * FilterItemCallback, and a FilterLoadingViewHolder asks this tab to drop its loading layer once
 * the adapter holds items. When the tab pauses with an empty list, it requests filters on a
 * background thread. While no track listener is available, it retries every 3 seconds on the main
 * thread.
 */
package torviNor.beauty.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import torviNor.beauty.callback.BeautyEventCallback;
import torviNor.beauty.callback.TrackListener;
import torviNor.beauty.model.BaseConfig2;
import torviNor.beauty.config.BeautyStore;
import torviNor.beauty.track.TrackBeautyClick;

import com.quavatro.meelivevideo.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class FilterTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, TabAdapter.ValueProvider {
    View changeView;
    private TabAdapter adapter;
    private SeekBar indicatorBar;
    SeekBar seekBar;
    Action1<Boolean> resultCallback;
    private boolean loading;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private ViewGroup loadingLayer;
    boolean tracking;

    /**
     * Does nothing once the layer is gone or while the adapter is empty; the removal is posted to
     * the container so it runs later on the UI thread.
     */
    final void scheduleLoadingRemoval() {
        if (loadingLayer == null) {
            return;
        } else if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        container.post(this::removeLoadingView);
    }

    /**
     * Setting loadingLayer to null makes later calls no-ops.
     */
    private void removeLoadingView() {
        if (loadingLayer != null) {
            View loadingView = loadingLayer.findViewById(R.id.bw_filter_loading_view);
            loadingView.setVisibility(View.GONE);
            loadingLayer.removeView(loadingView);
            loadingLayer.removeAllViews();
            loadingLayer.setVisibility(View.GONE);
            container.removeView(loadingLayer);
            loadingLayer = null;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each change updates the adapter level, stores the value under the current filter name
        // when one is set, and applies it to the video; the config is saved only when the drag
        // stops.
        if (adapter != null) {
            adapter.setLevel(progress);
        }

        if (!TextUtils.isEmpty(getConfig().name)) {
            getConfig().values.put(getConfig().name, progress);
        }
        setVideoParams(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A tracking event is sent only for an active, tracking tab with a named filter; the
        // config is saved either way.
        BeautyStore beautyStore = getConfig();
        if (active && tracking && beautyStore != null && !TextUtils.isEmpty(beautyStore.name)) {
            trackFilterClick(beautyStore.name, seekBar.getProgress());
        }

        setupViews();
    }

    @Override
    public int resolveValue(String name, int defValue) {
        Integer value = getConfig().values.get(name);
        return value != null ? value : defValue;
    }

    @Override
    public BeautyStore getConfig() {
        return (BeautyStore) super.getConfig();
    }

    @Override
    public BaseConfig2 initView() {
        return beautyConfig == null ? null : beautyConfig.getFilterConfig();
    }

    @Override
    protected void setupViews() {
        BeautyStore config = getConfig();
        beautyConfig.save(config);
    }

    @Override
    public void onShow() {
        super.onShow();
        setupViews();

        // Cancels any pending filter-load retry posted by loadFilters.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // An empty list triggers a load before the adapter is refreshed.
            if (adapter.getItemCount() < 1) {
                loadFilters();
            }
            adapter.notifyDataSetChanged();
        }
    }

    final void setIndicatorLocation(int value) {
        if (indicatorBar != null) {
            indicatorBar.setProgress(value);
        }
    }

    private void loadFilters() {
        // The flag keeps a second load from starting while one is pending; only a retry clears it.
        if (loading) {
            return;
        }
        loading = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TrackListener trackListener = panel.getTrackListener();
                if (trackListener != null) {
                    trackListener.requestFilters(0, new BeautyEventCallback() {
                    });
                } else {
                    // With no track listener yet, a retry is posted to the main thread after 3000
                    // ms.
                    handler.postDelayed(this::retryLoad, 3000L);
                }
            }

            private void retryLoad() {
                loading = false;
                // Retries stop once the activity is finishing or the tab is inactive.
                if (!isActivityFinishing() && isActive()) {
                    loadFilters();
                }
            }
        });
    }

    final void setVideoParams(int value) {
        // Maps progress 0–100 to 0.0–1.0, e.g. 75 becomes 0.75.
        videoManager.setParamBeauty(0, value / 100.0f);
    }

    final void trackFilterClick(String name, int value) {
        TrackBeautyClick trackBeautyClick = new TrackBeautyClick();
        trackBeautyClick.live_id = liveId;
        trackBeautyClick.type = "filter";
        trackBeautyClick.living = living ? "living" : "pre";
        // para holds a filter object with name and value; if building it throws, para is an empty
        // JSON object.
        JSONObject json = new JSONObject();
        try {
            JSONObject filter = new JSONObject();
            filter.put("name", name);
            filter.put("value", value);
            json.put("filter", filter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackBeautyClick.para = json.toString();

        TrackListener trackListener = panel.getTrackListener();
        if (trackListener != null) {
            trackListener.onTrack(trackBeautyClick);
        }
    }
}
