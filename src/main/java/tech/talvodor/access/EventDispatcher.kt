/*
 * Keeps two per-event listener registries, one for plain callbacks and one for suspend callbacks,
 * each entry pairing a once flag with the callback. addListener fills them. emit runs only the
 * plain callbacks on the caller's thread, and emitOnIo runs only the suspend callbacks on the IO
 * dispatcher. Each returns the callbacks' results in registration order and drops once entries
 * after they fire.
 */
package tech.talvodor.access

import access.base.LoggingBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventDispatcher(internal val logContext: AccessController) {
    /**
     * The Boolean in each pair is the once flag, so a true entry fires for one emit and is then
     * dropped.
     */
    internal val suspendListeners = mutableMapOf<PaywallEvents, MutableList<Pair<Boolean, suspend (Map<String, Any?>) -> Any?>>>()
    internal val listeners = mutableMapOf<PaywallEvents, MutableList<Pair<Boolean, (Map<String, Any?>) -> Any?>>>()

    fun addListener(
        event: PaywallEvents,
        once: Boolean = false,
        listener: ((Map<String, Any?>) -> Any?)? = null,
        suspendListener: (suspend (Map<String, Any?>) -> Any?)? = null
    ) {
        LoggingBase.info(logContext, "Listening to <${event.name}> event")
        // When both callbacks are null, the call only logs and registers nothing.
        if (suspendListener == null && listener == null) return
        if (!listeners.containsKey(event) && !suspendListeners.containsKey(event)) {
            listener?.let { listeners[event] = mutableListOf(Pair(once, it)) }
            suspendListener?.let { suspendListeners[event] = mutableListOf(Pair(once, it)) }
            return
        }
        // Nothing checks for duplicates, so adding the same callback twice makes it fire twice per
        // emit.
        listener?.let {
            listeners.getOrPut(event) { mutableListOf() }.add(Pair(once, it))
        }
        suspendListener?.let {
            suspendListeners.getOrPut(event) { mutableListOf() }.add(Pair(once, it))
        }
    }

    suspend fun emitOnIo(
        event: PaywallEvents,
        data: Map<String, Any?>
    ): ArrayList<Any?> = withContext(Dispatchers.IO) {
        val res = ArrayList<Any?>()
        suspendListeners[event]?.forEach { entry ->
            val (once, listener) = entry
            // A throwing listener adds no result, so the returned list can be shorter than the
            // listener list and its indices need not match listeners.
            try {
                res.add(listener(data))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The map gets a new filtered list while forEach keeps walking the old one, so the
            // loop sees every entry without a ConcurrentModificationException.
            if (once) {
                suspendListeners[event] = suspendListeners[event]
                    ?.filter { it !== entry }
                    ?.toMutableList()
                    ?: mutableListOf()
            }
        }
        res
    }

    fun emit(
        event: PaywallEvents,
        data: Map<String, Any?>
    ): ArrayList<Any?> {
        LoggingBase.info(logContext, "Emitting <${event.name}> event")
        val res = ArrayList<Any?>()
        // With no plain listeners this returns an empty list, even if suspend listeners exist for
        // the event.
        if (!listeners.containsKey(event)) return res
        listeners[event]?.forEach { entry ->
            val (once, listener) = entry
            try {
                res.add(listener(data))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LoggingBase.info(logContext, "Fired <${event.name}> event listener${if (once) " (once, then muted)" else ""}")
            if (once) {
                // Removed by identity, since earlier removals shift the indices of the current list
                listeners[event] = listeners[event]
                    ?.filter { it !== entry }
                    ?.toMutableList()
                    ?: mutableListOf()
            }
        }
        return res
    }
}
