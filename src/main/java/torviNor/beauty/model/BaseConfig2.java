package torviNor.beauty.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * A stored part of the beauty panel's state, kept by BeautyManager as JSON.
 */
public abstract class BaseConfig2 implements ProguardKeep, Serializable {
    /** The preference key BeautyManager keeps this config under; not stored itself. */
    public transient String key;
}
