/*
 * Tests FlowCollectAction, which is built over a d_2-wrapped flow and an ActionTarget that logs
 * into seen, by checking the order of recorded values across two runs of one block and that a
 * thrown item reaches the caller.
 */
package app.flow

import I2.d_2
import action.ActionTarget
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.flow
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowCollectActionTest {
    private val seen = mutableListOf<String>()
    private val target = object : ActionTarget {
        override fun onAction(id: Int, value: Any?) { seen += "$id:$value" }
    }

    // Suspends before each item; an exception item is thrown.
    private fun action(vararg items: Any) = FlowCollectAction(d_2(flow {
        // yield lets collection suspend between items.
        for (item in items) { yield(); if (item is Exception) throw item else emit(item) }
    }), target, null) as suspend CoroutineScope.() -> Unit

    @Test
    fun deliversEachValueInOrderOnEveryRun() {
        val block = action("a", "b")
        runBlocking {
            coroutineScope(block)
            seen += "|"
            // runBlocking waits for this launched rerun before returning, so the assertion sees
            // both runs.
            launch(block = block)
        }
        assertEquals(listOf("3:a", "3:b", "|", "3:a", "3:b"), seen)
    }

    @Test
    fun failureReachesTheCaller() {
        val thrown = runCatching { runBlocking { coroutineScope(action("a", Exception("broken"))) } }
        assertEquals("broken", thrown.exceptionOrNull()?.message)
    }
}
