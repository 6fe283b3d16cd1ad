/*
 * Declares an empty public class with no fields, methods or supertype beyond Object.
 */
package com.seldato.chatlive.base;

public class EmptyHolder {
}
