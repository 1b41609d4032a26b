/*
 * Implements UserAuthenticationMode with fixed values: getID returns 0, getUserName returns null,
 * and both setters ignore their arguments.
 */
package com.lanrono.passenger.impl;

import com.lanrono.passenger.model.UserAuthenticationMode;

public class UserAuthenticationimpl implements UserAuthenticationMode {
	@Override
	public int getID() {
		return 0;
	}

	@Override
	public String getUserName() {
		return null;
	}

	@Override
	public void setID(int ID) {
		
	}

	@Override
	public void setUserName(String UserName) {
		
	}
}
