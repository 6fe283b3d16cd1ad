/*
 * Serializable event with no fields; only its type tells a receiver anything.
 */
package com.seldato.chatlive.money.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class RealCertResultEvent implements ProguardKeep, Serializable {

    public RealCertResultEvent() {

    }
}
