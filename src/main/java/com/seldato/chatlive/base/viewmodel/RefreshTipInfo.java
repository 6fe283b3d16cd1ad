/*
 * Serializable pair of display strings, title and link_title, either of which may be null.
 */
package com.seldato.chatlive.base.viewmodel;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class RefreshTipInfo implements ProguardKeep, Serializable {

    public String title;
    public String link_title;
}
