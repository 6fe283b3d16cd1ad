/*
 * Common Serializable supertype of the beauty settings objects.
 */
package com.seldato.chatlive.multi.widget.beauty.config;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public abstract class BaseConfig implements ProguardKeep, Serializable {
}
