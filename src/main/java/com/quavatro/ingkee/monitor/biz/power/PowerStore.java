/*
 * Keeps one process-wide PowerModel in an eagerly created singleton; callers read or replace it
 * through the getter and setter.
 */
package com.quavatro.ingkee.monitor.biz.power;

import com.quavatro.ingkee.monitor.model.power.PowerModel;

public class PowerStore {
    private static final PowerStore instance = new PowerStore();

    public static PowerStore getInstance() {
        return instance;
    }

    private PowerStore() {
    }

    /**
     * Starts as a fresh model, so the getter returns non-null until setPowerModel is handed null.
     */
    private PowerModel powerModel = new PowerModel();

    public PowerModel getPowerModel() {
        return powerModel;
    }

    public void setPowerModel(PowerModel powerModel) {
        this.powerModel = powerModel;
    }
}
