package com.quavatro.meelivevideo;

/** Told about errors of the mini-game scripts run by IKCocos2dx. */
public interface IKCocosListener {
    void cocosJSException(String fileName, String lineNo, String message);
}
