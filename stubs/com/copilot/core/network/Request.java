// Stand-in for the Copilot SDK (sign-in, things, analytics): a request answered from stored state.
package com.copilot.core.network;

import android.os.Handler;
import android.os.Looper;

import com.copilot.core.network.interfaces.RequestListener;

import java.util.concurrent.Callable;

/**
 * A built request. execute() posts the work to the main looper; what the work returns goes to
 * the listener: an error constant (an enum) to error(), anything else (null for Void) to success().
 */
public class Request<T, E> {

    private final Callable<Object> work;

    public Request(Callable<Object> work) {
        this.work = work;
    }

    public Request<T, E> build() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute(final RequestListener<T, E> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object answer;
            try {
                answer = work.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (answer instanceof Enum) {
                listener.error((E) answer);
            } else {
                listener.success((T) answer);
            }
        });
    }
}
