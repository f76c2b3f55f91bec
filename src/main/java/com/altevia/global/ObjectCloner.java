/*
 * Generic interface with a single method, clone, that takes a value of type T and returns a value
 * of the same type.
 */
package com.altevia.global;

public interface ObjectCloner<T> {
    T clone(T object);
}
