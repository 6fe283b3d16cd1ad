/*
 * Declares an empty public class in the finance package. It has no members.
 */
package com.seldato.chatlive.finance;

public class FinanceUtils {
}
