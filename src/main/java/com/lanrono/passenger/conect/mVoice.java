/*
 * Callback contract with three no-argument notifications: down, end and OK.
 */
package com.lanrono.passenger.conect;

public interface mVoice {
	void down();

	void end();
	void OK();
}
