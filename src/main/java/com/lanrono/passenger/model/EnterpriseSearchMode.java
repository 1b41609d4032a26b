/*
 * Declares enterprise lookup: an initial list and a name search, both reporting through a
 * listener.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;

public interface EnterpriseSearchMode
{

	void searchEnterpriseName(String target, NetWorkListener listener);

	void initEnterpriseSearchList(NetWorkListener listener);

}
