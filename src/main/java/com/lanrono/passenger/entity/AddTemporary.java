/*
 * Wraps one page of trip records from a paged listing, pairing the paging counters with a list of
 * AddUpdateTemporary entries. It is Serializable, and writing it works because the element type is
 * Serializable too.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;
import java.util.List;

public class AddTemporary implements Serializable {
	private int AllCount;// 总条数
	private int PageIndex;// 当前页
	private int PageSize;// 每页有多少
	private List<AddUpdateTemporary> list;

	public int getAllCount() {
		return AllCount;
	}

	public List<AddUpdateTemporary> getList() {
		return list;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setAllCount(int allCount) {
		AllCount = allCount;
	}

	public void setList(List<AddUpdateTemporary> list) {
		this.list = list;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public static class ListEntity { 
	}

}
