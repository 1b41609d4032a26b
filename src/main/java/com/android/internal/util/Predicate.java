package com.android.internal.util;

/**
 * Fresco 0.9.0 names this framework interface, which is gone from the SDK 35 framework that the
 * app runs on here.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
