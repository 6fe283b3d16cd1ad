/*
 * Declares an empty type; VideoSettingActivityActivity.onEventMainThread accepts instances of it.
 */
package com.seldato.chatlive.main;

public class MainTabConfig {
}
