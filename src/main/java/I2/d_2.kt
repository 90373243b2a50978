// A wrapped Flow whose collect takes its continuation by hand.
package I2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class d_2(private val flow: Flow<Any?>) {
    fun collect(collector: FlowCollector<Any?>, completion: Continuation<Unit>): Any? =
        suspend { flow.collect(collector) }.startCoroutineUninterceptedOrReturn(completion)
}
