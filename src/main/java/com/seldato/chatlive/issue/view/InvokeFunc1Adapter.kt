/*
 * Wraps a Kotlin one-argument function as an RxJava Func1 that delegates each call.
 */
package com.seldato.chatlive.issue.view

import rx.functions.Func1

class InvokeFunc1Adapter internal constructor(private val function: Function1<Any?, Any?>) : Func1<Any?, Any?> {


    override fun call(t: Any?): Any? = function(t)
}
