// Stand-in for the AMap SDK (com.amap.api.services.poisearch.PoiSearch): written from this app's
// callers only. Keyword search really searches the stand-in's place list, page by page.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PlaceServer;
import com.amap.api.services.core.PlaceServer.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点关键字搜索
 */
public class PoiSearch {
	private Query query;
	private OnPoiSearchListener listener;

	/**
	 * The context is ignored in this stub, while the AMap SDK's search uses it.
	 */
	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 异步搜索，结果在主线程回调 onPoiSearched：关键字在 city（空为全国）中的第 pageNum 页（从 0 起）
	 */
	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		final PoiResult result;
		final int code;
		if (PlaceServer.all() == null) {
			result = null;
			code = PlaceServer.CODE_NETWORK;
		} else {
			// Matches come from PlaceServer's local place list, not AMap's online search, and
			// filtering and paging run on the calling thread; only the callback is posted.
			List<Place> found = PlaceServer.keyword(query.getQueryString(), query.getCity());
			// 指定了类型时只留该类型的
			String category = query.getCategory();
			if (category != null && category.length() > 0) {
				for (int i = found.size() - 1; i >= 0; i--) {
					if (!found.get(i).type.contains(category))
						found.remove(i);
				}
			}
			List<PoiItem> page = new ArrayList<PoiItem>();
			int from = query.getPageNum() * query.getPageSize();
			for (int i = from; i >= 0 && i < found.size() && i < from + query.getPageSize(); i++)
				page.add(found.get(i).toPoiItem());
			result = new PoiResult(query, page);
			code = PlaceServer.CODE_OK;
		}
		if (l == null)
			return;
		PlaceServer.post(new Runnable() {
			@Override
			public void run() {
				l.onPoiSearched(result, code);
			}
		});
	}

	/**
	 * 搜索参数：关键字、类型、城市、分页
	 */
	public static class Query {
		private String queryString;
		private String category;
		private String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String queryString, String category, String city) {
			this.queryString = queryString;
			this.category = category;
			this.city = city;
		}

		public String getQueryString() {
			return queryString;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize < 1 ? 1 : pageSize;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}
}
