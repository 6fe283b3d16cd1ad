package com.quavatro.inke.effects;

public interface IKCVEffectsListener {
    /** A JSON text with the engine's report. */
    void onInfoReport(String info);
}
