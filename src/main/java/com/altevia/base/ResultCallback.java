/*
 * Receives a single result of type T when an operation completes.
 */
package com.altevia.base;

public interface ResultCallback<T> {
    void onResult(T result);
}
