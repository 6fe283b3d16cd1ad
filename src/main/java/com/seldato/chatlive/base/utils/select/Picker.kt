/*
 * Returns first if predictor yields true, otherwise second; predictor runs once.
 */
@file:JvmName("Picker")

package com.seldato.chatlive.base.utils.select

fun <T> choose(first: T, second: T, predictor: () -> Boolean) = if (predictor()) first else second
