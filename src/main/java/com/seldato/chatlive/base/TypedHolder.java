/*
 * Declares a generic subclass of DelayedDispatcher that adds no members.
 */
package com.seldato.chatlive.base;

import com.seldato.chatlive.base.utils.DelayedDispatcher;

public class TypedHolder<T> extends DelayedDispatcher<T> {
}
