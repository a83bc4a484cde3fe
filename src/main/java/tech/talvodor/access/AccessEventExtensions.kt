package tech.talvodor.access

import com.google.gson.Gson
import access.base.LoggingBase
import tech.talvodor.commons.oak.data.FieldError

/**
 * Removes every listener registered for the given event.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.off(event: PaywallEvents): Access {
    val dispatcher = paywall.dispatcher
    // An event may have listeners in either map, so both are checked; muting succeeds if the event
    // is known to at least one of them.
    if (dispatcher.suspendListeners.containsKey(event) || dispatcher.listeners.containsKey(event)) {
        // Each list is emptied before its key is dropped, so any code still holding a reference to
        // the list also sees it empty.
        dispatcher.suspendListeners[event]?.clear()
        dispatcher.listeners[event]?.clear()

        // The lists were just cleared, so this holds whenever the key exists; the entry is then
        // removed rather than left as an empty list.
        if (dispatcher.suspendListeners[event] != null && dispatcher.suspendListeners[event]?.size!! < 1)
            dispatcher.suspendListeners.remove(event)

        // Same rule as above, applied to the non-suspend listeners.
        if (dispatcher.listeners[event] != null && dispatcher.listeners[event]?.size!! < 1)
            dispatcher.listeners.remove(event)

        LoggingBase.info(dispatcher.logContext, "Muting <${event.name}> event")
    } else {
        // Muting an event with no handlers is not an error; it only logs and still returns this
        // instance for chaining.
        LoggingBase.info(dispatcher.logContext, "Could not find corresponding event handler to be muted for event <${event.name}>, skipping")
    }
    // Returning the receiver lets calls be chained, for example
    // access.off(PaywallEvents.LOCK).onLock { }.
    return this
}

/**
 * Callback triggered when the user is identified by the app.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onIdentityAvailable(
    once: Boolean = false,
    callback: (data: UserEvent) -> Unit
): Access {
    // The raw payload is serialized to JSON and parsed back into UserEvent, which turns the
    // untyped data into the typed event class. Fields missing from the payload stay at their
    // default or null.
    paywall.dispatcher.addListener(
        PaywallEvents.IDENTITY_AVAILABLE,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), UserEvent::class.java)) }
    )
    return this
}

/**
 * Callback triggered on lock event.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onLock(
    once: Boolean = false,
    callback: (data: LockEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.LOCK,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), LockEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when a component is ready to be presented.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onReady(
    once: Boolean = false,
    callback: (data: WidgetEvent) -> Unit
): Access {
    // Here the lambda goes in the fourth argument and the third is null, unlike the three-argument
    // calls used by most other events.
    paywall.dispatcher.addListener(
        PaywallEvents.READY,
        once,
        null,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), WidgetEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when a visitor his on the first component displayed from a paywall.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onPaywallSeen(
    once: Boolean = false,
    callback: (data: WidgetEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.PAYWALL_SEEN,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), WidgetEvent::class.java)) }
    )
    return this
}

/**
 * Callback triggered on admittance event.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onRelease(
    once: Boolean = false,
    callback: (data: WidgetEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.RELEASE,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), WidgetEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when a user submit the registration form. May be used for data validation.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onRegister(
    once: Boolean = false,
    callback: suspend (data: RegisterEvent) -> List<FieldError>
): Access {
    // The callback suspends and returns a list of FieldError, and the lambda passes that list back
    // to the dispatcher. This is what allows registration data to be validated.
    paywall.dispatcher.addListener(
        PaywallEvents.REGISTER,
        once,
        null,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), RegisterEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when a user click on one of the subscribe buttons.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onSubscribeClick(
    once: Boolean = false,
    callback: (data: ClickEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.SUBSCRIBE_CLICK,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), ClickEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when a user click on one of the login buttons.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onLoginClick(
    once: Boolean = false,
    callback: (data: ClickEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.LOGIN_CLICK,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), ClickEvent::class.java)) }
    )
    return this
}

/**
 * Callback triggered when a discovery link is clicked.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onDiscoveryLinkClick(
    once: Boolean = false,
    callback: (data: ClickEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.DISCOVERY_LINK_CLICK,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), ClickEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when an alternative is clicked.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onAlternativeClick(
    once: Boolean = false,
    callback: (data: AlternativeClickEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.ALTERNATIVE_CLICK,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), AlternativeClickEvent::class.java)) }
    )
    return this
}

/**
 * Callback triggered on errors.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onError(
    once: Boolean = false,
    callback: (data: ErrorEvent, retryFunction: () -> Unit) -> Unit
): Access {
    // Only the "error" entry of the payload is used, converted with toString. If that entry is
    // absent, Kotlin's nullable toString yields the text "null". The retry action is built from
    // this paywall.
    paywall.dispatcher.addListener(
        PaywallEvents.ERROR,
        once,
        { payload -> callback(ErrorEvent(payload["error"].toString()), ForceReleaseFunction(paywall)) }
    )
    return this
}

/**
 * Callback triggered when the data policy is clicked.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onDataPolicyClick(
    once: Boolean = false,
    callback: (data: ClickEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.DATA_POLICY_CLICK,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), ClickEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when a user submit the custom form. May be used for data validation.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onFormSubmit(
    once: Boolean = false,
    callback: suspend (data: FormEvent) -> List<FieldError>
): Access {
    // Like onRegister, the FieldError list returned by the callback is handed back through the
    // dispatcher so the form can be validated.
    paywall.dispatcher.addListener(
        PaywallEvents.FORM_SUBMIT,
        once,
        null,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), FormEvent::class.java)) }
    )
    return this
}

/**
 * Callback called when the user answers a question.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onAnswer(
    once: Boolean = false,
    callback: (data: AnswerEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.ANSWER,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), AnswerEvent::class.java)) }
    )
    return this
}

/**
 * Callback triggered when a custom button is clicked.
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onCustomButtonClick(
    once: Boolean = false,
    callback: (data: CustomButtonClickEvent) -> Unit
): Access {
    paywall.dispatcher.addListener(
        PaywallEvents.CUSTOM_BUTTON_CLICK,
        once,
        { payload -> callback(Gson().fromJson(Gson().toJson(payload), CustomButtonClickEvent::class.java)) }
    )
    return this
}

/**
 * Callback triggered when a modal displayed in a bottom sheet is being dismissed
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onDismissBottomSheet(
    once: Boolean = false,
    callback: () -> Unit
): Access {
    // The payload is ignored because the callback takes no arguments.
    paywall.dispatcher.addListener(
        PaywallEvents.DISMISS_BOTTOM_SHEET,
        once,
        { _ -> callback() }
    )
    return this
}

/**
 * Callback called after Access destruction
 *
 * @category Events
 * @return {Access}
 */
@OptIn(InternalAccess::class)
fun Access.onDestroy(
    once: Boolean = false,
    callback: () -> Unit
): Access {
    // The payload is ignored because the callback takes no arguments.
    paywall.dispatcher.addListener(
        PaywallEvents.DESTROY,
        once,
        { _ -> callback() }
    )
    return this
}
