package com.ralmevia.chatdata.callback;

/**
 * Handed to the network contact loader: the version of the first local contact, or 0.
 */
public class LoadCallback {
    public long versionId;
}
