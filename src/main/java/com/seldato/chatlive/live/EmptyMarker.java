/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldato.chatlive.live;

public class EmptyMarker {
}
