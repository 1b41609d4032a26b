/*
 * Contract for any object that exposes a name and a string value.
 */
package com.lanrono.passenger.entity;

public interface NameValuePair {
	public String getName();

	public String getValue();
}
