package com.seldato.chatlive.homehall.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour to HomeTopView. Its three constructors pass the context, attributes and
 * default style straight to the superclass.
 */
public class RecylerHomeTopItemView extends HomeTopView {

	public RecylerHomeTopItemView(Context context) {
		super(context);
	}

	public RecylerHomeTopItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecylerHomeTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
