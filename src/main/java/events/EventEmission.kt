package events

import access.base.LoggingBase
import tech.talvodor.access.EventDispatcher
import tech.talvodor.access.PaywallEvents

private suspend fun EventEmission(dispatcher: EventDispatcher, event: PaywallEvents, data: Map<String, Any>?): List<Any?> {
  LoggingBase.info(dispatcher.logContext, "Emitting <${event.name}> event")

  val returnValues = mutableListOf<Any?>()

  // Events with no registered listeners return an empty list without calling anything.
  if (!dispatcher.suspendListeners.containsKey(event)) return returnValues
  val callbacks = dispatcher.suspendListeners[event] ?: return returnValues

  for (listener in callbacks) {
    val (once, callback) = listener
    try {
      // A failing listener is logged and adds no entry, so return values may be fewer than
      // listeners.
      val response = callback.invoke(data ?: emptyMap())
      returnValues.add(response)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    LoggingBase.info(dispatcher.logContext,"Fired <${event.name}> event listener${if (once) " (once, then muted)" else ""}")

    // A listener registered as "once" is removed after its first call
    if (once) {
      // Removed by identity, since earlier removals shift the indices of the stored list.
      dispatcher.suspendListeners[event] = dispatcher.suspendListeners[event]?.filter {
        it !== listener
      }?.toMutableList() ?: mutableListOf()
    }
  }

  return returnValues
}
