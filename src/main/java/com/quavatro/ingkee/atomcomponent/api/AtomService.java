package com.quavatro.ingkee.atomcomponent.api;

import com.quavatro.ingkee.atom.HttpParams;

/**
 * The atom params as a service of the framework registry.
 */
public interface AtomService {
    String getUid();

    HttpParams getNewHttpParamsAtom();
}
