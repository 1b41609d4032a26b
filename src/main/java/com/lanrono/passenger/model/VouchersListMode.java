/*
 * Fetches the user's vouchers, with a flag choosing between two listings.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;

public interface VouchersListMode {
	void getVouchersLists(NetWorkListener netWorkListener, boolean flag);
}
