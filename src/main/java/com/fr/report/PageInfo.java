package com.fr.report;

import java.io.Serializable;

/**
 * custom information about the page
 *
 */
public class PageInfo implements Serializable {
	/**
	 * Defaults to one page. Neither constructor nor setter checks that the count is positive.
	 */
	private int totalPages = 1;

	public PageInfo() {
	}

	public PageInfo(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * set the total pages of report
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * get the total pages of report
	 */
	public int getTotalPages() {
		return totalPages;
	}

}
