/*
 * Runs a flow collection as a two-argument suspend lambda, written as an explicit continuation
 * state machine. invoke creates a fresh copy via create and starts invokeSuspend, which builds a
 * collector from target and collects flow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.flow

import I2.d_2
import I2.q
import action.ActionTarget
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FlowCollectAction(
    val flow: d_2,
    val target: ActionTarget,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    // State machine position: 0 before collecting, 1 after the suspended collect resumes
    @JvmField
    var label = 0

    /**
     * A fresh instance per call gives each run its own label; the value argument is not kept.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        FlowCollectAction(flow, target, completion as Continuation<Any?>)

    /**
     * A first argument that is not a CoroutineScope fails its cast before anything is collected.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as CoroutineScope, completion as Continuation<*>) as FlowCollectAction).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        when (label) {
            0 -> {
                value.getOrThrow()
                val collector = q(target, 3)
                // Set before collecting so a later resume enters branch 1.
                label = 1
                if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Rethrows any failure the suspended collect resumed with.
            1 -> value.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
