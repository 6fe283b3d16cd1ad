package com.seldato.chatlive.base.ui.topbar.base;

/**
 * Same contract as IPagerIndicator; some adapters declare this name as their return type.
 */
public interface PagerIndicator extends IPagerIndicator {
}
