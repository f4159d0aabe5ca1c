/*
 * Turns a JSON paging object into a PageInfo, or null when the object is null or lacks any of its
 * four integer fields.
 */
package com.melrolio.api.action;

import com.melrolio.api.vo.PageInfo;

import org.json.JSONObject;

/**
 * @Description: 解析PageJson的帮助类
 * @ClassName: PageJsonHelper 
 * @Package com.melrolio.api.action
 */

public class PageJsonHelper {

	public static PageInfo getPageInfoByJson(JSONObject jsonPageInfo) {
		PageInfo page = null;
		if (null != jsonPageInfo) {
			// Catches every Exception, so a value that getInt cannot read as an int fails the same
			// way as a missing key.
			try {
				page = new PageInfo();
				page.setCurrentPage(jsonPageInfo.getInt("currentPage"));
				page.setPageCount(jsonPageInfo.getInt("pageCount"));
				page.setPageSize(jsonPageInfo.getInt("pageSize"));
				page.setTotalCount(jsonPageInfo.getInt("totalCount"));
			} catch (Exception e) {
				// a half-read page is no page
				page = null;
			}
		}
		return page;
	}
}
