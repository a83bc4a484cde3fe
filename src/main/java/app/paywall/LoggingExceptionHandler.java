package app.paywall;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import access.base.LoggingBase;

/**
 * A CoroutineExceptionHandler that passes unhandled coroutine exceptions
 * to the error logger.
 */
public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final PaywallViewModel viewModel;

    public LoggingExceptionHandler(CoroutineExceptionHandler.Key key, PaywallViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    /**
     * Logs the exception message, or the exception itself when it has no message.
     *
     * @param context   The coroutine context where the exception occurred
     * @param throwable The caught exception
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        String message;
        // getMessage() may be null, so toString() is used instead, giving the class name and never
        // a null log message.
        if ((message = throwable.getMessage()) == null) {
            message = throwable.toString();
        }
        LoggingBase.error(viewModel.dataConfig.logger, message);
    }
}
