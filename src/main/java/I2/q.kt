// The collector: hands each value to its target as action id.
package I2

import action.ActionTarget
import kotlinx.coroutines.flow.FlowCollector

class q(private val target: ActionTarget, private val id: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = target.onAction(id, value)
}
