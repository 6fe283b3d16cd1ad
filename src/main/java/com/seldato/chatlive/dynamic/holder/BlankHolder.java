/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.seldato.chatlive.dynamic.holder;

public class BlankHolder {
}
