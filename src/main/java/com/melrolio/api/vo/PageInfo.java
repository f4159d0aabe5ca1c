/*
 * Paging details of a list response. pageCount is the only value with a getter, so callers can
 * compare a page number against it; the current page, size and total can only be set.
 */
package com.melrolio.api.vo;

/**
 * 分页信息
 */
public class PageInfo {

	private int currentPage; //当前页码
	private int pageCount; //总页数
	private int pageSize; //每页条数
	private int totalCount; //总条数

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
