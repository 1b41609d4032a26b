/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.lanrono.passenger.presenter;

public class UserAuthenticationPresenter{
}
