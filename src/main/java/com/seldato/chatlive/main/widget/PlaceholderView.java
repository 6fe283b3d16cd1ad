/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldato.chatlive.main.widget;

public class PlaceholderView {
}
