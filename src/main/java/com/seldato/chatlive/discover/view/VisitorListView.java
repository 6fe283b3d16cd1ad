package com.seldato.chatlive.discover.view;


/**
 * What VisitorPresenterImpl drives on the visitor list screen.
 */
public interface VisitorListView extends LoveMeView {

    void showVisitorLimit(boolean limit);
}
