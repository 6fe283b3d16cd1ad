package com.seldato.chatlive.main.widget;

/**
 * The user's certification status changed; views showing it reload.
 */
public class CertStatusRefreshEvent {
}
