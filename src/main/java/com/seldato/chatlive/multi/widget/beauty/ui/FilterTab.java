/*
 * Loads filter items from a config.json under a "Res" folder, lists them in a horizontal strip and
 * applies the chosen one to videoManager together with a strength from a 0–100 seek bar. Loading
 * copies assets and parses the config on an IO thread, then posts the result to a main-thread
 * handler, which fills the adapter, hides the loading overlay and restores the saved selection
 * from FilterConfig. Selecting an item loads its bundle into resource slot 3, and strength goes to
 * beauty parameter 0 as progress divided by 100. markConfigChanged writes the selection and the
 * bar's progress back to the config store, and onRelease drops any result still pending.
 */
package com.seldato.chatlive.multi.widget.beauty.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.storage.StoragePaths;
import com.seldato.chatlive.multi.widget.beauty.BeautyConfigStore;
import com.seldato.chatlive.multi.widget.beauty.config.BaseConfig;
import com.seldato.chatlive.multi.widget.beauty.config.BeautyItemConfig;
import com.seldato.chatlive.multi.widget.beauty.config.BeautyResourceConfig;
import com.seldato.chatlive.multi.widget.beauty.config.FilterConfig;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.meelivevideo.IKCVAssetsHelper;
import com.quavatro.meelivevideo.VideoManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Also gives the adapter each filter's stored strength through getCount.
 */
public class FilterTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, TabAdapter.CountProvider {
    private ViewGroup rootView;
    private ViewGroup loadingContainer;

    private TabAdapter adapter;
    private SeekBar seekBar;

    /**
     * Read and written only on the main thread; it stops a second load from starting while one is
     * still running.
     */
    private boolean loading = false;
    /**
     * Bound to the main looper so results from the IO thread update views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FilterTab(Context context, BeautyPanel panel, BeautyConfigStore configStore, VideoManager videoManager) {
        super(context, panel, configStore, videoManager,0,"滤镜");
        initViews();
    }

    private void initViews() {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_beauty_window_filter, this, true).findViewById(R.id.bw_filter_root);
        seekBar = rootView.findViewById(R.id.bw_filter_seekbar);
        RecyclerView recyclerView = rootView.findViewById(R.id.bw_filter_recycler_view);
        loadingContainer = rootView.findViewById(R.id.bw_filter_load_container);

        // A maximum of 100 makes setVideoParams map the bar onto 0.0–1.0; progress 65 gives 0.65F.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        // 默认关闭滤镜强度的设置
        seekBar.setVisibility(GONE);

        recyclerView.setLayoutManager(new SafeLinearLayoutManager(context, SafeLinearLayoutManager.HORIZONTAL, false));
        // The string passed here is the same name that applyLoadedFilters treats as the default
        // selection.
        adapter = new TabAdapter(context, this, "原图") {
            private int lastPosition = -1;

            @Override
            public void onItemSelected(BeautyItemConfig item, int position, boolean selected) {
                // Tapping the already-active item does nothing; applyLoadedFilters selects items
                // through setSelectedIndex without updating lastPosition, so the first tap on a
                // restored item still runs.
                if (lastPosition == position) {
                    return;
                }
                // 更新设置
                FilterConfig config = getConfig();
                setSelectedIndex(position);
                // When the adapter reports selected as true, only the name is stored: bundleName
                // keeps its old value, no resource is loaded and strength goes to 0.
                if (selected) {
                    // 默认原图
                    config.selectedName = item.name;
                    // 默认关闭滤镜强度的设置
                    seekBar.setVisibility(GONE);
                    seekBar.setProgress(0);
                    setVideoParams(0);
                } else {
                    // Slot 3 is the resource slot used for filter bundles everywhere in this
                    // class.
                    videoManager.loadResourcePath(3, item.bundleName);
                    // 可调
                    seekBar.setVisibility(VISIBLE);
                    // 记录配置
                    config.selectedName = item.name;
                    config.bundleName = item.bundleName;
                    // 更新滤镜强度
                    seekBar.setProgress(getCount(item.name, item.defaultValue));
                    setVideoParams(getCount(item.name, item.defaultValue));
                }
                // Stored only after the update so a repeat of this position is ignored next time.
                lastPosition = position;
                // 标记配置修改
                markConfigChanged();
            }
        };
        recyclerView.setAdapter(adapter);
        // Runs on every notifyDataSetChanged, including the one in resume, so the overlay goes
        // away as soon as items exist.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onDataReady();
            }
        });
        loadFilters();
    }

    /**
     * Does nothing once the overlay has been removed (loadingContainer is null) or while the
     * adapter is empty.
     */
    private void onDataReady() {
        if (loadingContainer != null && adapter != null && adapter.getItemCount() > 0) {
            // Posted so the overlay is removed after the current layout pass rather than while the
            // adapter is notifying.
            rootView.post(this::initView);
        }
    }

    /**
     * Removes the loading overlay from the view tree; nulling the field makes any later call do
     * nothing.
     */
    private void initView() {
        if (loadingContainer != null) {
            View imageView = loadingContainer.findViewById(R.id.bw_filter_loading_view);
            imageView.setVisibility(GONE);
            loadingContainer.removeView(imageView);
            loadingContainer.removeAllViews();
            loadingContainer.setVisibility(GONE);
            rootView.removeView(loadingContainer);
            loadingContainer = null;
        }
    }

    @Override
    public int getCount(String name, int defaultValue) {
        Integer count = getConfig().map.get(name);
        return count != null ? count : defaultValue;
    }

    /**
     * Returns the whole file as UTF-8 text, or an empty string if opening or reading throws.
     */
    private String readFileText(String path) {
        String text = "";
        try {
            FileInputStream fis = new FileInputStream(path);
            // The buffer size comes from available(), which for a local file stream is the number
            // of bytes left.
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);
            text = new String(buffer, StandardCharsets.UTF_8);

            Log.i("null", "lsn str = " + text);

            fis.close();
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Returns null when folder is not a directory, has no child named exactly "Res", or when its
     * config.json yields a null or empty item list.
     */
    public BeautyResourceConfig loadFilterResources(String folder) {
        File file = new File(folder);
        if (file.isDirectory() && file.listFiles() != null) {
            for (File entry : file.listFiles()) {
                if (entry != null && "Res".equals(entry.getName())) {
                    BeautyResourceConfig config = new BeautyResourceConfig();
                    config.path = entry.getAbsolutePath();
                    File config_file = new File(config.path, "config.json");
                    String config_content = readFileText(config_file.getAbsolutePath());
                    // The JSON must be an array of BeautyItemConfig objects.
                    config.items = (List<BeautyItemConfig>) GsonUtils.fromJson(config_content, new TypeToken<List<BeautyItemConfig>>() {
                    }.getType());
                    if (config.items != null && config.items.size() > 0) {
                        for (int i = 0; i < config.items.size(); i++) {
                            BeautyItemConfig item = config.items.get(i);
                            // Trimming and turning null into "" keep later name comparisons from
                            // throwing.
                            item.name = (item.name == null ? "" : item.name).trim();
                            // Relative icon and bundle names become absolute paths under Res; a
                            // bundleName "a.bundle" becomes "<resource dir>/Res/a.bundle", and a
                            // missing one becomes "".
                            item.icon = item.icon == null ? "" : new File(config.path, item.icon).getAbsolutePath();
                            item.bundleName = item.bundleName == null ? "" : new File(config.path, item.bundleName).getAbsolutePath();
                        }
                    } else {
                        return null;
                    }
                    return config;
                }
            }
        }
        return null;
    }

    private void loadFilters() {
        // Only one load runs at a time; later calls return until applyLoadedFilters clears the
        // flag.
        if (loading) {
            return;
        }
        loading = true;
        // Copying assets and reading files run on the IO executor, away from the main thread.
        RxExecutors.Io.execute(this::loadInBackground);
    }

    private void loadInBackground() {
        // the filter set ships in the assets' Res folder; files already in the resource dir are kept
        IKCVAssetsHelper.copyResources(context, new String[]{"Res"}, StoragePaths.getResourceDir());
        final BeautyResourceConfig config = loadFilterResources(StoragePaths.getResourceDir());
        // The result, which may be null, is handed to the main thread because applyLoadedFilters
        // touches views.
        handler.post(() -> applyLoadedFilters(config));
    }

    private void applyLoadedFilters(BeautyResourceConfig config) {
        // Cleared before the finishing check so a later resume can start a new load.
        loading = false;
        if (isActivityFinishing()) {
            return;
        }
        if (adapter != null && config != null) {
            adapter.setItems(config.items);
            // Also called directly, not only through the observer; initView ignores repeat calls
            // once the overlay is gone.
            onDataReady();
            int size = adapter.getItemCount();
            FilterConfig filterConfig = getConfig();
            for (int i = 0; i < size; i++) {
                BeautyItemConfig item = adapter.getItem(i);
                // An empty or default saved name selects the item with the default name at
                // strength 0 and leaves the bar hidden.
                if ((TextUtils.isEmpty(filterConfig.selectedName) || "原图".equals(filterConfig.selectedName)) && "原图".equals(item.name)) {
                    videoManager.loadResourcePath(3, item.bundleName);
                    adapter.setSelectedIndex(i);
                    setVideoParams(0);
                } else if (item.name.equals(filterConfig.selectedName)) {
                    videoManager.loadResourcePath(3, item.bundleName);
                    // 可调
                    seekBar.setVisibility(VISIBLE);
                    adapter.setSelectedIndex(i);
                    // 更新滤镜强度
                    if (filterConfig.progress == 0) {
                        seekBar.setProgress(getCount(item.name, item.defaultValue));
                    } else {
                        seekBar.setProgress(getCount(item.name, filterConfig.progress));
                    }
                    setVideoParams(getCount(item.name, item.defaultValue));
                }
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (adapter != null) {
            if (adapter.getItemCount() < 1) {
                loadFilters();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // 标记配置修改
        markConfigChanged();
        if (handler != null) {
            // Drops any posted applyLoadedFilters so it cannot touch views after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Turns bar progress 0–100 into the 0.0–1.0 value for beauty parameter 0.
     */
    private void setVideoParams(int count) {
        videoManager.setParamBeauty(0, count / 100F);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (adapter != null) {
            adapter.setTotal(progress);
        }
        setVideoParams(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves once when a drag ends, not on every progress step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        markConfigChanged();
    }

    @Override
    public FilterConfig getConfig() {
        return (FilterConfig) super.getConfig();
    }

    @Override
    public BaseConfig createConfig() {
        return configStore == null ? null : ((BeautyConfigStore) configStore).getFilterConfig();
    }

    @Override
    public void markConfigChanged() {
        super.markConfigChanged();
        // 记录配置
        FilterConfig config = getConfig();
        config.progress = seekBar.getProgress();
        ((BeautyConfigStore) configStore).saveFilterConfig(config);
    }
}
