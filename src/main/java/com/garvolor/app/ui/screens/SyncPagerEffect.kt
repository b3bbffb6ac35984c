/*
 * Runs as a coroutine state machine. invoke builds a fresh copy through create, which ignores the
 * scope value, and starts it. On its first pass, invokeSuspend builds an N3.w_2 from a lambda that
 * reads the pager and collects it into a PagerPageCollector that shares want and swiped.
 */
package com.garvolor.app.ui.screens

import C.M
import K3.B_2
import U.Y0_2

// Follows the pager's page for as long as the effect runs and hands it to PagerPageCollector.
internal class SyncPagerEffect(
    private val pager: M,
    private val want: Y0_2,
    private val swiped: Y0_2,
    completion: r3.c_2
) : t3.i(2, completion), (B_2, r3.c_2) -> Any? {
    /**
     * Holds the resume point: 0 before the first pass and 1 after collection has started.
     */
    var label = 0

    override fun invoke(scope: B_2, completion: r3.c_2): Any? {
        return (create(scope, completion) as SyncPagerEffect).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: r3.c_2): r3.c_2 {
        return SyncPagerEffect(pager, want, swiped, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = s3.a_2.COROUTINE_SUSPENDED
        // Any label other than 0 or 1 throws IllegalStateException.
        when (this.label) {
            0 -> {
                Z.o_2.i0(result)
                val pages: N3.w_2 = U.e_2.Z { pagerPage(pager) }
                val collector = PagerPageCollector<Int>(want, swiped)
                // label is set before collecting, so a resume after suspension lands in branch 1
                // and returns Unit without collecting again.
                this.label = 1
                if (pages.a(collector, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                Z.o_2.i0(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    companion object {
        /**
         * The value of pager.t is cast to Number and truncated with toInt, so a non-numeric value
         * throws.
         */
        private fun pagerPage(pager: M): Int = (pager.t.getValue() as Number).toInt()
    }
}
