/*
 * Shared base for the panel's tabs. It holds the manager, video engine, panel, live id and living
 * flag that subclasses read, and it lazily builds a tab config through the subclass's initView.
 */
package torviNor.beauty.ui;

import android.content.Context;

import torviNor.beauty.BeautyManager;
import torviNor.beauty.model.BaseConfig2;
import torviNor.widget.IngKeeBaseView;

import com.quavatro.meelivevideo.VideoManager;

public abstract class BaseTab extends IngKeeBaseView {

    private BaseConfig2 config;

    public int category;

    public BeautyManager beautyConfig;

    protected Context context;

    protected VideoManager videoManager;

    protected BeautyPanel panel;
    protected String liveId;
    protected boolean living;

    public void setLiveId(String id) {
        liveId = id;
    }
    public void setLivingState(boolean living) {
        this.living = living;
    }

    /**
     * Creates the config on first access; the cast to T is unchecked, so a wrong caller type fails
     * only where the result is used. A null from initView is never cached.
     */
    public <T> T getConfig() {
        if (config == null) {
            config = initView();
        }
        return (T)config;
    }

    protected abstract BaseConfig2 initView();
    protected abstract void setupViews();

    protected BaseTab() {
        super(null);
    }
}
