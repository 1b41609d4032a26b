/*
 * Accessors for a user's numeric ID and user name.
 */
package com.lanrono.passenger.model;

public interface UserAuthenticationMode {

	int getID();

	void setID(int id);

	String getUserName();

	void setUserName(String userName);
}
