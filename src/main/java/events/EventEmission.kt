package events

import access.base.LoggingBase
import tech.talvodor.access.EventDispatcher
import tech.talvodor.access.PaywallEvents

private suspend fun EventEmission(paywall: EventDispatcher, event: PaywallEvents, listeners: Map<String, Any>?): List<Any?> {
  LoggingBase.info(paywall.logContext, "Emitting <${event.name}> event")

  val returnValues = mutableListOf<Any?>()

  // Events with no registered listeners return an empty list without calling anything.
  if (!paywall.suspendListeners.containsKey(event)) return returnValues
  val callbacks = paywall.suspendListeners[event] ?: return returnValues

  for ((index, listener) in callbacks.withIndex()) {
    val (once, callback) = listener
    try {
      // A failing listener is logged and adds no entry, so return values may be fewer than
      // listeners.
      val response = callback.invoke(listeners ?: emptyMap())
      returnValues.add(response)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    LoggingBase.info(paywall.logContext,"Fired <${event.name}> event listener${if (once) " (once, then muted)" else ""}")

    // A listener registered as "once" is removed after its first call
    if (once) {
      // Removal uses the index from the list being iterated, so after one removal later indices no
      // longer match the stored list.
      paywall.suspendListeners[event] = paywall.suspendListeners[event]?.filterIndexed { i, _ ->
        i != index
      }?.toMutableList() ?: mutableListOf()
    }
  }

  return returnValues
}
