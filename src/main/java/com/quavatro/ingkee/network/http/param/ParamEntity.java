package com.quavatro.ingkee.network.http.param;

/**
 * Base of every request bean. The instance fields of the subclass (static, transient and synthetic
 * ones excepted) are the request params, by field name.
 */
public abstract class ParamEntity implements IParamEntity {
}
