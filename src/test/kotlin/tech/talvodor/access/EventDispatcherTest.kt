/*
 * Checks EventDispatcher's contract through a fresh AccessController. emit returns each listener's
 * result in registration order. Once listeners drop out after their first call. Plain and suspend
 * listeners sit in separate lists, reached only by emit and emitOnIo respectively. A listener that
 * throws is skipped without stopping the rest.
 */
package tech.talvodor.access

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class EventDispatcherTest {
    /**
     * JUnit 4 builds a new test instance per test method, so listeners added in one test never
     * reach another.
     */
    private val dispatcher = EventDispatcher(AccessController(AccessConfig()))

    @Test
    fun listenersGetDataAndReturnValues() {
        val seen = mutableListOf<Any?>()
        dispatcher.addListener(PaywallEvents.READY, listener = { seen.add(it["widget"]); "first" })
        dispatcher.addListener(PaywallEvents.READY, listener = { "second" })
        // Results follow registration order, and each listener receives the very map passed to
        // emit.
        assertEquals(listOf("first", "second"), dispatcher.emit(PaywallEvents.READY, mapOf("widget" to "gift")))
        assertEquals(listOf<Any?>("gift"), seen)
        // An event with no listeners yields an empty list, not null.
        assertEquals(emptyList<Any?>(), dispatcher.emit(PaywallEvents.LOCK, emptyMap()))
    }

    @Test
    fun onceListenersFireOnce() {
        var count = 0
        dispatcher.addListener(PaywallEvents.RELEASE, once = true, listener = { ++count })
        dispatcher.addListener(PaywallEvents.RELEASE, listener = { "kept" })
        // ++count evaluates to 1, hence the Int in the first result; the second emit shows the
        // once listener gone while the plain one stays.
        assertEquals(listOf<Any?>(1, "kept"), dispatcher.emit(PaywallEvents.RELEASE, emptyMap()))
        assertEquals(listOf<Any?>("kept"), dispatcher.emit(PaywallEvents.RELEASE, emptyMap()))
        assertEquals(1, count)
    }

    @Test
    fun syncAndSuspendListenersAreEmittedApart() = runBlocking {
        dispatcher.addListener(PaywallEvents.REGISTER, listener = { "sync" })
        dispatcher.addListener(PaywallEvents.REGISTER, suspendListener = { "suspend" })
        dispatcher.addListener(PaywallEvents.ANSWER, once = true, suspendListener = { it["answer"] })
        // The same event holds a sync and a suspend listener, yet emit reaches only the first and
        // emitOnIo only the second.
        assertEquals(listOf<Any?>("sync"), dispatcher.emit(PaywallEvents.REGISTER, emptyMap()))
        assertEquals(listOf<Any?>("suspend"), dispatcher.emitOnIo(PaywallEvents.REGISTER, emptyMap()))
        assertEquals(listOf<Any?>("yes"), dispatcher.emitOnIo(PaywallEvents.ANSWER, mapOf("answer" to "yes")))
        // The once suspend listener was removed after answering "yes", so the second emitOnIo
        // finds nobody.
        assertEquals(emptyList<Any?>(), dispatcher.emitOnIo(PaywallEvents.ANSWER, mapOf("answer" to "no")))
    }

    @Test
    fun aThrowingListenerDoesNotStopTheOthers() {
        dispatcher.addListener(PaywallEvents.ERROR, listener = { throw IllegalStateException("boom") })
        dispatcher.addListener(PaywallEvents.ERROR, listener = { "after" })
        // The throwing listener adds no entry to the result, and the next listener still runs.
        assertEquals(listOf<Any?>("after"), dispatcher.emit(PaywallEvents.ERROR, emptyMap()))
    }
}
