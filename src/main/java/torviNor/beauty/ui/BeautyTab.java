/*
 * Tab with no configuration or views of its own: initView returns null and setupViews does
 * nothing.
 */
package torviNor.beauty.ui;

import torviNor.beauty.model.BaseConfig2;

public class BeautyTab extends BaseTab {

    @Override
    protected BaseConfig2 initView() {
        return null;
    }

    @Override
    protected void setupViews() {

    }

}
