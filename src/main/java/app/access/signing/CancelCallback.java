/*
 * A callback that ignores its Throwable argument and cancels every queued and running call on the
 * given OkHttp client's dispatcher, then returns Unit.
 */
package app.access.signing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

public final class CancelCallback implements Function1<Throwable, Unit> {
    public final OkHttpClient client;

    public CancelCallback(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Unit invoke(Throwable cause) {
        this.client.dispatcher().cancelAll();
        return Unit.INSTANCE;
    }
}
