package com.quavatro.ingkee.base.ui.suit;

/** The parameters handed to an {@link IngKeeBaseView} page; see {@link torviNor.widget.ViewParam}. */
public class ViewParam extends torviNor.widget.ViewParam {
}
