package com.quavatro.meelivevideo.meishe;

/** One entry of FastVideoEditor's filter list: a built-in Meishe filter by name or an installed package by id. */
public class FilterItem {
    public static final int FILTERMODE_BUILTIN = 0;
    public static final int FILTERMODE_PACKAGE = 1;

    private int mFilterMode = FILTERMODE_BUILTIN;
    private String mFilterName;
    private String mPackageId;

    public int getFilterMode() {
        return mFilterMode;
    }

    public void setFilterMode(int filterMode) {
        mFilterMode = filterMode;
    }

    public String getFilterName() {
        return mFilterName;
    }

    public void setFilterName(String filterName) {
        mFilterName = filterName;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public void setPackageId(String packageId) {
        mPackageId = packageId;
    }
}
