/*
 * Declares an empty public class in the networking package, with no members.
 */
package com.lanrono.passenger.net;

public class ApiManager
{
}
