// Stand-in for the AMap SDK (com.amap.api.services.poisearch.PoiResult): written from this app's callers only.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * 兴趣点搜索的一页结果
 */
public class PoiResult {
	private PoiSearch.Query query;
	private ArrayList<PoiItem> pois;

	PoiResult(PoiSearch.Query query, java.util.List<PoiItem> pois) {
		this.query = query;
		this.pois = new ArrayList<PoiItem>(pois);
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}
}
