/*
 * Lets a Kotlin lambda serve as an RxJava Func1, forwarding each call's argument unchanged.
 */
package com.seldato.chatlive.issue.view

import rx.functions.Func1

class InvokeFunc1Wrapper internal constructor(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {

    override fun call(t: Any?): Any? = function(t);
}
