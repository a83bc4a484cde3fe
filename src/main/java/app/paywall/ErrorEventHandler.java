package app.paywall;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import tech.talvodor.access.PaywallEvents;

/**
 * A CoroutineExceptionHandler that turns uncaught coroutine exceptions
 * into paywall error events.
 *
 * When an error occurs:
 * - The loaded flag is set to true and the loading flag to false.
 * - A {@link PaywallEvents#ERROR} event is dispatched with the error message.
 */
public final class ErrorEventHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final PaywallViewModel viewModel;

    public ErrorEventHandler(CoroutineExceptionHandler.Key key, PaywallViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    /**
     * Marks loading as finished and dispatches an error event with the exception's message.
     *
     * @param context   The coroutine context where the exception occurred
     * @param throwable The caught exception
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // Loading is marked finished before dispatching, so listeners reacting to the error
        // already observe the loaded state.
        viewModel.loadedFlag.setValue(Boolean.TRUE);
        viewModel.getLoadingFlag().setValue(Boolean.FALSE);
        // The "error" value is the raw message and can be null when the throwable carries none.
        viewModel.dataConfig.events.emit(PaywallEvents.ERROR, MapsKt.mapOf(TuplesKt.to("error", throwable.getMessage())));
    }
}
