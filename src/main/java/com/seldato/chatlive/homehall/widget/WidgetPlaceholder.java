/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.seldato.chatlive.homehall.widget;

public class WidgetPlaceholder {
}
