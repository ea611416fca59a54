/*
 * Carries one cache write: the type is fixed at construction, while the page, the category id and
 * the list of row maps are filled through setters before the task is handed on. Nothing here
 * checks that they were set.
 */
package com.jaltero.bean;

import java.util.List;
import java.util.Map;

/** A write for CachDbThread: the rows of one page of a category. */
public class Task {
	private final int type;
	private int page;
	private String categoryId;
	private List<Map<String, Object>> list;

	public Task(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
}
