package com.seldato.chatlive.main.fragment;

/**
 * Event: the voice record info changed and is reloaded.
 */
public class FragmentStub {
}
