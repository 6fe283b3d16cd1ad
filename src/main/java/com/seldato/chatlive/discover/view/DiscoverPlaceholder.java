/*
 * Declares an empty public class with no members of its own.
 */
package com.seldato.chatlive.discover.view;

public class DiscoverPlaceholder {
}
