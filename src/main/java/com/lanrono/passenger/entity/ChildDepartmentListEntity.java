/*
 * Describes one sub-department: its id, name and employee headcount. It is Serializable, so a list
 * of these inside the Serializable CompanyName can be written out.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class ChildDepartmentListEntity  implements Serializable {
	private int DepartmentId;//部门Id
	private int EmployeeCount;//部门下员工数	
	private String Name;//部门名称
	public int getDepartmentId() {
		return DepartmentId;
	}
	public int getEmployeeCount() {
		return EmployeeCount;
	}
	public String getName() {
		return Name;
	}
	public void setDepartmentId(int departmentId) {
		DepartmentId = departmentId;
	}
	public void setEmployeeCount(int employeeCount) {
		EmployeeCount = employeeCount;
	}
	public void setName(String name) {
		Name = name;
	}

}
