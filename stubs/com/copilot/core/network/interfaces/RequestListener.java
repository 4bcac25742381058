// Stand-in for the Copilot SDK (sign-in, things, analytics): receives the answer to a request.
package com.copilot.core.network.interfaces;

/**
 * Gets either the result or the error of a request, on the main thread.
 */
public interface RequestListener<T, E> {

    void success(T response);

    void error(E error);
}
