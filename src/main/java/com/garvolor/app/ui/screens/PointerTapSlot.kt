/*
 * Runs as a coroutine state machine. create makes a fresh copy and stores its scope in
 * pointerScope, and invoke starts it. On its first pass, invokeSuspend hands u.f1_2.d a handler
 * that routes every position through onPointerTap to onTap. label moves to 1 before that call, so
 * a resume finishes with Unit, and any other label throws.
 */
package com.garvolor.app.ui.screens

// Pointer-input block that reports the position of every tap to [onTap].
internal class PointerTapSlot(
    private val onTap: (m0.c_2) -> Unit,
    completion: r3.c_2
) : t3.i(2, completion), (y0.s_2, r3.c_2) -> Any? {
    /**
     * This is set only by create; invokeSuspend casts it to y0.s_2, so a null or wrong value there
     * throws.
     */
    private var pointerScope: Any? = null
    var label = 0

    override fun create(value: Any?, completion: r3.c_2): r3.c_2 {
        val block = PointerTapSlot(onTap, completion)
        block.pointerScope = value
        return block
    }

    override fun invoke(scope: y0.s_2, completion: r3.c_2): Any? {
        return (create(scope, completion) as PointerTapSlot).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = s3.a_2.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                Z.o_2.i0(result)
                val scope = this.pointerScope as y0.s_2
                // Copying onTap to a local makes the handler capture the function itself rather
                // than this block.
                val onTapLocal = this.onTap
                val handler = { position: m0.c_2 -> onPointerTap(onTapLocal, position) }
                this.label = 1
                if (u.f1_2.d(scope, null, handler, this, 7) === suspended) {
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
        private fun onPointerTap(onTapParam: (m0.c_2) -> Unit, position: m0.c_2) {
            // onTap does not receive the incoming object itself, but a new m0.c_2 built by
            // m0.c_2.e from its field a.
            onTapParam.invoke(m0.c_2.e(position.a))
        }
    }
}
