/*
 * Declares no members; an instance is told apart only by its class.
 */
package com.seldato.chatlive.dynamic.holder;

public class EmptyHolder {
}
