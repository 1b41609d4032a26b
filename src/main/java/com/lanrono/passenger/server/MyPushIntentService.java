/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanrono.passenger.server;

public class MyPushIntentService {}
