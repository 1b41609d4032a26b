/*
 * Declares presenter operations for searching enterprises by name and loading the initial list.
 */
package com.lanrono.passenger.presenter;

public interface EnterpriseSearchPresenter {
	void searchEnterpriseName(String companyName);

	void initEnterpriseSearchList();
}
