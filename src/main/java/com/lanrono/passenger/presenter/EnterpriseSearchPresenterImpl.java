/*
 * Loads and searches enterprise names through EnterpriseSearchModeImpl and hands the results to
 * EnterpriseSearchView. A name search deserializes the response directly into EnterpriseName
 * objects. The initial load receives a CompanyListName whose hot and full name lists hold
 * comma-separated records, and this class splits those records into EnterpriseName items. In both
 * paths, an empty parsed list or a network failure is reported to the view through
 * setSearchNoResult(null).
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.CompanyListName;
import com.lanrono.passenger.entity.EnterpriseName;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.EnterpriseSearchMode;
import com.lanrono.passenger.model.EnterpriseSearchModeImpl;
import com.lanrono.passenger.view.EnterpriseSearchView;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseSearchPresenterImpl implements
		EnterpriseSearchPresenter {
	private EnterpriseSearchMode enterpriseSearchMode;
	EnterpriseSearchView enterpriseSearchView;

	public EnterpriseSearchPresenterImpl(
			EnterpriseSearchView enterpriseSearchView) {
		this.enterpriseSearchView = enterpriseSearchView;
		enterpriseSearchMode = new EnterpriseSearchModeImpl();
	}

	@Override
	public void searchEnterpriseName(String companyName) {
		enterpriseSearchMode.searchEnterpriseName(companyName,
				new NetWorkListener() {

					@Override
					public void success(ReturnMode returnMode) {
						List<EnterpriseName> list = MyData.getPersons(
								returnMode.getData().toString(),
								EnterpriseName.class);
						// An empty list is reported through setSearchNoResult(null) rather than as
						// an empty setSearchList.
						if (list.size() > 0) {
							enterpriseSearchView.setSearchList(list);
						} else {
							enterpriseSearchView.setSearchNoResult(null);
						}
					}

					@Override
					public void failure(String message) {
						enterpriseSearchView.showToast(message);
						enterpriseSearchView.setSearchNoResult(null);
					}
				});
	}

	@Override
	public void initEnterpriseSearchList() {
		enterpriseSearchMode.initEnterpriseSearchList(new NetWorkListener() {

			@Override
			public void success(ReturnMode returnMode) {
				CompanyListName companyListName = MyData.getPerson(returnMode
						.getData().toString(), CompanyListName.class);
				List<String> searchList = companyListName.getNameList();
				List<String> hotList = companyListName.getHotNameList();
				List<EnterpriseName> list = new ArrayList<EnterpriseName>();
				List<EnterpriseName> hotSearchList = new ArrayList<EnterpriseName>();
				AppConfig.error("解析", System.currentTimeMillis() + "");
				for (int i = 0; i < hotList.size(); i++) {
					try {
						EnterpriseName item = new EnterpriseName();
						// Records are comma-separated as name, email, sort letters, head and short
						// name. A record with fewer than five fields, such as "A,b,X,h" or
						// "A,b,X,h," (split drops the trailing empty field), throws
						// ArrayIndexOutOfBoundsException and is skipped by the outer catch.
						String[] it = hotList.get(i).split(",");
						item.setName(it[0]);
						item.setEmail(it[1]);
						item.setHead(it[3]);
						item.setShortName(it[4]);
						try {
							// A name whose trimmed text starts with 重 is filed under "C"
							// regardless of field 2; every other record uses field 2 as its sort
							// letters.
							if (it[0].trim().indexOf("重") == 0) {
								item.setSortLetters("C");
							} else {
								item.setSortLetters(it[2]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						hotSearchList.add(item);
					} catch (Exception e) {

					}
				}

				for (int i = 0; i < searchList.size(); i++) {
					try {
						EnterpriseName item2 = new EnterpriseName();
						// Same five-field parsing as the hot list above; malformed records are
						// skipped.
						String[] it2 = searchList.get(i).split(",");
						item2.setName(it2[0]);
						item2.setEmail(it2[1]);
						item2.setHead(it2[3]);
						item2.setShortName(it2[4]);
						try {
							if (it2[0].trim().indexOf("重") == 0) {
								item2.setSortLetters("C");
							} else {
								item2.setSortLetters(it2[2]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						list.add(item2);
					} catch (Exception e) {

					}
				}

				AppConfig.error("解析", System.currentTimeMillis() + "");
				// Only the full list decides between showing results and showing no-result; the
				// hot list goes to setHotList even when it is empty.
				if (list.size() > 0) {
					enterpriseSearchView.setSearchList(list);
				} else {
					enterpriseSearchView.setSearchNoResult(null);
				}
				enterpriseSearchView.setHotList(hotSearchList);
			}

			@Override
			public void failure(String message) {
				enterpriseSearchView.showToast(message);
				enterpriseSearchView.setSearchNoResult(null);
			}
		});
	}
}
