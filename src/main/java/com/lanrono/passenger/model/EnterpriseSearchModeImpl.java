/*
 * Implements enterprise lookup as two ParamRequest actions whose replies go straight to the
 * listener. The initial list uses the _v4 variant of the name-search action, with parameters from
 * NewMyData.initEnterpriseSearchList instead of a search term.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

public class EnterpriseSearchModeImpl implements EnterpriseSearchMode
{

	@Override
	public void initEnterpriseSearchList(NetWorkListener listener)
	{
		ParamRequest req = new ParamRequest();

		String params = NewMyData.initEnterpriseSearchList();
		req.getNetWorkAction("getenterpriselistbylikename_v4", params, listener);
	}

	@Override
	public void searchEnterpriseName(String target, NetWorkListener listener)
	{
		ParamRequest req = new ParamRequest();
		String params = NewMyData.searchEnterpriseName(target);
		req.getNetWorkAction("getenterpriselistbylikename", params, listener);
	}

}
