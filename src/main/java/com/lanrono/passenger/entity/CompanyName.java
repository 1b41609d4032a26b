/*
 * Carries one level of a company's department tree: the enterprise name, the current department
 * id, its child departments, a count, and a list of employee entries for that department. Because
 * it is Serializable, writing it succeeds only if each list's element type is serializable too.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;
import java.util.List;

public class CompanyName implements Serializable {
	private List<ChildDepartmentListEntity> ChildDepartmentList;
	/**
	 * Set independently of the lists; nothing here ties it to their sizes, so callers must keep
	 * the two consistent.
	 */
	private int Count;
	private int CurrentDepartmentID;
	private String EnterpriseName;
	private List<EmployeeByDepartmentIDPagerListEntity> EmployeeByDepartmentIDPagerList;
	
	
	public List<ChildDepartmentListEntity> getChildDepartmentList() {
		return ChildDepartmentList;
	}
	public int getCount() {
		return Count;
	}
	public int getCurrentDepartmentID() {
		return CurrentDepartmentID;
	}
	public List<EmployeeByDepartmentIDPagerListEntity> getEmployeeByDepartmentIDPagerList() {
		return EmployeeByDepartmentIDPagerList;
	}
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	public void setChildDepartmentList(
			List<ChildDepartmentListEntity> childDepartmentList) {
		ChildDepartmentList = childDepartmentList;
	}
	public void setCount(int count) {
		Count = count;
	}
	public void setCurrentDepartmentID(int currentDepartmentID) {
		CurrentDepartmentID = currentDepartmentID;
	}
	public void setEmployeeByDepartmentIDPagerList(
			List<EmployeeByDepartmentIDPagerListEntity> employeeByDepartmentIDPagerList) {
		EmployeeByDepartmentIDPagerList = employeeByDepartmentIDPagerList;
	}
	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

 
}
