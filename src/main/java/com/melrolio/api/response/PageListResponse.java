/*
 * Generic base for paged list responses, whose subclasses only fix T. count and list are separate
 * fields, so code such as HomePageActivity checks getCount() > 0 before reading the list.
 */
package com.melrolio.api.response;

import com.melrolio.api.vo.PageInfo;

import java.util.List;

/**
 * 列表接口的返回：本页条数、分页信息和本页的记录
 */
public class PageListResponse<T> extends ClassResponse {

	private int count;

	private PageInfo pageInfo;

	private List<T> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

}
